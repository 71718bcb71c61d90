/*
 * Holds editor constants: default alpha values, padding in dp, a translucent drag color, and
 * integer style ids from 0 to 41. Three static helpers classify a style id. They tell whether it
 * is an alpha style or a text style, and pick its default alpha, which for solid shapes also
 * depends on the StyleType.
 */
package com.dravaro.gulgram.ui.edit;

import com.dravaro.gulgram.ui.edit.style.StyleType;

public class EditConfig {
	/**
	 * Alpha values are on a 0 to 255 scale; 255 is fully opaque.
	 */
	public static final int DEFAULT_ALPHA = 255;
	/**
	 * Integer arithmetic: 255 * 3 / 4 is 765 / 4, which is 191.
	 */
	public static final int DEFAULT_ALPHA_TEXT = 255 * 3 / 4;
	/**
	 * 255 * 2 / 3 is 510 / 3, which is 170.
	 */
	public static final int DEFAULT_ALPHA_OUTLINE = 255 * 2 / 3;
	public static final int DEFAULT_ALPHA_GRADIENT = 192;
	public static final int DEFAULT_ALPHA_SOLID = 128;
	public static final int DEFAULT_ALPHA_RADIAL = 48;
	public static final int DEFAULT_ALPHA_STROKE = 255;
	/**
	 * Opaque black in ARGB.
	 */
	public static final int DEFAULT_STYLE_COLOR = 0xFF000000;

	/**
	 * Values are in dp and must be converted to pixels before use.
	 */
	public static final int STYLE_TEXT_VIEW_HORIZONTAL_PADDING_DP = 16;
	public static final int STYLE_TEXT_VIEW_VERTICAL_PADDING_DP = 8;

	/**
	 * Black with alpha 0x40, which is 64 out of 255.
	 */
	public static final int DRAG_BACKGROUND_COLOR = 0x40000000;

	/**
	 * Style ids are used as switch case labels below, so each value must stay unique or the
	 * switches will not compile.
	 */
	public static final int STYLE_CENTER_NONE = 0;
	public static final int STYLE_CENTER_CIRCLE_GRADIENT_IN = 1;
	public static final int STYLE_CENTER_CIRCLE_GRADIENT_OUT = 2;
	public static final int STYLE_CENTER_ALPHA_FULL = 3;
	public static final int STYLE_CENTER_ALPHA_HORIZONTAL = 4;
	public static final int STYLE_CENTER_ALPHA_VERTICAL = 5;

	public static final int STYLE_CENTER_RECTANGLE_SOLIDE1 = 6;
	public static final int STYLE_CENTER_RECTANGLE_SOLIDE2 = 7;
	public static final int STYLE_CENTER_CIRCLE_SOLIDE = 8;

	public static final int STYLE_CENTER_RECTANGLE_STROKE1 = 9;
	public static final int STYLE_CENTER_RECTANGLE_STROKE2 = 10;
	public static final int STYLE_CENTER_RECTANGLE_STROKE3 = 11;
	public static final int STYLE_CENTER_RECTANGLE_STROKE4 = 12;
	public static final int STYLE_CENTER_RECTANGLE_STROKE5 = 13;
	public static final int STYLE_CENTER_RECTANGLE_STROKE6 = 14;
	public static final int STYLE_CENTER_RECTANGLE_STROKE7 = 15;
	public static final int STYLE_CENTER_RECTANGLE_STROKE8 = 16;

	public static final int STYLE_CENTER_LINE_STROKE1 = 17;
	public static final int STYLE_CENTER_LINE_STROKE2 = 18;
	public static final int STYLE_CENTER_LINE_STROKE3 = 19;
	public static final int STYLE_CENTER_LINE_STROKE4 = 20;
	public static final int STYLE_CENTER_LINE_STROKE5 = 21;
	public static final int STYLE_CENTER_LINE_STROKE6 = 22;

	public static final int STYLE_CENTER_CIRCLE_STROKE1 = 23;
	public static final int STYLE_CENTER_CIRCLE_STROKE2 = 24;
	public static final int STYLE_CENTER_CIRCLE_STROKE3 = 25;
	public static final int STYLE_CENTER_CIRCLE_STROKE4 = 26;

	public static final int STYLE_LEFT_ALPHA = 27;
	public static final int STYLE_LEFT_GRADIENT = 28;
	public static final int STYLE_RIGHT_ALPHA = 29;
	public static final int STYLE_RIGHT_GRADIENT = 30;

