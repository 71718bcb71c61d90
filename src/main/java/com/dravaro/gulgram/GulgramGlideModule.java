/*
 * Registers the app's Glide model loaders, so a GlideByteBufferModel decodes from a ByteBuffer
 * through ByteBufferModelLoaderFactory and a Firebase StorageReference streams through the
 * FirebaseUI loader. Manifest parsing is off, so Glide does not read older GlideModule entries
 * from the manifest.
 */
package com.dravaro.gulgram;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.dravaro.gulgram.glide.ByteBufferModelLoaderFactory;
import com.dravaro.gulgram.glide.GlideByteBufferModel;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The app's Glide module; Glide's annotation processor generates GlideApp from it.
 */
@GlideModule
public final class GulgramGlideModule extends AppGlideModule {

    /**
     * prepend puts this loader ahead of any loaders Glide already has for the model class, so it
     * is tried first.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // font thumbnails held in memory-mapped buffers
        registry.prepend(GlideByteBufferModel.class, ByteBuffer.class, new ByteBufferModelLoaderFactory());
        // append adds the FirebaseUI loader after any already registered for StorageReference.
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // false skips Glide's manifest scan for legacy modules.
        return false;
    }
}
