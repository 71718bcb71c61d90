/*
 * Pairs a ByteBuffer with a string uid. ByteBufferModelLoader uses the uid as the Glide cache key,
 * so different buffers need different uids.
 */
package com.dravaro.gulgram.glide;

import java.nio.ByteBuffer;

public class GlideByteBufferModel {
    String uid;
    ByteBuffer byteBuffer;

    public GlideByteBufferModel(String uid, ByteBuffer byteBuffer) {
        this.uid = uid;
        this.byteBuffer = byteBuffer;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public String getUid() {
        return uid;
    }
}
