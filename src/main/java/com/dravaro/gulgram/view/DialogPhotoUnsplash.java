package com.dravaro.gulgram.view;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The photo dialog of the Unsplash list: the three crop choices plus 3, save the photo as it is.
 */
public abstract class DialogPhotoUnsplash extends DialogPhotoEdit
{
    protected DialogPhotoUnsplash( @NonNull Context context )
    {
        super(context);
    }

    @Override
    protected int getRowCount() { return 4; }
}
