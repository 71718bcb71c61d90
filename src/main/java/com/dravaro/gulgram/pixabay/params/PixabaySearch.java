/*
 * Defines the preset search themes, each holding a query uid, a keyword, a category key and
 * English and Korean labels. getAlias picks the label according to AndroidUtils.isKorea,
 * fromString maps a stored uid back to a theme, and getJsonFileName derives a cache file name from
 * the uid and paging values.
 */
package com.dravaro.gulgram.pixabay.params;

import com.dravaro.gulgram.utils.AndroidUtils;

import java.util.Arrays;
import java.util.List;

/**
 * pixabay 검색 파라미터
 */
public enum PixabaySearch {

    /**
     * Arguments are uid, keyword, category key, English label and Korean label, in that order; the
     * uid need not match the label, as BEACH queries "sand" and CAT queries "kitten".
     */
    LOVE("love", "사랑", "feelings", "Love", "사랑"),
    HAPPY("happy", "행복", "feelings", "Happy", "행복"),
    SAD("sad", "슬픔", "feelings", "Sad", "슬픔"),
    BIRTHDAY("birthday", "생일", "food", "Birthday", "생일"),
    CELEBRATION("celebration", "축하", "feelings", "Celebration", "축하"),
    THANKS("thanks", "감사", "feelings", "Thanks", "감사"),

    SUNRISE("sunrise", "sunrise", "nature", "Sunrise", "해돋이"),
    SUNSET("sunset", "sunset", "nature", "Sunset", "노을"),
    BEACH("sand", "해변", "nature", "Beach", "해변"),
    SPRING("spring", "봄", "nature", "Spring", "봄"),
    /**
     * SUMMER and WINTER are the only themes with an empty category string.
     */
    SUMMER("summer", "여름", "", "Summer", "여름"),
    FALL("fall", "가을", "nature", "Fall", "가을"),
    WINTER("winter", "겨울", "", "Winter", "겨울"),
    SNOW("snow", "snow", "nature", "Snow", "눈"),
    FOREST("forest", "숲", "nature", "Forest", "숲"),
    MOUNTAIN("mountain", "산", "nature", "Mountain", "산"),
    FIELD("fields", "필드", "nature", "Field", "들"),
    SEA("sea", "바다", "nature", "Sea", "바다"),
    SKY("sky", "sky", "nature", "Sky", "하늘"),
    MOON("moon", "moon", "nature", "Moon", "달"),
    STAR("star", "밤하늘", "nature", "Star", "별"),

    CITY("building", "도시", "buildings", "City", "도시"),
    SKYLINE("skyline", "skyline", "buildings", "Skyline", "스카이라인"),

    HIGHWAY("highway", "highway", "backgrounds", "Highway", "도로"),
    FANTASY("fantasy", "fantasy", "backgrounds", "Fantasy", "판타지"),
    SPLASHING("splashing", "splashing", "backgrounds", "Splashing", "스플래쉬"),

    VINTAGE("vintage", "vintage", "backgrounds", "Vintage", "빈티지"),

    BUSINESS("business", "business", "business", "Business", "비지니스"),
    MUSIC("music", "music", "music", "Music", "음악"),
    RAINDROP("raindrop", "raindrop", "nature", "Raindrop", "빗방울"),
    PATTERN("pattern", "pattern", "backgrounds", "Pattern", "패턴"),
    HEART("heart", "heart", "feelings", "Heart", "하트"),
    BALLOON("balloon", "balloon", "fashion", "Balloon", "풍선"),

    PEN("pen", "pen", "industry", "Pen", "펜"),
    PAPER("paper", "종이", "industry", "Paper", "종이"),
    BOOK("book", "book", "industry", "Book", "책"),
    COFFEE("coffee", "coffee", "backgrounds", "Coffee", "커피"),
    CAMERA("camera", "camera", "industry", "Camera", "카메라"),

    FLOWERS("flowers", "flowers", "nature", "Flowers", "꽃"),

    CAT("kitten", "kitten", "animals", "Cat", "고양이"),
    DOG("dog", "dog", "animals", "Dog", "강아지"),
    ANIMAL("animal", "animal", "animals", "Animal", "동물");

    private final String uid;
    private final String keywords;
    private final String category;
    private final String english;
    private final String korean;

    PixabaySearch(String uid, String keyword, String category, String english, String korean) {
        this.uid = uid;
        this.keywords = keyword;
        this.category = category;
        this.english = english;
        this.korean = korean;
    }

    /**
     * Returns the Korean label when AndroidUtils.isKorea() is true and the English label
     * otherwise, so CITY shows as 도시 or City.
     */
    public String getAlias() {
        if (AndroidUtils.isKorea()) {
            return this.korean;
        }
        return this.english;
    }

    /**
     * Spaces are stripped from the uid so a multi-word uid stays one token; e.g. SEA with page 1,
     * size 20 and iso "ko" gives search_sea_1_20_ko.json.
     */
    public String getJsonFileName(int pageIndex, int pageSize, String isoCode) {
        return "search_" + this.uid.replace(" ", "") + "_" + pageIndex + "_" + pageSize + "_" + isoCode + ".json";
    }


    /**
     * Arrays.asList returns a fixed-size list, so callers cannot add or remove themes through it.
     */
    public static List<PixabaySearch> getItemList() {
        return Arrays.asList(PixabaySearch.values());
    }

    /**
     * Matches on the uid rather than the constant name, ignoring case: "Kitten" gives CAT, but
     * "cat" matches nothing and falls back to LOVE, as null does.
     */
    public static PixabaySearch fromString(String uid) {
        for (PixabaySearch themeItem : values()) {
            if (themeItem.getUid().equalsIgnoreCase(uid)) {
                return themeItem;
            }
        }
        return LOVE;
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
