// Stand-in for FirebaseUI Storage's Glide loader (not served here): lets Glide load a StorageReference
// by reading the object's bytes from the (stand-in) Firebase Storage.
package com.firebase.ui.storage.images;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class FirebaseImageLoader implements ModelLoader<StorageReference, InputStream> {

    public static class Factory implements ModelLoaderFactory<StorageReference, InputStream> {
        @Override public ModelLoader<StorageReference, InputStream> build(MultiModelLoaderFactory factory) { return new FirebaseImageLoader(); }
        @Override public void teardown() { }
    }

    @Override
    public LoadData<InputStream> buildLoadData(StorageReference ref, int width, int height, Options options) {
        return new LoadData<>(new ObjectKey(ref.toString()), new DataFetcher<InputStream>() {
            @Override
            public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
                // Reads the whole object into memory with no size cap, unlike FirebaseUI, which
                // streams it through getStream.
                ref.getBytes(Long.MAX_VALUE)
                        .addOnSuccessListener(bytes -> callback.onDataReady(new ByteArrayInputStream(bytes)))
                        .addOnFailureListener(callback::onLoadFailed);
            }

            @Override public void cleanup() { }
            // Does nothing, so a cancelled Glide load still downloads everything; FirebaseUI's
            // fetcher cancels its running stream task.
            @Override public void cancel() { }
            @Override public Class<InputStream> getDataClass() { return InputStream.class; }
            @Override public DataSource getDataSource() { return DataSource.REMOTE; }
        });
    }

    @Override
    public boolean handles(StorageReference ref) { return true; }
}
