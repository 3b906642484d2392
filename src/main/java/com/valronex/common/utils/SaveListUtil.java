/*
 * Keeps a list of strings, newest last, under one preferences key through AbSharedUtil, stored as
 * a Java-serialized ArrayList encoded in Base64. saveHistoryUser reads the stored list, moves or
 * appends the value, trims from the front and writes the result back; SceneList2String and
 * String2SceneList are the two halves of that encoding and must stay matched.
 */
package com.valronex.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A short history list kept in SharedPreferences as a serialized, Base64-encoded list.
 */
public class SaveListUtil {

    /** Appends value (moved to the end if present), keeping at most max entries. */
    public static void saveHistoryUser(Context context, String value, String key, int max) {
        // A null or empty value is ignored and nothing is written.
        if (TextUtils.isEmpty(value)) return;
        List<String> list = new ArrayList<>();
        try {
            String saved = AbSharedUtil.getString(context, key);
            if (saved != null) list.addAll(String2SceneList(saved));
            // Removing before adding moves an existing entry to the end. Example: ["a","b","c"]
            // saving "a" with max 3 gives ["b","c","a"]; saving "d" with max 2 gives ["a","d"],
            // since the oldest entries are dropped from index 0.
            list.remove(value);
            list.add(value);
            while (list.size() > max) list.remove(0);
            AbSharedUtil.putString(context, key, SceneList2String(list));
        } catch (IOException | ClassNotFoundException e) {
            // On a read or write failure nothing is stored, so the saved value stays as it was.
            e.printStackTrace();
        }
    }

    private static String SceneList2String(List<String> list) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bos);
        // Copying into an ArrayList means the serialized object is always an ArrayList, whatever
        // List was passed in.
        out.writeObject(new ArrayList<>(list));
        out.close();
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }

    @SuppressWarnings("unchecked")
    public static List<String> String2SceneList(String s) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.DEFAULT)));
        // The cast is unchecked, so the element types are not verified here.
        List<String> list = (List<String>) in.readObject();
        in.close();
        return list;
    }
}
