// Stand-in for the dictionary app's six content providers, used by the start and the tests; not
// shipped with the app. Serves dictionary.tsv from an in-memory SQLite database.
package com.ixralio.pro.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ixralio.reader.util.Cryptor;

import org.robolectric.Robolectric;

/**
 * Builds its SQLite tables lazily, on the first query, from DictionaryData: one data_en row and
 * one data_mm row per entry, both keyed by the numeric id, with the other table's id column
 * holding Cryptor's encryption of that id. The db field belongs to each instance, so each of the
 * six registered authorities builds its own copy. The query's authority chooses by-id, exact or
 * prefix matching on the first selection argument; an unknown authority or a missing argument
 * gives null.
 */
public class DictionaryProvider extends ContentProvider {

    public static final String EN_BY_ID = "com.ixralio.pro.provider.DataEnByIdProvider";
    public static final String EN_EXACT = "com.ixralio.pro.provider.DataEnForExactProvider";
    public static final String EN_LIKE = "com.ixralio.pro.provider.DataEnLikeProvider";
    public static final String MM_BY_ID = "com.ixralio.pro.provider.DataMmByIdProvider";
    public static final String MM_EXACT = "com.ixralio.pro.provider.DataMmForExactProvider";
    public static final String MM_LIKE = "com.ixralio.pro.provider.DataMmLikeProvider";

    public static final String[] AUTHORITIES = {
            EN_BY_ID, EN_EXACT, EN_LIKE, MM_BY_ID, MM_EXACT, MM_LIKE
    };

    private static final String EN_SELECT =
            "SELECT data_en_id, data_mm_id, en FROM data_en WHERE ";
    private static final String MM_SELECT =
            "SELECT data_mm_id, data_en_id, mm FROM data_mm WHERE ";

    private SQLiteDatabase db;

    /** Registers one provider per authority; call inside a Robolectric environment. */
    public static void register() {
        for (String authority : AUTHORITIES) {
            Robolectric.setupContentProvider(DictionaryProvider.class, authority);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private synchronized SQLiteDatabase db() {
        if (db == null) {
            SQLiteDatabase created = SQLiteDatabase.create(null);
            created.execSQL("CREATE TABLE data_en (data_en_id INTEGER, data_mm_id TEXT, en TEXT)");
            created.execSQL("CREATE TABLE data_mm (data_mm_id INTEGER, data_en_id TEXT, mm TEXT)");
            Cryptor cryptor = Cryptor.getInstance();
            for (DictionaryData.Entry entry : DictionaryData.entries()) {
                String encryptedId = cryptor.encrypt(String.valueOf(entry.id));
                created.execSQL("INSERT INTO data_en VALUES (?, ?, ?)",
                        new Object[] { entry.id, encryptedId, entry.en });
                created.execSQL("INSERT INTO data_mm VALUES (?, ?, ?)",
                        new Object[] { entry.id, encryptedId, entry.mm });
            }
            db = created;
        }
        return db;
    }

    /** Projection, selection and sort order are ignored; the one selection argument is matched. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (selectionArgs == null || selectionArgs.length == 0 || selectionArgs[0] == null) {
            return null;
        }
        String sql;
        String authority = uri.getAuthority();
        if (EN_BY_ID.equals(authority)) {
            sql = EN_SELECT + "data_en_id = CAST(? AS INTEGER) ORDER BY data_en_id";
        } else if (EN_EXACT.equals(authority)) {
            sql = EN_SELECT + "en = ? ORDER BY data_en_id";
        } else if (EN_LIKE.equals(authority)) {
            sql = EN_SELECT + "en LIKE ? || '%' ORDER BY data_en_id";
        } else if (MM_BY_ID.equals(authority)) {
            sql = MM_SELECT + "data_mm_id = CAST(? AS INTEGER) ORDER BY data_mm_id";
        } else if (MM_EXACT.equals(authority)) {
            sql = MM_SELECT + "mm = ? ORDER BY data_mm_id";
        } else if (MM_LIKE.equals(authority)) {
            sql = MM_SELECT + "mm LIKE ? || '%' ORDER BY data_mm_id";
        } else {
            return null;
        }
        return db().rawQuery(sql, new String[] { selectionArgs[0] });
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
