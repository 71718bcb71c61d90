/*
 * Exposes one paged photo list as LiveData, chosen once at construction from a where string:
 * Popular uses findPhotoOrderLike, Recently uses findPhotoOrderDate, and any other value is passed
 * to findPhotoCategory. Pages hold 15 items, and the DAO comes from the shared PhotoRoomDatabase.
 */
package com.dravaro.gulgram.room;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.dravaro.gulgram.room.dao.MyDao;
import com.dravaro.gulgram.room.entity.Photo;

public class PhotoViewModel extends AndroidViewModel {

    private final int PAGE_SIZE = 15;

    private MyDao                             mDao;
    public  final LiveData<PagedList<Photo>>  mData;

    public PhotoViewModel(Application application, String where) {
        super(application);

        mDao = PhotoRoomDatabase.getDatabase(getApplication()).myDao();

        if("Popular".equals(where)) {
            mData = new LivePagedListBuilder<>(mDao.findPhotoOrderLike(), PAGE_SIZE).build();
        } else if("Recently".equals(where)) {
            mData = new LivePagedListBuilder<>(mDao.findPhotoOrderDate(), PAGE_SIZE).build();

        } else {
            // Any other string, including null, goes to findPhotoCategory unchanged.
            mData = new LivePagedListBuilder<>(mDao.findPhotoCategory(where), PAGE_SIZE).build();
        }
    }
}
