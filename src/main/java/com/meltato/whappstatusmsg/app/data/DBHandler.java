package com.meltato.whappstatusmsg.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.meltato.whappstatusmsg.app.model.Category;
import com.meltato.whappstatusmsg.app.model.Msg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the prebuilt message database shipped in assets; tables are never created in code, only
 * copied in with that file.
 */
public class DBHandler extends SQLiteOpenHelper {

    /**
     * Static, so the context of the last constructed handler is used by every instance and by the
     * static getDatabasePath.
     */
    static Context mContext; // for create database folder if not exists

    public DBHandler(Context context) {
        super(context, Constants.DB_NAME, null, Constants.DB_VERSION);
        mContext = context;
        // A database of an older DB_VERSION is replaced by the asset here, before the helper opens
        // it; the copy leaves the asset's version 0, so onCreate runs and not onUpgrade.
        File dbFile = context.getDatabasePath(Constants.DB_NAME);
        if (dbFile.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            int version = db.getVersion();
            db.close();
            if (version > 0 && version < Constants.DB_VERSION) openDataBase();
        }
    }

    /*
    * Move database file with sql records from assets folder to folder in app internal storage
    * */
    public void CopyDataBaseFromAsset() throws IOException {

        // Open input stream according to database file in assets folder
        InputStream myInput = mContext.getAssets().open(Constants.DB_NAME);

        OutputStream myOutput = null;
        try {
            // create database folder if not exists
            File databaseFolder = new File(mContext.getApplicationInfo().dataDir + Constants.DB_PATH_SUFFIX);
            // If the folder cannot be made, only a toast is shown; opening the output file below then
            // fails with an IOException.
            if (!databaseFolder.exists() && !databaseFolder.mkdir()) {
                Toast.makeText(mContext, "خطأ في إنشاء قاعدة البيانات", Toast.LENGTH_SHORT).show();
            }

            // set database file output path (at internal storage) and open output stream for writing to it
            String oFile = getDatabasePath();
            // FileOutputStream truncates an existing file, so each copy replaces the whole database
            // file.
            myOutput = new FileOutputStream(oFile);

            // transfer bytes from input stream to output stream
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the asset, which ends the loop; only the filled part of
            // the buffer is written.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            // Close streams, also when the copy fails
            if (myOutput != null) myOutput.close();
            myInput.close();
        }
    }

    /*
    * @return the path of the database file in internal storage
    * */
    private static String getDatabasePath() {
        // Gives <dataDir>/databases/whappdbmsgs.
        return mContext.getApplicationInfo().dataDir + Constants.DB_PATH_SUFFIX
                + Constants.DB_NAME;
    }

