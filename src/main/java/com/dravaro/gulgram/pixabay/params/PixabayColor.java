/*
 * Lists the color filters, each with a lowercase alias and a hex swatch value. fromString maps a
 * text alias back to a constant, and getJsonFileName builds a per-color cache file name.
 */
package com.dravaro.gulgram.pixabay.params;

import java.util.Arrays;
import java.util.List;

public enum PixabayColor {
    GRAYSCALE("grayscale", "#b0b0b0"),
    RED("red", "#ff001b"),
    ORANGE("orange", "#ffb033"),
    YELLOW("yellow", "#ffec37"),
    GREEN("green", "#00dd2c"),
    TURQUOISE("turquoise", "#00d2e2"),
    BLUE("blue", "#0000f8"),
    WHITE("white", "#ffffff"),
    PINK("pink", "#fbb9fc"),
    LILAC("lilac", "#c834f0"),
    BLACK("black", "#000000"),
    BROWN("brown", "#a44a17");

    private final String alias;
    private final String hexCode;

    PixabayColor(String alias, String hexCode) {
        this.alias = alias;
        this.hexCode = hexCode;
    }

    /**
     * Matches case-insensitively, so "RED" and "red" both give RED; any unmatched text, including
     * null, falls back to GRAYSCALE.
     */
    public static PixabayColor fromString(String json) {
        for (PixabayColor color : values()) {
            if (color.getAlias().equalsIgnoreCase(json)) {
                return color;
            }
        }
        return GRAYSCALE;
    }

    public static List<PixabayColor> getItemList() {
        return Arrays.asList(PixabayColor.values());
    }

    /**
     * For example, BLUE with page 1, size 30 and iso "en" gives color_blue_1_30_en.json.
     */
    public String getJsonFileName(int pageIndex, int pageSize, String isoCode) {
        return "color_" + this.alias + "_" + pageIndex + "_" + pageSize + "_" + isoCode + ".json";

    }

    public String getAlias() {
        return this.alias;
    }

    public String getHexCode() {
        return this.hexCode;
    }
}
