/*
 * Holds the database name, path and table names for the photo store, and builds its three tables
 * directly through SQLiteDatabase: photos, categories, and a mapping that links photo ids to
 * category names. CreateDB opens or creates the private database file, runs the table and index
 * statements, and returns the open handle.
 */
package com.dravaro.gulgram.room;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class PhotoDBConst {
    public static final String DB_DIR = "//data//data//com.dravaro.gulgram//databases//";
    public static final String DB_NAME = "db_room_photo";
    public static final String DB_PATH = "//data//data//com.dravaro.gulgram//databases//db_room_photo";

    public static final String TABLE_PHOTO    = "tb_photo";
    public static final String TABLE_MAPPING  = "tb_mapping";
    public static final String TABLE_CATEGORY = "tb_category";

    public static SQLiteDatabase CreateDB(Context context) {
        SQLiteDatabase db = null;
        try{
            db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

            // photo_id is unique, so inserting the same photo twice fails; the three url columns,
            // width and height must be non-null.
            db.execSQL("create table if not exists " + TABLE_PHOTO + " "
                    + "( _id integer primary key autoincrement, "
                    + " photo_id text unique, "
                    + " author_name text, "
                    + " author_url text, "
                    + " trigger_url text, "
                    + " small_url text not null, "
                    + " download_url text not null, "
                    + " thumnail_url text not null, "
                    + " create_time text, "
                    + " likes integer, "
                    + " width integer not null, "
                    + " height integer not null )");

            db.execSQL("create table if not exists " + TABLE_CATEGORY + " "
                    + "( _id integer primary key autoincrement, "
                    + " category text unique, "
                    + " thumnail text, "
                    + " ko text not null )");

            // The composite unique constraint allows one row per photo and category pair, so a
            // photo can sit in many categories but only once in each.
            db.execSQL("create table if not exists " + TABLE_MAPPING + " "
                    + "( _id integer primary key autoincrement, "
                    + " photo_id text not null, "
                    + " category text not null, "
                    + "constraint unique_photo_category unique(photo_id, category))");

            // These statements have no IF NOT EXISTS; if the indexes already exist, the
            // SQLiteException is caught below and the opened database is still returned, while a
            // failure in openOrCreateDatabase leaves null.
            db.execSQL("CREATE INDEX photo_likes_idx ON tb_photo(likes)");
            db.execSQL("CREATE INDEX photo_create_time_idx ON tb_photo(create_time)");
        }catch(SQLiteException e) {
        }
        return db;
    }
}
