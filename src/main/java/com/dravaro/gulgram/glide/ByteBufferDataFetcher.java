/*
 * Lets Glide load a GlideByteBufferModel by reporting its buffer synchronously from loadData. The
 * callback gets the buffer itself, or an IllegalStateException naming the model's uid when the
 * model returns null. The data source is reported as local.
 */
package com.dravaro.gulgram.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.nio.ByteBuffer;

/**
 * Hands the model's buffer to Glide as it is; there is nothing to open or release.
 */
public class ByteBufferDataFetcher implements DataFetcher<ByteBuffer> {

    private final GlideByteBufferModel model;

    public ByteBufferDataFetcher(GlideByteBufferModel model) {
        this.model = model;
    }

    /**
     * Calls the callback exactly once, before returning, on whichever thread Glide uses to call
     * loadData.
     */
    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
        ByteBuffer buffer = model.getByteBuffer();
        if (buffer == null) {
            callback.onLoadFailed(new IllegalStateException("No buffer for " + model.getUid()));
        } else {
            callback.onDataReady(buffer);
        }
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public Class<ByteBuffer> getDataClass() {
        return ByteBuffer.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // LOCAL tells Glide the data came from the device, which Glide uses when it decides what
        // to keep in its disk cache.
        return DataSource.LOCAL;
    }
}
