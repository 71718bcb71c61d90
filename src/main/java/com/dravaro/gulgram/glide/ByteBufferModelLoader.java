/*
 * Glide model loader that turns a GlideByteBufferModel into ByteBuffer load data. The cache key is
 * built only from the model's uid, and ByteBufferDataFetcher supplies the bytes.
 */
package com.dravaro.gulgram.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.nio.ByteBuffer;

public final class ByteBufferModelLoader implements ModelLoader<GlideByteBufferModel, ByteBuffer> {

    @Override
    public LoadData<ByteBuffer> buildLoadData(GlideByteBufferModel model, int width, int height, Options options) {
        return new LoadData<>(new ObjectKey(model.getUid()),
                new ByteBufferDataFetcher(model));
    }

    @Override
    public boolean handles(GlideByteBufferModel model) {
        return true;
    }
}
