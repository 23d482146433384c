/*
 * SQLite store for user-made phrase pairs in one userdb table, reached through a shared instance
 * that is created lazily. Rows keep each pair in ascending language-code order: savePhrase writes
 * the lower code's side into the SRC columns. getPhraseKeys and getPhrase rebuild that order from
 * AppSettings.instance.langA and langB. Each operation opens the database, works and closes it in
 * finally, and prints exceptions instead of throwing them; reads then return null.
 */
package com.jaldeno.phrasebook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public final class UserDbHelper extends SQLiteOpenHelper {

    /**
     * The first context passed builds the shared helper; contexts passed on later calls are
     * ignored.
     */
    public static UserDbHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new UserDbHelper(ctx);
        }
        return instance;
    }

    private static UserDbHelper instance = null;

    /**
     * Only sound ids of -2 or lower have a recording file, named by the negated sound id: soundId
     * -5 gives folder/5.amr. Sound ids of -1 and higher return null.
     */
    public static File recordFile(String folder, int soundId) {
        if (soundId >= - 1) {
            return null;
        }
        return new File(folder, (- soundId) + ".amr");
    }

    /**
     * This column order fixes the cursor indexes getPhrase reads: 0 key, 1 and 2 texts, 3 and 4
     * sound ids, 5 and 6 language codes.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE userdb (" +
            "KEY_PKEY INTEGER PRIMARY KEY, KEY_SRC_PHRASE TEXT, KEY_TRG_PHRASE TEXT, "
            +
            "KEY_SRC_SND INTEGER, KEY_TRG_SND INTEGER, " +
            "KEY_SRC_LANG INTEGER, KEY_TRG_LANG INTEGER );";

    private UserDbHelper(Context ctx) {
        // Database file userdb at schema version 1; SQLiteOpenHelper calls onCreate the first time
        // the database is opened.
        super(ctx, "userdb", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Deletes the row with this primary key; a key that does not exist deletes nothing and raises
     * no error.
     */
    public void deletePhrase(int pkey) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            db.delete("userdb", "KEY_PKEY = " + pkey, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, so a failed
            // delete rolls back before the database closes.
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * A rowId of -1 inserts a new row; any other rowId updates that row. For example, langs {25,
     * 9} with phrases {A, B} store B with code 9 as source and A with code 25 as target. Equal
     * codes take the else branch, so phrases[1] becomes the source.
     */
    public void savePhrase(PhraseRecord rec) {
        if (rec.rowId == -1) {
            // INSERT
            ContentValues cv = new ContentValues();
            // Both phrases must be non-null, because toString runs before the try and a null would
            // throw to the caller.
            if (rec.langs[0] < rec.langs[1]) {
                cv.put("KEY_SRC_PHRASE", rec.phrases[0].toString());
                cv.put("KEY_TRG_PHRASE", rec.phrases[1].toString());
                cv.put("KEY_SRC_SND", rec.phrases[0].getSoundID());
                cv.put("KEY_TRG_SND", rec.phrases[1].getSoundID());
                cv.put("KEY_SRC_LANG", rec.langs[0]);
                cv.put("KEY_TRG_LANG", rec.langs[1]);
            } else {
                cv.put("KEY_SRC_PHRASE", rec.phrases[1].toString());
                cv.put("KEY_TRG_PHRASE", rec.phrases[0].toString());
                cv.put("KEY_SRC_SND", rec.phrases[1].getSoundID());
                cv.put("KEY_TRG_SND", rec.phrases[0].getSoundID());
                cv.put("KEY_SRC_LANG", rec.langs[1]);
                cv.put("KEY_TRG_LANG", rec.langs[0]);
            }
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                db.beginTransaction();
                // The id returned by insert is discarded, so rec.rowId stays -1.
                db.insert("userdb", null, cv);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
        } else {
            // UPDATE
            ContentValues values = new ContentValues();
            if (rec.langs[0] < rec.langs[1]) {
                values.put("KEY_SRC_PHRASE", rec.phrases[0].toString());
                values.put("KEY_TRG_PHRASE", rec.phrases[1].toString());
                values.put("KEY_SRC_SND", rec.phrases[0].getSoundID());
                values.put("KEY_TRG_SND", rec.phrases[1].getSoundID());
                values.put("KEY_SRC_LANG", rec.langs[0]);
                values.put("KEY_TRG_LANG", rec.langs[1]);
            } else {
                values.put("KEY_SRC_PHRASE", rec.phrases[1].toString());
                values.put("KEY_TRG_PHRASE", rec.phrases[0].toString());
                values.put("KEY_SRC_SND", rec.phrases[1].getSoundID());
                values.put("KEY_TRG_SND", rec.phrases[0].getSoundID());
                values.put("KEY_SRC_LANG", rec.langs[1]);
                values.put("KEY_TRG_LANG", rec.langs[0]);
            }
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                db.beginTransaction();
                // Updates by primary key; a rowId that matches no row changes nothing.
                db.update("userdb", values, "KEY_PKEY = " + rec.rowId, null);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
    }

    /**
     * Returns the keys of rows for the current language pair. The smaller of langA and langB is
     * matched against KEY_SRC_LANG, following the storage order. Example: langA 25 and langB 9
     * select KEY_SRC_LANG=9 AND KEY_TRG_LANG=25. No order is requested, so the order of the keys
     * is whatever SQLite returns.
     */
    public int[] getPhraseKeys() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            String selection =
                    "KEY_SRC_LANG=" + (AppSettings.instance.langA < AppSettings.instance.langB ? AppSettings.instance.langA : AppSettings
                            .instance.langB)
                            + " AND " + "KEY_TRG_LANG="
                            + (AppSettings.instance.langA < AppSettings.instance.langB ? AppSettings.instance.langB : AppSettings.instance.langA);
            cursor = db.query("userdb", new String[]{"KEY_PKEY"}, selection, null, null, null, null, null);
            // An empty result returns null, not an empty array.
            if (cursor.getCount() == 0) {
                return null;
            }
            // The array is sized from getCount, so the loop never writes past its end.
            int[] keys = new int[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                keys[i++] = cursor.getInt(0);
            }
            return keys;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * Loads one row and orients it to the current settings. When langA < langB, the stored source
     * fills slot 0; otherwise it fills slot 1. Example: a stored row 9/25 with langA 25 gives
     * langs {25, 9}.
     */
    public PhraseRecord getPhrase(int key) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query("userdb", null, "KEY_PKEY = " + key, null, null, null, null, null);
            // Primary keys are unique, so any count other than 1 means the key is absent.
            if (cursor.getCount() != 1) {
                return null;
            }
            if (cursor.moveToNext()) {
                PhraseRecord rec = new PhraseRecord();
                if (AppSettings.instance.langA < AppSettings.instance.langB) {
                    rec.rowId = key;
                    rec.phrases[0] = new Phrase(cursor.getString(1), cursor.getInt(3));
                    rec.phrases[1] = new Phrase(cursor.getString(2), cursor.getInt(4));
                    rec.langs[0] = cursor.getInt(5);
                    rec.langs[1] = cursor.getInt(6);
                } else {
                    rec.rowId = key;
                    rec.phrases[1] = new Phrase(cursor.getString(1), cursor.getInt(3));
                    rec.phrases[0] = new Phrase(cursor.getString(2), cursor.getInt(4));
                    rec.langs[1] = cursor.getInt(5);
                    rec.langs[0] = cursor.getInt(6);
                }
                return rec;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

}
