/*
 * Fakes the contacts provider for Robolectric tests. holds saves the given rows and registers this
 * class under the contacts authority. Every query then returns all saved rows as a two-column
 * cursor of display name and number, whatever uri, projection, selection or sort is asked for.
 * Inserts, updates and deletes change nothing.
 */
package chat.valronex.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** Test helper: the device's address book, as the contacts provider would hold it (name and number a row). */
public class AddressBook extends ContentProvider {
    /**
     * Static, so the provider instance that Robolectric creates sees the rows set through holds.
     * It starts empty, which gives an empty cursor.
     */
    private static String[][] rows = {};

    public static void holds(String[]... contacts) {
        rows = contacts;
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER});
        for (String[] contact : rows) c.addRow(contact);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] a) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues v, String s, String[] a) {
        return 0;
    }
}