	public static final int STYLE_TOP_ALPHA = 31;
	public static final int STYLE_TOP_GRADIENT = 32;

	public static final int STYLE_BOTTOM_ALPHA = 33;
	public static final int STYLE_BOTTOM_GRADIENT = 34;

	//  글자
	public static final int STYLE_TEXT_OUTLINE = 35;

	public static final int STYLE_TEXT_BACKGROUND_ROUNDED = 36;
	public static final int STYLE_TEXT_BACKGROUND_BOX = 37;
	public static final int STYLE_TEXT_BACKGROUND_LINE_ROUNDED = 38;
	public static final int STYLE_TEXT_BACKGROUND_LINE_BOX = 39;
	public static final int STYLE_TEXT_BACKGROUND_FULL_ROUNDED = 40;
	public static final int STYLE_TEXT_BACKGROUND_FULL_BOX = 41;

	/**
	 * Lists each style id from 0 to 41 exactly once, in a sequence that groups styles by kind
	 * rather than by numeric value; the array is not final.
	 */
	public static int[] PHOTO_STYLE = {
			STYLE_CENTER_NONE,

			STYLE_TEXT_OUTLINE,
			STYLE_TEXT_BACKGROUND_ROUNDED,
			STYLE_TEXT_BACKGROUND_BOX,
			STYLE_TEXT_BACKGROUND_LINE_ROUNDED,
			STYLE_TEXT_BACKGROUND_LINE_BOX,
			STYLE_TEXT_BACKGROUND_FULL_ROUNDED,
			STYLE_TEXT_BACKGROUND_FULL_BOX,

			STYLE_CENTER_CIRCLE_GRADIENT_IN,
			STYLE_CENTER_CIRCLE_GRADIENT_OUT,
			STYLE_CENTER_ALPHA_FULL,
			STYLE_CENTER_ALPHA_HORIZONTAL,
			STYLE_CENTER_ALPHA_VERTICAL,

			STYLE_BOTTOM_GRADIENT,
			STYLE_TOP_GRADIENT,
			STYLE_LEFT_GRADIENT,
			STYLE_RIGHT_GRADIENT,

			STYLE_LEFT_ALPHA,
			STYLE_TOP_ALPHA,
			STYLE_RIGHT_ALPHA,

			STYLE_BOTTOM_ALPHA,

			STYLE_CENTER_RECTANGLE_SOLIDE1,
			STYLE_CENTER_RECTANGLE_SOLIDE2,

			STYLE_CENTER_RECTANGLE_STROKE1,
			STYLE_CENTER_RECTANGLE_STROKE2,
			STYLE_CENTER_RECTANGLE_STROKE3,
			STYLE_CENTER_RECTANGLE_STROKE4,
			STYLE_CENTER_RECTANGLE_STROKE5,
			STYLE_CENTER_RECTANGLE_STROKE6,
			STYLE_CENTER_RECTANGLE_STROKE7,
			STYLE_CENTER_RECTANGLE_STROKE8,

			STYLE_CENTER_LINE_STROKE1,
			STYLE_CENTER_LINE_STROKE2,
			STYLE_CENTER_LINE_STROKE3,
			STYLE_CENTER_LINE_STROKE4,
			STYLE_CENTER_LINE_STROKE5,
			STYLE_CENTER_LINE_STROKE6,

			STYLE_CENTER_CIRCLE_SOLIDE,

			STYLE_CENTER_CIRCLE_STROKE1,
			STYLE_CENTER_CIRCLE_STROKE2,
			STYLE_CENTER_CIRCLE_STROKE3,
			STYLE_CENTER_CIRCLE_STROKE4,
	};

	/**
	 * Returns true for ids 1 to 5 and 27 to 34, which covers the center gradient and alpha styles
	 * and the edge styles; every other id, including unknown ones, gives false.
	 */
	public static boolean IsAlphaStyle(int index){
		switch (index){
			case STYLE_CENTER_CIRCLE_GRADIENT_IN:
			case STYLE_CENTER_CIRCLE_GRADIENT_OUT:
			case STYLE_CENTER_ALPHA_FULL:
			case STYLE_CENTER_ALPHA_HORIZONTAL:
			case STYLE_CENTER_ALPHA_VERTICAL:
			case STYLE_LEFT_GRADIENT:
			case STYLE_LEFT_ALPHA:
			case STYLE_TOP_GRADIENT:
			case STYLE_TOP_ALPHA:
			case STYLE_RIGHT_GRADIENT:
			case STYLE_RIGHT_ALPHA:
			case STYLE_BOTTOM_GRADIENT:
			case STYLE_BOTTOM_ALPHA:
				return true;
		}
		return false;
	}

