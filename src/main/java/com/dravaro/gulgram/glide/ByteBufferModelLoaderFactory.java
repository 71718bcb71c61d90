/*
 * Glide factory for GlideByteBufferModel to ByteBuffer loading. Each build returns a new
 * ByteBufferModelLoader, and teardown has nothing to release.
 */
package com.dravaro.gulgram.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.nio.ByteBuffer;

public class ByteBufferModelLoaderFactory implements ModelLoaderFactory<GlideByteBufferModel, ByteBuffer> {

    @Override
    public ModelLoader<GlideByteBufferModel, ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
        return new ByteBufferModelLoader();
    }

    @Override
    public void teardown() {
        // Do nothing.
    }
}
