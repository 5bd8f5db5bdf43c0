/*
 * Copies a prebuilt SQLite file from the app assets into the app's databases directory and reads
 * doa and verse rows from it. The constructor decides whether to copy by comparing the version
 * kept in Shared with DATABASE_VERSION and by checking that the file exists; checkDataBase and
 * copyDataBase then replace the file. Callers must call openDatabase before either query method,
 * because both use the database field, which stays null until then. The schema comes only from the
 * copied file; nothing here creates or migrates tables.
 */
package com.vallelio.doajame.catches;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.vallelio.doajame.entities.Doa;
import com.vallelio.doajame.entities.Verse;
import com.vallelio.doajame.utils.Shared;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    private final Shared shared;
    /**
     * Used both as the asset name and as the file name under DB_LOCATION, so the two must match.
     */
    public static String DATABASE_NAME = "data_prayers.db";
    /**
     * Static and set by the constructor, so it is null until the first instance is built; every
     * file path here is built from it.
     */
    public static String DB_LOCATION;
    private static final String TBL_DOA = "tbl_doa";
    private static final String KEY_ID = "id";
    private static final String KEY_TBL_NAME = "tblname";
    private static final String KEY_NAME = "name";
    private static final String KEY_EN_NAME = "en_name";
    private static final String KEY_DES = "des";
    private static final String KEY_LIGHT_ICO = "light_ico";
    private static final String KEY_DARK_ICO = "dark_ico";
    private static final String KEY_COUNT_VERSES = "count_verses";
    private static final String KEY_AR = "ar";
    private static final String KEY_FA = "fa";
    private static final String KEY_EN = "en";
    private static final String KEY_SOUND = "sound";
    private final Context mContext;
    private SQLiteDatabase database;
    private static DatabaseHelper mInstance;
    /**
     * Raising this forces a fresh copy from assets on the next construction, because the stored
     * version will then be lower; the old file, with anything written to it, is deleted.
     */
    private static final int DATABASE_VERSION = 7;

    /**
     * Keeps the application context, not the caller's, in the single instance; later calls return
     * that instance and ignore their argument.
     */
    public static DatabaseHelper getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Must be set before databaseExists and checkDataBase below, which both build paths from
        // it.
        DB_LOCATION = "/data/data/" + context.getPackageName() + "/databases/";
        shared = new Shared(context);
        // checkDataBase opens the asset through mContext, so this assignment has to come before
        // the copy check.
        mContext = context;
        // copy the bundled database if it is missing or outdated
        if (shared.get_db_version() < DATABASE_VERSION || !databaseExists()) {
            // The version is stored only when the copy finished, so a failed copy is made again.
            if (checkDataBase())
                shared.set_db_version(DATABASE_VERSION);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Only tests that the file is there; an empty or partial file still counts as present.
     */
    private boolean databaseExists() {
        boolean checkExists = false;
        try {
            String myPath = DB_LOCATION + DATABASE_NAME;
            File file = new File(myPath);
            checkExists = file.exists();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return checkExists;
    }

    /**
     * Despite the name, this always replaces the file: make the directory (one level only), delete
     * any existing copy, then copy the asset with the same name. Errors are logged, and false is
     * returned unless the copy finished.
     */
    private boolean checkDataBase() {
        try {
            File dbFile = new File(DB_LOCATION);
            boolean checkDirectory = dbFile.exists();
            if (!checkDirectory) {
                dbFile.mkdir();
            }
            String myPath = DB_LOCATION + DATABASE_NAME;
            File myPathF = new File(myPath);
            if (myPathF.exists())
                myPathF.delete();
            InputStream myInput = mContext.getAssets().open(DATABASE_NAME);
            OutputStream myOutput = new FileOutputStream(myPath);
            return copyDataBase(myInput, myOutput);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * Copies in 1 KB chunks until read returns 0 or -1. Both streams are closed here, so the
     * caller must not reuse them. Returns false if a read or write fails.
     */
    private boolean copyDataBase(InputStream myInput, OutputStream myOutput) {
        try {
            byte[] buffer = new byte[1024];
            int size;
            while ((size = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, size);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * Must run before getDoasList or getVersesByTblName, which use the field without a null check.
     * It returns early while a connection is open, so repeated calls share one; closeDatabase does
     * not clear the field, but isOpen is then false, so the file is opened again.
     */
    public void openDatabase() {
        if (database != null && database.isOpen())
            return;
        String mPath = DB_LOCATION + DATABASE_NAME;
        database = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void closeDatabase() {
        if (database != null)
            database.close();
    }

    public ArrayList<Doa> getDoasList() {
        ArrayList<Doa> doas_list = new ArrayList<Doa>();
        // Rows come in id order, and an empty table gives an empty list. getColumnIndexOrThrow
        // throws IllegalArgumentException if the copied file lacks a column.
        String selectQuery = "SELECT * FROM " + TBL_DOA + " ORDER BY " + KEY_ID;
        Cursor c = database.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Doa doa = new Doa();
                doa.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
                doa.setTblname(c.getString(c.getColumnIndexOrThrow(KEY_TBL_NAME)));
                doa.setName(c.getString(c.getColumnIndexOrThrow(KEY_NAME)));
                doa.setDes(c.getString(c.getColumnIndexOrThrow(KEY_DES)));
                doa.setLight_ico(c.getString(c.getColumnIndexOrThrow(KEY_LIGHT_ICO)));
                doa.setDark_ico(c.getString(c.getColumnIndexOrThrow(KEY_DARK_ICO)));
                doa.setCount_verses(c.getInt(c.getColumnIndexOrThrow(KEY_COUNT_VERSES)));
                doa.setEn_name(c.getString(c.getColumnIndexOrThrow(KEY_EN_NAME)));
                // Adding doa to list
                doas_list.add(doa);
            } while (c.moveToNext());
        }
        c.close();
        return doas_list;
    }

    /**
     * Pages through the table named by tblname in id order. The name is joined into the SQL text
     * as given, so it must be a table in the copied file. Example: limit 20 and offset 40 return
     * rows 41 to 60; offset 0 leaves out the OFFSET clause, which gives the same rows as OFFSET 0.
     */
    public ArrayList<Verse> getVersesByTblName(String tblname, int limit, int offset) {
        ArrayList<Verse> verses_list = new ArrayList<Verse>();
        String selectQuery;
        if (offset == 0) {
            selectQuery = "SELECT * FROM " + tblname + " ORDER BY " + KEY_ID + " LIMIT " + limit;
        } else {
            selectQuery = "SELECT * FROM " + tblname + " ORDER BY " + KEY_ID + " LIMIT " + limit + " OFFSET " + offset;
        }
        Cursor c = database.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Verse verse = new Verse();
                verse.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ID)));
                verse.setAr(c.getString(c.getColumnIndexOrThrow(KEY_AR)));
                verse.setFa(c.getString(c.getColumnIndexOrThrow(KEY_FA)));
                verse.setEn(c.getString(c.getColumnIndexOrThrow(KEY_EN)));
                verse.setSound(c.getString(c.getColumnIndexOrThrow(KEY_SOUND)));
                // Adding verse to list
                verses_list.add(verse);
            } while (c.moveToNext());
        }
        c.close();
        return verses_list;
    }

}
