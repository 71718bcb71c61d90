/*
 * One grid item: an image file, its pixel size as read at load time, and a tag that marks it for
 * deletion.
 */
package com.dravaro.gulgram.pixabay.used;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Objects;

public class PixabayUsedData {
    final File file;
    final int width;
    final int height;
    boolean tag;

    public PixabayUsedData(@NonNull File file, int width, int height) {
        this.file = file;
        this.width = width;
        this.height = height;
        this.tag = false;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PixabayUsedData)) {
            return false;
        }
        PixabayUsedData data = (PixabayUsedData)obj;
        // Equality includes the mutable tag, so two items for the same file differ once one is
        // marked, and the hash changes whenever the tag flips.
        return (width == data.width && height == data.height && tag == data.tag && Objects.equals(file, data.file));
    }

    @Override
    public int hashCode() {
        return Objects.hash(file, width, height, tag);
    }

    /**
     * Used as the cell's width-to-height ratio: 1920x1080 gives 1.78; any non-positive size gives
     * 1, a square cell.
     */
    public float getAspectRatio() {
        if (width > 0 && height > 0) {
            return (float)width / (float)height;
        }
        return 1f;
    }

    public File getFile() {
        return file;
    }

    public int getHeight() {
        return height;
    }

    public boolean getTag() {
        return tag;
    }

    public int getWidth() {
        return width;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }
}