	/**
	 * True only for ids 35 to 41, the outline and text background styles.
	 */
	public static boolean IsTextStyle(int index){
		return (index == STYLE_TEXT_OUTLINE
				|| index == STYLE_TEXT_BACKGROUND_ROUNDED
				|| index == STYLE_TEXT_BACKGROUND_BOX
				|| index == STYLE_TEXT_BACKGROUND_LINE_ROUNDED
				|| index == STYLE_TEXT_BACKGROUND_LINE_BOX
				|| index == STYLE_TEXT_BACKGROUND_FULL_ROUNDED
				|| index == STYLE_TEXT_BACKGROUND_FULL_BOX);
	}

	/**
	 * Maps a style id to its default alpha. For example, STYLE_LEFT_ALPHA (27) gives 128,
	 * STYLE_CENTER_CIRCLE_GRADIENT_IN (1) gives 48, and STYLE_TEXT_OUTLINE gives 170.
	 */
	public static int GetStyleAlpha(final StyleType styleType, final int index){
		switch (index){
			case STYLE_LEFT_GRADIENT:
			case STYLE_RIGHT_GRADIENT:
			case STYLE_TOP_GRADIENT:
			case STYLE_BOTTOM_GRADIENT:
				return DEFAULT_ALPHA_GRADIENT;

			case STYLE_LEFT_ALPHA:
			case STYLE_RIGHT_ALPHA:
			case STYLE_TOP_ALPHA:
			case STYLE_BOTTOM_ALPHA:
				return DEFAULT_ALPHA_SOLID;

			case STYLE_CENTER_CIRCLE_GRADIENT_IN:
			case STYLE_CENTER_CIRCLE_GRADIENT_OUT:
				return DEFAULT_ALPHA_RADIAL;

			case STYLE_CENTER_ALPHA_FULL:
			case STYLE_CENTER_ALPHA_HORIZONTAL:
			case STYLE_CENTER_ALPHA_VERTICAL:
				return DEFAULT_ALPHA_SOLID;


			case STYLE_CENTER_RECTANGLE_SOLIDE1:
			case STYLE_CENTER_RECTANGLE_SOLIDE2:
			case STYLE_CENTER_CIRCLE_SOLIDE:
				// Only the solid shapes depend on styleType: COLOR gives full 255, and any other
				// type gives 128.
				return styleType == StyleType.COLOR ? DEFAULT_ALPHA : DEFAULT_ALPHA_SOLID;

			case STYLE_CENTER_RECTANGLE_STROKE1:
			case STYLE_CENTER_RECTANGLE_STROKE2:
			case STYLE_CENTER_RECTANGLE_STROKE3:
			case STYLE_CENTER_RECTANGLE_STROKE4:
			case STYLE_CENTER_RECTANGLE_STROKE5:
			case STYLE_CENTER_RECTANGLE_STROKE6:
			case STYLE_CENTER_RECTANGLE_STROKE7:
			case STYLE_CENTER_RECTANGLE_STROKE8:
			case STYLE_CENTER_LINE_STROKE1:
			case STYLE_CENTER_LINE_STROKE2:
			case STYLE_CENTER_LINE_STROKE3:
			case STYLE_CENTER_LINE_STROKE4:
			case STYLE_CENTER_LINE_STROKE5:
			case STYLE_CENTER_LINE_STROKE6:

			case STYLE_CENTER_CIRCLE_STROKE1:
			case STYLE_CENTER_CIRCLE_STROKE2:
			case STYLE_CENTER_CIRCLE_STROKE3:
			case STYLE_CENTER_CIRCLE_STROKE4:
				return DEFAULT_ALPHA_STROKE;

			case STYLE_TEXT_OUTLINE:
				return DEFAULT_ALPHA_OUTLINE;

			case STYLE_CENTER_NONE:
				return DEFAULT_ALPHA;

			// Reached by the text background styles 36 to 41 and by any id outside 0 to 41, all of
			// which get 191; for example, STYLE_TEXT_BACKGROUND_BOX gives 191.
			default:
				return DEFAULT_ALPHA_TEXT;
		}
	}
}
