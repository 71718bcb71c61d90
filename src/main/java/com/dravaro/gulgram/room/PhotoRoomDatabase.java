/*
 * Room database over the photo tables. getDatabase returns one process-wide instance, through
 * which callers reach MyDao.
 */
package com.dravaro.gulgram.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dravaro.gulgram.room.dao.MyDao;

public abstract class PhotoRoomDatabase extends RoomDatabase {
    public abstract MyDao myDao();

    private static volatile PhotoRoomDatabase INSTANCE;

    public static PhotoRoomDatabase getDatabase(Context context) {
        // Double-checked locking on the volatile field builds the instance once; the application
        // context keeps no activity alive, and TRUNCATE journal mode is set.
        if (INSTANCE == null) {
            synchronized (PhotoRoomDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            PhotoRoomDatabase.class, PhotoDBConst.DB_NAME)
                            .setJournalMode(JournalMode.TRUNCATE)
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
