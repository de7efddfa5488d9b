/*
 * Answers read-only queries with a cursor whose single column is named by the URI's last path
 * segment; writes and type lookups are accepted but change nothing.
 */
package com.jd.sortationsystem.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.jd.appbase.network.CookieUtils;

/**
 * 登录会话：content://com.jd.sortationsystem/cookie 返回登录保存的cookie，/userpin 返回用户pin（启动页读取）
 */
public class SessionProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing to set up: both values are read afresh on every query.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String name = uri.getLastPathSegment();
        // For .../userpin the cursor has one column named userpin and one row holding the pin.
        MatrixCursor cursor = new MatrixCursor(new String[]{name});
        if ("cookie".equals(name)) {
            cursor.addRow(new Object[]{CookieUtils.getCookies(getContext())});
        } else if ("userpin".equals(name)) {
            cursor.addRow(new Object[]{CommonUtils.getUserInfo().getUserPin()});
        }
        // Any other segment still returns a cursor, just with no rows.
        return cursor;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
