package com.dravaro.gulgram.ui.edit.style;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * 색상 스타일 유틸리티 클래스
 * 텍스트 색상과 배경 색상에 따라 적절한 색상을 계산하는 메서드들을 제공합니다.
 */
public class StyleColorUtil {

    /**
     * Colors with relative luminance below 0.5 count as dark and are lightened; all others are
     * darkened.
     */
    private static final double LUMINANCE_THRESHOLD = 0.5;

    /**
     * 주어진 색상에 대해 적절한 대비 색상을 반환합니다.
     *
     * @param baseColor 기본 색상
     * @return 대비 색상 (어두운 배경엔 밝은 색, 밝은 배경엔 어두운 색)
     */
    public static int getContrastColor(int baseColor) {
        // Pure black and white map to each other exactly. Shifting black's lightness by 0.8 would
        // give light grey, not white.
        if (baseColor == Color.BLACK) {
            return Color.WHITE;
        }
        if (baseColor == Color.WHITE) {
            return Color.BLACK;
        }
        return adjustColorBasedOnLuminance(baseColor, 0.8f);
    }

    /**
     * 기본 색상의 밝기를 기반으로 색상을 조정합니다.
     *
     * @param baseColor 기본 색상
     * @param percent   조정 비율 (0~1)
     * @return 밝기가 조정된 색상
     */
    public static int adjustColorBasedOnLuminance(int baseColor, float percent) {
        double luminance = ColorUtils.calculateLuminance(baseColor);
        if (luminance < LUMINANCE_THRESHOLD) {
            return lightenColor(baseColor, percent);
        }
        return darkenColor(baseColor, percent);
    }

    private static int lightenColor(int baseColor, float percent) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(baseColor, hsl);
        // Lightness is clamped at 1. For example, 0.3 + 0.8 becomes 1.0, which is white for any
        // hue.
        hsl[2] = Math.min(1.0f, hsl[2] + percent);
        return ColorUtils.HSLToColor(hsl);
    }

    private static int darkenColor(int baseColor, float percent) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(baseColor, hsl);
        // Lightness is clamped at 0. For example, 0.6 - 0.8 becomes 0, which is black.
        hsl[2] = Math.max(0.0f, hsl[2] - percent);
        return ColorUtils.HSLToColor(hsl);
    }

    /**
     * 선택된 색상의 반대 색상을 계산합니다.
     *
     * @param baseColor 기본 색상
     * @return 반대 색상
     */
    public static int getOppositeColor(int baseColor) {
        // Alpha is kept and RGB is inverted. For example, 0xFF336699 becomes 0xFFCC9966.
        int alpha = (baseColor >> 24) & 0xFF;
        int red = 255 - ((baseColor >> 16) & 0xFF);
        int green = 255 - ((baseColor >> 8) & 0xFF);
        int blue = 255 - (baseColor & 0xFF);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
