/*
 * Lists the image type filters, each with an English key and a Korean label; toString and
 * getImageType both return the key, and getAlias picks the Korean label when asked for it.
 */
package com.dravaro.gulgram.pixabay.params;

public enum PixabayImageType {
    ALL("all", "모두"),
    PHOTO("photo", "사진"),
    ILLUSTRATION("illustration", "그림");

    private final String imageType;
    private final String ko;

    PixabayImageType(String uid, String ko) {
        this.imageType = uid;
        this.ko = ko;
    }

    public static PixabayImageType[] getArray() {
        return PixabayImageType.values();
    }

    public String getAlias(boolean isKorean) {
        if (isKorean) {
            return this.ko;
        } else {
            return this.imageType;
        }
    }


    public String getImageType() {
        return imageType;
    }

    @Override
    public String toString() {
        return imageType;
    }
}
