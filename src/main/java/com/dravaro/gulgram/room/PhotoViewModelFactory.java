/*
 * Lets ViewModelProvider build a PhotoViewModel, whose constructor needs an extra string that the
 * default factory cannot pass.
 */
package com.dravaro.gulgram.room;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class PhotoViewModelFactory implements ViewModelProvider.Factory {
    private Application mApplication;
    private String      mParam;

    public PhotoViewModelFactory(Application application, String param) {
        mApplication = application;
        mParam = param;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is ignored; every request returns a new PhotoViewModel built with the stored
        // string.
        return (T) new PhotoViewModel(mApplication, mParam);
    }
}
