/*
 * Lists the image categories, each pairing a lowercase key with a Korean display label. The key
 * feeds both the cache file name and the non-Korean alias, while getAlias returns the Korean label
 * only when asked for it.
 */
package com.dravaro.gulgram.pixabay.params;

/**
 * 픽사베이 카테고리
 */
public enum PixabayCategory {
    ALL("all", "전체"),
    BACKGROUNDS("backgrounds", "배경"),
    FASHION("fashion", "패션"),
    NATURE("nature", "자연"),
    SCIENCE("science", "과학"),
    EDUCATION("education", "교육"),
    FEELINGS("feelings", "감정"),
    HEALTH("health", "건강"),
    PEOPLE("people", "사람들"),
    RELIGION("religion", "종교"),
    PLACES("places", "장소"),
    ANIMALS("animals", "동물"),
    INDUSTRY("industry", "산업"),
    COMPUTER("computer", "컴퓨터"),
    FOOD("food", "음식"),
    SPORTS("sports", "스포츠"),
    TRANSPORTATION("transportation", "교통"),
    TRAVEL("travel", "여행"),
    BUILDINGS("buildings", "건물"),
    BUSINESS("business", "비즈니스"),
    MUSIC("music", "음악");

    private final String categoryName;
    private final String kr;

    PixabayCategory(String categoryName, String kr) {
        this.categoryName = categoryName;
        this.kr = kr;
    }

    /**
     * Builds a cache file name from the key and the paging and locale values; e.g. NATURE with
     * page 2, size 20 and iso "ko" gives category_nature_2_20_ko.json.
     */
    public String getJsonFileName(int pageIndex, int pageSize, String isoCode) {
        return "category_" + this.categoryName + "_" + pageIndex + "_" + pageSize + "_" + isoCode + ".json";

    }

    public static PixabayCategory[] getArray() {
        return PixabayCategory.values();
    }

    public String getAlias(boolean isKorean) {
        return isKorean ? this.kr : this.categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