    /*
    * Call method CopyDataBaseFromAsset to copy database file from assets folder to folder in app internal storage
    * */
    public void openDataBase() throws SQLException {

        // check if the database exists in internal storage

        if (!mContext.getDatabasePath(Constants.DB_NAME).exists()) {
            // Both branches copy the asset, so every call replaces the database file, including
            // any is_fav changes.
            try {

                // Copy the database from assets to app internal storage
                CopyDataBaseFromAsset();
                System.out.println("success copy database from assets folder");
            } catch (IOException e) {
                // The IOException is rethrown unchecked, so callers get a RuntimeException rather
                // than the declared SQLException.
                throw new RuntimeException("Error creating source database", e);
            }
        } else {
            try {

                // Copy the database from assets to app internal storage
                CopyDataBaseFromAsset();
                System.out.println("success copy database from assets folder");
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
    }

    /**
     * Left empty because the schema arrives with the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {}

    /**
     * Runs when DB_VERSION is higher than the stored version, which the constructor prevents by
     * copying the asset first; that copy loses the favorites set by the user.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w(DBHandler.class.getName(),
                "Upgrade database from version " + oldVersion + " to "
                        + newVersion + ", this will destroy all old data");

        // Drop older table if existed

        db.execSQL("DROP TABLE IF EXISTS "+Constants.TABLE_MSGS);

        // Copy the database from assets again

        openDataBase();

        Log.w(DBHandler.class.getName(), "Database upgrade success");
    }


    // get one message by id from database
    public Msg getMsg(int id) {

        // Returns null when no row has this id. The database is closed on return, as in every
        // query method here, so the next getter opens it again.
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "SELECT msg_id, msg_body, category, is_fav FROM msgs"
                + " WHERE " + Constants.KEY_ID + " = " + id;
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {

            if (cursor == null || !cursor.moveToFirst())
                return null;

            // parseInt throws if msg_id or is_fav is null or not numeric.
            Msg msg = new Msg(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), Integer.parseInt(cursor.getString(3)));

            return msg;
        }
        finally {
            if (cursor != null)
                cursor.close();

            db.close();
        }
    }


    // get all categories from database
    public List<Category> getAllCategories() {

        List<Category> catList = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();

        // The LEFT JOIN keeps categories without msgs, and COUNT(msg_id) counts only matched rows,
        // so those categories get "0". Rows come back in cat_id order.
        String selectQuery = "SELECT cat_name, cat_img, COUNT(" + Constants.KEY_ID + ") AS count" +
                " FROM category LEFT JOIN msgs ON cat_name = category GROUP BY cat_name ORDER BY cat_id ASC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            // loop records from database
            if (cursor.moveToFirst()) {
                do {
                    Category category = new Category();
                    category.set_name(cursor.getString(0));
                    category.set_fileName(cursor.getString(1));
                    category.set_count(cursor.getString(2));

                    catList.add(category); // add one item to list
                }
                while (cursor.moveToNext());
            }
        }
        finally {
            cursor.close();
            db.close();
        }

        return catList;
    }


    // get all msgs from database
    public ArrayList<Msg> getAllMsgs(String direction, String limit) {

        ArrayList<Msg> msgList = new ArrayList<>();

        // direction and limit are appended exactly as given. direction is e.g. "ASC". limit must
        // bring its own leading space, e.g. " LIMIT 20", or be empty.
        String selectQuery = "SELECT msg_id, msg_body, category, is_fav" +
                " FROM msgs ORDER BY msg_body " + direction
                + limit;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {

            // loop records from database
            if (cursor.moveToFirst()) {
                do {
                    Msg msg = new Msg();
                    msg.set_id(Integer.parseInt(cursor.getString(0)));
                    msg.set_body(cursor.getString(1));
                    msg.set_category(cursor.getString(2));
                    msg.set_fav(Integer.parseInt(cursor.getString(3)));

                    msgList.add(msg); // add one item to list
                }
                while (cursor.moveToNext());
            }
        }
        finally {
            cursor.close();
            db.close();
        }

        return msgList;
    }


    // get all user's favorite items from database
    public List<Msg> getFavorites() {

        List<Msg> msgList = new ArrayList<>();
        String selectQuery = "SELECT msg_id, msg_body, category, is_fav" +
                " FROM msgs WHERE is_fav = 1";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {

            // loop records from database
            if (cursor.moveToFirst()) {
                do {
                    Msg msg = new Msg();
                    msg.set_id(Integer.parseInt(cursor.getString(0)));
                    msg.set_body(cursor.getString(1));
                    msg.set_category(cursor.getString(2));
                    msg.set_fav(Integer.parseInt(cursor.getString(3)));

                    msgList.add(msg); // add one item to list
                }
                while (cursor.moveToNext());
            }
        }
        finally {
            cursor.close();
            db.close();
        }

        return msgList;
    }


    // get all msgs by category from database
    public List<Msg> getMsgsByCategory(String category) {

        List<Msg> msgList = new ArrayList<>();

        String selectQuery = "SELECT msg_id, msg_body, category, is_fav" +
                " FROM msgs WHERE category = ?"
                +" ORDER BY msg_body";

        SQLiteDatabase db = getWritableDatabase();
        // The category is bound as an argument, so its text is matched literally; String.valueOf
        // turns null into the text "null".
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(category) });
        try {

            // loop records from database
            if (cursor.moveToFirst()) {
                do {
                    Msg msg = new Msg();
                    msg.set_id(Integer.parseInt(cursor.getString(0)));
                    msg.set_body(cursor.getString(1));
                    msg.set_category(cursor.getString(2));
                    msg.set_fav(Integer.parseInt(cursor.getString(3)));

                    msgList.add(msg); // add one item to list
                }
                while (cursor.moveToNext());
            }
        }
        finally {
            cursor.close();
            db.close();
        }

        return msgList;
    }


    // Update one message in database
    public int updateMsg(Msg msg) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // msg_id is written back unchanged and the row is matched on the same id. Returns the
        // number of rows updated, which is 0 if the id is absent. The database is left open.
        values.put(Constants.KEY_ID, msg.get_id());
        values.put("msg_body", msg.get_body());
        values.put("category", msg.get_category());
        values.put("is_fav", msg.get_fav());

        return db.update(Constants.TABLE_MSGS, values,
                Constants.KEY_ID + " = ?",
                new String[] { String.valueOf(msg.get_id()) });
    }

}
