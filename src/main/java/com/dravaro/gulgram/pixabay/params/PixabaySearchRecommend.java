/*
 * Holds one recommended search theme with the same five fields as the preset themes, but as an
 * instance built at run time that can travel through a Parcel.
 */
package com.dravaro.gulgram.pixabay.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * pixabay 검색 파라미터(추천)
 */
public class PixabaySearchRecommend implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances from a Parcel; it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<PixabaySearchRecommend> CREATOR = new Creator<PixabaySearchRecommend>() {
        @Override
        public PixabaySearchRecommend createFromParcel(Parcel in) {
            return new PixabaySearchRecommend(in);
        }

        @Override
        public PixabaySearchRecommend[] newArray(int size) {
            return new PixabaySearchRecommend[size];
        }
    };
    private final String uid;
    private final String keywords;
    private final String category;
    private final String english;
    private final String korean;

    public PixabaySearchRecommend(String uid, String keyword, String category, String english, String korean) {
        this.uid = uid;
        this.keywords = keyword;
        this.category = category;
        this.english = english;
        this.korean = korean;
    }

    /**
     * Unlike the preset themes, the uid is used as is, without stripping spaces; e.g. uid "night
     * sky" with page 1, size 20 and iso "en" gives recommend_night sky_1_20_en.json.
     */
    public String getJsonFileName(int pageIndex, int pageSize, String isoCode) {
        return "recommend_" + this.uid + "_" + pageIndex + "_" + pageSize + "_" + isoCode + ".json";
    }


    /**
     * Reads the five strings in the same order writeToParcel writes them; reordering either side
     * would swap field values, since strings are read back by position.
     */
    protected PixabaySearchRecommend(Parcel in) {
        uid = in.readString();
        keywords = in.readString();
        category = in.readString();
        english = in.readString();
        korean = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(keywords);
        dest.writeString(category);
        dest.writeString(english);
        dest.writeString(korean);
    }

    public String getCategory() {
        return category;
    }

    public String getEnglish() {
        return english;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getKorean() {
        return korean;
    }

    public String getUid() {
        return uid;
    }

}
