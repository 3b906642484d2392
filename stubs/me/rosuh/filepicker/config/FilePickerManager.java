// Stand-in for AndroidFilePicker's me.rosuh.filepicker.config.FilePickerManager: opens the file list
// screen (FilePickerActivity) for a result and keeps the files chosen there for obtainData().
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.FilePickerActivity;
import me.rosuh.filepicker.bean.FileItemBeanImpl;

public class FilePickerManager {
    public static final FilePickerManager INSTANCE = new FilePickerManager();

    private Activity activity;
    public int maxSelectable = Integer.MAX_VALUE;
    public FileItemOnClickListener itemClickListener;
    private List<FileItemBeanImpl> data = new ArrayList<>();

    public FilePickerManager from(Activity activity) {
        this.activity = activity;
        maxSelectable = Integer.MAX_VALUE;
        itemClickListener = null;
        return this;
    }

    public FilePickerManager maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    public FilePickerManager setItemClickListener(FileItemOnClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public void forResult(int requestCode) {
        data = new ArrayList<>();
        activity.startActivityForResult(new Intent(activity, FilePickerActivity.class), requestCode);
        activity = null;
    }

    /** The files chosen last. */
    public List<FileItemBeanImpl> obtainData() {
        return data;
    }

    /** Called by the list screen when the user confirms. */
    public void saveData(List<FileItemBeanImpl> chosen) {
        data = new ArrayList<>(chosen);
    }
}
