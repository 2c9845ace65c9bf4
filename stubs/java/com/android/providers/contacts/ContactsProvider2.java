// Stand-in for the phone's contacts provider (authority com.android.contacts): keeps raw contacts and their data rows in memory.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ContactsProvider2 extends ContentProvider {
    private static final String[] DATA_COLUMNS = {"_id", "raw_contact_id", "mimetype", "data1", "data2", "data3",
            "data4", "data5", "data6", "data7", "data8", "data9", "data10", "data11", "data12", "data13", "data14",
            "data15"};

    private final List<ContentValues> data = new ArrayList<ContentValues>();
    private long rawContacts;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        if ("raw_contacts".equals(table)) {
            // Raw contact values are not stored here, unlike Android's contacts provider.
            return ContentUris.withAppendedId(uri, ++rawContacts);
        }
        if (!"data".equals(table)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues row = new ContentValues(values);
        row.put("_id", data.size() + 1);
        data.add(row);
        return ContentUris.withAppendedId(uri, data.size());
    }

    /** The data rows, every column, ordered by the one numeric column that sortOrder names. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            final String sortOrder) {
        // selection and selectionArgs are ignored, so every data row comes back, while Android's
        // contacts provider filters rows by them.
        if (!"data".equals(uri.getPathSegments().get(0))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        List<ContentValues> rows = new ArrayList<ContentValues>(data);
        if (sortOrder != null) {
            rows.sort(Comparator.comparing((ContentValues r) -> r.getAsLong(sortOrder)));
        }
        MatrixCursor cursor = new MatrixCursor(DATA_COLUMNS);
        for (ContentValues row : rows) {
            Object[] values = new Object[DATA_COLUMNS.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = row.get(DATA_COLUMNS[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // This deletes nothing and returns 0, as update does, while Android's contacts provider
        // changes the matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
