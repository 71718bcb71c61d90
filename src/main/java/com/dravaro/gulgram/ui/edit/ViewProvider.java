/*
 * Renders an edit preview onto a Canvas in one pass. It paints a background colour and a stretched
 * thumbnail, then a decoration chosen by shapeType and placed relative to the text rectangle. The
 * text bitmap follows, optionally rotated about its centre, then the condition and badge bitmaps,
 * and last an optional debug grid with guides. The one lazily created instance owns reusable
 * Paint, Rect and Matrix objects, so each draw call overwrites colours, stroke widths, shaders and
 * scratch rects left by the previous call. draw sets mCanvasRect first; the private helpers then
 * read it and read or write mDestRect.
 */
package com.dravaro.gulgram.ui.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.dravaro.gulgram.R;

public class ViewProvider {

    /**
     * Created by the first getInstance call and reused afterwards, so every caller shares the same
     * paints and scratch rects.
     */
    private static ViewProvider INSTANCE = null;

    public static ViewProvider getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ViewProvider();
        }
        return INSTANCE;
    }

    /**
     * Keeps the RGB bytes of a colour and clears its alpha byte, so a new alpha can be ORed in.
     * For example, 0xFF3366CC & MASK_COLOR gives 0x003366CC.
     */
    private static final int MASK_COLOR = 0x00FFFFFF;


    /** 캔버스에 보여질 Rect 객체 **/
    private Rect mCanvasRect = new Rect();

    /** 도형을 그릴 때 사용하는 임시 Rect 객체 **/
    private Rect mDestRect = new Rect();

    /** 비트맵 등의 원본 영역에 사용되는 임시 Rect 객체 **/
    private Rect mBitmapSrcRect = new Rect();

    /** 그리기 전에 초기화되는 Matrix 객체 **/
    private Matrix mMatrix = new Matrix();

    /** 도형의 내부 채우기를 위한 Paint 객체**/
    private Paint mAlphaPaint;

    /** 도형의 외곽 라인을 그리기 위한 Paint 객체 **/
    private Paint mStrokePaint;

    /** Shader로 그라데이션을 그릴 때 사용하는 Paint 객체 **/
    private Paint mShaderPaint;


    /** 디버깅을 위해 사용되는 Paint 객체 **/
    private Paint mDebugPaint;


    /** 비트맵 그릴 때 사용하는 Paint 객체 **/
    private Paint mBitmapPaint;


    /** Private Constructor for singleton **/
    private ViewProvider() {
        // Every paint is built once here; colour, stroke width and shader are set again inside
        // draw before each use, because earlier calls leave them changed.
        mAlphaPaint = new Paint();
        mAlphaPaint.setStyle(Paint.Style.FILL);
        mAlphaPaint.setAntiAlias(true);

        mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setAntiAlias(true);

        mShaderPaint = new Paint();
        mShaderPaint.setAntiAlias(true);

        mDebugPaint = new Paint();
        mDebugPaint.setColor(Color.RED);

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
    }


    /***
     * Canvas에 이미지, 도형 등을 그려주는 메소드
     *
     * @param canvas canvas 객체
     * @param thumbBitmap 썸네일 이미지(배경으로 표시되는)
     * @param shapeType 도형 종류
     * @param shapeColor 도형 색깔
     * @param shapeOpacity 도형 투명도
     * @param textBitmap 텍스트 비트맵
     * @param textRect 텍스트 비트맵 Rect
     * @param textAngle 텍스트 비트맵 회전 각도
     * @param conditionBitmapX 조건 모양 비트맵
     * @param conditionRect 조건 모양 비트맵 Rect
     * @param badgeBitmap 배지 비트맵
     * @param badgeRect 배지 비트맵 Rect
     * @param frameRect 디버깅 레벨 5에서 가이드선 기준이 되는 Rect
     * @param debugLevel 디버깅 레벨
     * @param isMinimal true이면 contrastOffset을 0으로 사용
     * @param contrastOffset 주석 선을 그릴 때 사용하는 inset 오프셋
     */
    public void draw(Canvas canvas
            , Bitmap thumbBitmap
            , int shapeType
            , int shapeColor
            , int shapeOpacity
            , Bitmap textBitmap
            , Rect textRect
            , int textAngle
            , Bitmap conditionBitmapX
            , Rect conditionRect
            , Bitmap badgeBitmap
            , Rect badgeRect
            , Rect frameRect
            , int debugLevel
            , boolean isMinimal
            , int contrastOffset) {
        //1. 캔버스가 null일 경우 함수 종료
        if (canvas == null) {
            // Returns before touching any shared state, so nothing is drawn or changed.
            return;
        }

        //2. 전달받은 파라미터의 예외 처리
        if (isMinimal) contrastOffset = 0;
        // shapeColor -1 is 0xFFFFFFFF as an ARGB int (opaque white), and only that value switches
        // the background to grey. Any other colour keeps a white background.
        int backgroundColor = 0xFFFFFFFF;
        if(shapeColor == -1) {
            backgroundColor = 0xFFA0A0A0;
        }

        //3. canvas의 기본 색상 채우기
        canvas.drawColor(backgroundColor);

        //4. 캔버스 사이즈 렉트 업데이트
        mCanvasRect.set(0, 0, canvas.getWidth(), canvas.getHeight());

        //5. 캔버스의 보이는 면의 길이 구하기
        int visibleSize = (canvas.getWidth() < canvas.getHeight()) ? canvas.getWidth() : canvas.getHeight();
        //현재 디바이스의 사이즈에 맞는 패딩 사이즈를 구하기
        int paddingSize = EditConfig.GetTextPaddingSize(visibleSize);

        //6. 캔버스를 가로로 3분하여 1/3에 해당하는 길이 구하기
        int areaWidth = (int)(canvas.getWidth() / 3);

        //7. 썸네일 사진이 있을 경우 썸네일 사진 그려주기
        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            // The source rect is the whole thumbnail and the destination is the whole canvas, so
            // the image is stretched to fill it without keeping its aspect ratio.
            mBitmapSrcRect.set(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
            canvas.drawBitmap(thumbBitmap, mBitmapSrcRect, mCanvasRect, null);
        }

        //8. 텍스트 영역이 있을 경우 도형 그리기
        if (textRect != null && !textRect.isEmpty()) {
            //shapeOpacity 바탕으로 alphaColor, lightAlphaColor, darkAlphaColor 색상 구하기
            int colorAlpha = shapeOpacity << 24;
            int alphaColor = colorAlpha | (shapeColor & MASK_COLOR);
            // The light and dark variants ignore shapeOpacity and use fixed alphas of 0xF0 and
            // 0xE0 with the same RGB. They serve only as gradient end colours.
            int lightAlphaColor = (0xF0000000) | (shapeColor & MASK_COLOR);
            int darkAlphaColor = (0xE0000000) | (shapeColor & MASK_COLOR);

            //9. stroke 및 패딩 사이즈 구하기
            float strokeWidth = EditConfig.GetThinWidth(canvas);
            float strokeWidthThick = EditConfig.GetThickWidth(canvas);
            float strokePadding = EditConfig.GetPaddingWidth(canvas);

            //10. 매트릭스 초기화
            mMatrix.reset();

            //11. 도형의 알파값 설정
            mAlphaPaint.setColor(alphaColor);
            mStrokePaint.setColor(alphaColor);

            //12. 도형의 종류에 따라 외형 그리기
            switch (shapeType) {
                // Fills the canvas with shapeColor, including its own alpha, only when there is no
                // thumbnail; with a thumbnail nothing is drawn.
                case 0:
                    if (thumbBitmap == null) {
                        mAlphaPaint.setColor(shapeColor);
                        canvas.drawRect(mCanvasRect, mAlphaPaint);
                    }
                    break;
                case 1:
                {
                    // The radius is the longer side times 0.7071 (about 1/√2). For 1080x1920 that
                    // is about 1357.6 px. The gradient runs from alphaColor at the centre to the
                    // 0xF0 variant at the rim, and CLAMP holds the rim colour beyond the radius.
                    int size = (canvas.getWidth() > canvas.getHeight()) ? canvas.getWidth() : canvas.getHeight();

                    RadialGradient shader = new RadialGradient(
                            canvas.getWidth() / 2,
                            canvas.getHeight() / 2,
                            size * (float)0.7071,
                            alphaColor,
                            lightAlphaColor,
                            Shader.TileMode.CLAMP);
                    // The shader stays attached to mShaderPaint after draw returns; the next
                    // gradient case replaces it.
                    mShaderPaint.setShader(shader);
                    canvas.drawRect(mCanvasRect, mShaderPaint);
                }
                break;
                case 2:
                {
                    int size = (canvas.getWidth() > canvas.getHeight()) ? canvas.getWidth() : canvas.getHeight();
                    // Same geometry as case 1, but the centre is the darker 0xE0 colour fading to
                    // alphaColor at the rim.
                    RadialGradient shader = new RadialGradient(
                            canvas.getWidth() / 2,
                            canvas.getHeight() / 2,
                            size * (float)0.7071,
                            darkAlphaColor,
                            alphaColor,
                            Shader.TileMode.CLAMP);
                    mShaderPaint.setShader(shader);
                    canvas.drawRect(mCanvasRect, mShaderPaint);
                }
                break;
                case 3:
                    mAlphaPaint.setColor(alphaColor);
                    canvas.drawRect(mCanvasRect, mAlphaPaint);
                    break;
                case 4:
                    // 텍스트 높이를 기준으로 한 가로 띠
                    mAlphaPaint.setColor(alphaColor);
                    // The band spans the full width and the text's vertical extent, grown by
                    // paddingSize above and below.
                    mDestRect.set(0, textRect.top, mCanvasRect.right, textRect.bottom);
                    mDestRect.inset(0, -paddingSize);
                    int minHeight = (int)(canvas.getHeight() / 3);
                    // Bands shorter than a third of the canvas height grow evenly to that height.
                    // For example, height 1200 with text at 500..560 and padding 20 gives 480..580
                    // (100 px), then an inset of -150 gives 330..730. Integer division can leave
                    // the band one pixel short when the gap is odd.
                    if (mDestRect.height() < minHeight) {
                        mDestRect.inset(0, -(minHeight - mDestRect.height()) / 2);
                    }
                    canvas.drawRect(mDestRect, mAlphaPaint);
                    break;
                case 5:
                    // 텍스트 너비를 기준으로 한 세로 띠
                    mAlphaPaint.setColor(alphaColor);
                    // Vertical counterpart of case 4: full height, the text's horizontal extent
                    // plus paddingSize each side, widened to at least a third of the canvas width.
                    mDestRect.set(textRect.left, 0, textRect.right, mCanvasRect.bottom);
                    mDestRect.inset(-paddingSize, 0);
                    int minWidth = (int)(canvas.getWidth() / 3);
                    if (mDestRect.width() < minWidth) {
                        mDestRect.inset(-(minWidth - mDestRect.width()) / 2, 0);
                    }
                    canvas.drawRect(mDestRect, mAlphaPaint);
                    break;
                case 6:
                case 7:
                    // Without a thumbnail, the canvas is filled with shapeColor and the box is
                    // drawn in backgroundColor, so it appears cut out. With a thumbnail the box
                    // uses alphaColor.
                    if (thumbBitmap == null) {
                        mAlphaPaint.setColor(shapeColor);
                        canvas.drawRect(mCanvasRect, mAlphaPaint);
                        mAlphaPaint.setColor(backgroundColor);
                    }
                    // Multiplier 1 adds one paddingSize around the squared text area; case 6 then
                    // rounds the corners with radius paddingSize.
                    setTextDestRect(canvas, textRect, 1);
                    if (shapeType == 6) {
                        RectF rect = new RectF(mDestRect);
                        canvas.drawRoundRect(rect, (float) paddingSize, (float) paddingSize, mAlphaPaint);
                    } else {
                        canvas.drawRect(mDestRect, mAlphaPaint);
                    }
                    break;
                case 8:
                    if (thumbBitmap == null) {
                        mAlphaPaint.setColor(shapeColor);
                        canvas.drawRect(mCanvasRect, mAlphaPaint);
                        mAlphaPaint.setColor(backgroundColor);
                    }
                    // Uses twice the padding, and the circle is inscribed in the square mDestRect
                    // (radius is half its width, rounded down).
                    setTextDestRect(canvas, textRect, 2);
                    canvas.drawCircle(mDestRect.centerX(), mDestRect.centerY(),
                            (mDestRect.width() / 2), mAlphaPaint);
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    // 사각형 외곽선 계열
                    if (thumbBitmap == null) {
                        mAlphaPaint.setColor(shapeColor);
                        canvas.drawRect(mCanvasRect, mAlphaPaint);
                        mStrokePaint.setColor(backgroundColor);
                    }
                    // Resets the width on every call, because cases 13, 14, 25 and 26 leave the
                    // thick width on the shared paint.
                    mStrokePaint.setStrokeWidth(strokeWidth);
                    setTextDestRect(canvas, textRect, 1);
                    if (shapeType == 9) {
                        RectF rect = new RectF(mDestRect);
                        canvas.drawRoundRect(rect, (float)paddingSize, (float)paddingSize, mStrokePaint);
                    } else if (shapeType == 10) {
                        canvas.drawRect(mDestRect, mStrokePaint);
                    } else if (shapeType == 11) {
                        canvas.drawRect(mDestRect, mStrokePaint);
                        // The second outline is grown by one stroke width plus the padding on
                        // every side, giving a double frame. The float sum is truncated to int.
                        mDestRect.inset(-(int)(strokeWidth + strokePadding), -(int)(strokeWidth + strokePadding));
                        canvas.drawRect(mDestRect, mStrokePaint);
                    } else if (shapeType == 12) {
                        int offset = (int)(strokeWidth + strokePadding);
                        // The first rect is shifted up-left by half the offset and the second
                        // down-right by a whole offset. With an offset of 10, the two outlines sit
                        // at (-5,-5) and (+5,+5) from the text square.
                        mDestRect.offset(-offset / 2, -offset / 2);
                        canvas.drawRect(mDestRect, mStrokePaint);
                        mDestRect.offset(offset, offset);
                        canvas.drawRect(mDestRect, mStrokePaint);
                    } else if (shapeType == 13) {
                        canvas.drawRect(mDestRect, mStrokePaint);
                        mStrokePaint.setStrokeWidth(strokeWidthThick);
                        // Strokes are centred on their path, so half of each width plus
                        // strokePadding leaves exactly strokePadding between the inner edge of the
                        // thin line and the outer edge of the thick one. For example, widths 2 and
                        // 6 with padding 4 give an offset of 1 + 3 + 4 = 8.
                        int offset = (int)(strokeWidth / 2 + strokeWidthThick / 2 + strokePadding);
                        mDestRect.inset(offset, offset);
                        canvas.drawRect(mDestRect, mStrokePaint);
                    } else if (shapeType == 14) {
                        canvas.drawRect(mDestRect, mStrokePaint);
                        mStrokePaint.setStrokeWidth(strokeWidthThick);
                        // Mirror of case 13: the thick outline goes outside the thin one instead
                        // of inside.
                        int offset = (int)(strokeWidth / 2 + strokeWidthThick / 2 + strokePadding);
                        mDestRect.inset(-offset, -offset);
                        canvas.drawRect(mDestRect, mStrokePaint);
                    } else if (shapeType == 15) {
                        canvas.drawRect(mDestRect, mStrokePaint);
                        int offset = (int)(strokeWidth + strokePadding);
                        // The extra line sits one stroke plus padding above the top edge. It is
                        // lengthened by half a stroke at each end so it lines up with the outer
                        // corners of the rectangle stroke.
                        canvas.drawLine(mDestRect.left - strokeWidth / 2, mDestRect.top - offset,
                                mDestRect.right + strokeWidth / 2, mDestRect.top - offset, mStrokePaint);
                    } else {
                        // Reached only by 16, because the enclosing case labels limit this group
                        // to 9..16; it puts the extra line below the bottom edge.
                        canvas.drawRect(mDestRect, mStrokePaint);
                        int offset = (int)(strokeWidth + strokePadding);
                        canvas.drawLine(mDestRect.left - strokeWidth / 2, mDestRect.bottom + offset,
                                mDestRect.right + strokeWidth / 2, mDestRect.bottom + offset, mStrokePaint);
                    }
                    break;
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                    // 텍스트 주변의 주석 선 계열
                    if (thumbBitmap == null) {
                        mAlphaPaint.setColor(shapeColor);
                        canvas.drawRect(mCanvasRect, mAlphaPaint);
                        mStrokePaint.setColor(backgroundColor);
                    }
                    mStrokePaint.setStrokeWidth(strokeWidth);
                    // With a rotated text, the lines follow the axis-aligned bounding box of the
                    // rotated rectangle, not the text rectangle itself.
                    if (textAngle == 0) {
                        mDestRect.set(textRect);
                    } else {
                        RectF rotateTextRect = getRotateTextRect(textRect, textAngle);
                        mDestRect.set((int)rotateTextRect.left, (int)rotateTextRect.top,
                                (int)rotateTextRect.right, (int)rotateTextRect.bottom);
                    }
                    if (shapeType == 17) {
                        // A positive contrastOffset pulls the horizontal line ends inward (it is 0
                        // when isMinimal). A negative half padding pushes the line out past the
                        // text vertically. For horizontal lines, the ends are extended by half a
                        // stroke.
                        mDestRect.inset(contrastOffset, -paddingSize / 2);
                        canvas.drawLine(mDestRect.left - strokeWidth / 2, mDestRect.bottom,
                                mDestRect.right + strokeWidth / 2, mDestRect.bottom, mStrokePaint);
                    } else if (shapeType == 18) {
                        mDestRect.inset(contrastOffset, -paddingSize / 2);
                        canvas.drawLine(mDestRect.left - strokeWidth / 2, mDestRect.top,
                                mDestRect.right + strokeWidth / 2, mDestRect.top, mStrokePaint);
                    } else if (shapeType == 19) {
                        // For vertical lines the roles swap: the horizontal inset moves the lines
                        // out by half the padding, and contrastOffset shortens them at top and
                        // bottom.
                        mDestRect.inset(-paddingSize / 2, contrastOffset);
                        canvas.drawLine(mDestRect.left, mDestRect.top,
                                mDestRect.left, mDestRect.bottom, mStrokePaint);
                    } else if (shapeType == 20) {
                        mDestRect.inset(-paddingSize / 2, contrastOffset);
                        canvas.drawLine(mDestRect.right, mDestRect.top,
                                mDestRect.right, mDestRect.bottom, mStrokePaint);
                    } else if (shapeType == 21) {
                        mDestRect.inset(-paddingSize / 2, contrastOffset);
                        canvas.drawLine(mDestRect.right, mDestRect.top,
                                mDestRect.right, mDestRect.bottom, mStrokePaint);
                        canvas.drawLine(mDestRect.left, mDestRect.top,
                                mDestRect.left, mDestRect.bottom, mStrokePaint);
                    } else {
                        // Reached only by 22, and draws lines both below and above the text.
                        mDestRect.inset(contrastOffset, -paddingSize / 2);
                        canvas.drawLine(mDestRect.left - strokeWidth / 2, mDestRect.bottom,
                                mDestRect.right + strokeWidth / 2, mDestRect.bottom, mStrokePaint);
                        canvas.drawLine(mDestRect.left - strokeWidth / 2, mDestRect.top,
                                mDestRect.right + strokeWidth / 2, mDestRect.top, mStrokePaint);
                    }
                    break;
                case 23:
                case 24:
                case 25:
                case 26:
                {
                    // 원 외곽선 계열
                    if (thumbBitmap == null) {
                        mAlphaPaint.setColor(shapeColor);
                        canvas.drawRect(mCanvasRect, mAlphaPaint);
                        mStrokePaint.setColor(backgroundColor);
                    }
                    mStrokePaint.setStrokeWidth(strokeWidth);
                    // Circle outlines use multiplier 2, matching the filled circle of case 8, so
                    // they reach further from the text than the square outlines.
                    setTextDestRect(canvas, textRect, 2);
                    if (shapeType == 23) {
                        canvas.drawCircle(mDestRect.centerX(), mDestRect.centerY(),
                                (mDestRect.width() / 2), mStrokePaint);
                    } else if (shapeType == 24) {
                        canvas.drawCircle(mDestRect.centerX(), mDestRect.centerY(),
                                (mDestRect.width() / 2), mStrokePaint);
                        // The outer ring's radius grows by about one stroke plus padding, because
                        // the rect is grown by that amount on each side.
                        mDestRect.inset(-(int)(strokeWidth + strokePadding), -(int)(strokeWidth + strokePadding));
                        canvas.drawCircle(mDestRect.centerX(), mDestRect.centerY(),
                                (mDestRect.width() / 2), mStrokePaint);
                    } else if (shapeType == 25) {
                        canvas.drawCircle(mDestRect.centerX(), mDestRect.centerY(),
                                (mDestRect.width() / 2), mStrokePaint);
                        mStrokePaint.setStrokeWidth(strokeWidthThick);
                        // Same spacing rule as case 13: the thick inner ring sits strokePadding
                        // clear of the thin ring's inner edge.
                        int offset = (int)(strokeWidth / 2 + strokeWidthThick / 2 + strokePadding);
                        mDestRect.inset(offset, offset);
                        canvas.drawCircle(mDestRect.centerX(), mDestRect.centerY(),
                                (mDestRect.width() / 2), mStrokePaint);
                    } else {
                        canvas.drawCircle(mDestRect.centerX(), mDestRect.centerY(),
                                (mDestRect.width() / 2), mStrokePaint);
                        mStrokePaint.setStrokeWidth(strokeWidthThick);
                        int offset = (int)(strokeWidth / 2 + strokeWidthThick / 2 + strokePadding);
                        mDestRect.inset(-offset, -offset);
                        canvas.drawCircle(mDestRect.centerX(), mDestRect.centerY(),
                                (mDestRect.width() / 2), mStrokePaint);
                    }
                }
                break;
                case 27:
                    // The right edge is left + right, twice the text's centre x, so the panel
                    // starts at x = 0 and is centred on the text. For example, text at 100..300
                    // gives a panel 0..400.
                    mDestRect.set(0, 0, textRect.right + textRect.left, mCanvasRect.bottom);
                    canvas.drawRect(mDestRect, mAlphaPaint);
                    break;
                case 28:
                {
                    // The fade runs left to right, from alphaColor at x = 0 to the same RGB with
                    // zero alpha at 70% of the width. CLAMP keeps everything to the right fully
                    // transparent.
                    LinearGradient shader = new LinearGradient(
                            0,
                            0,
                            canvas.getWidth() * 0.7f,
                            0,
                            alphaColor,
                            (shapeColor & MASK_COLOR),
                            Shader.TileMode.CLAMP);

                    mShaderPaint.setShader(shader);
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mShaderPaint);
                }
                break;
                case 29:
                    // The left edge is 2·centreX − width, so the panel ends at the right canvas
                    // edge and is centred on the text. For example, width 1080 and text at
                    // 700..900 give 520..1080, centred at 800.
                    mDestRect.set(textRect.left + textRect.right - mCanvasRect.width(), 0,
                            mCanvasRect.width(), mCanvasRect.bottom);
                    canvas.drawRect(mDestRect, mAlphaPaint);
                    break;
                case 30:
                {
                    // The mirror of case 28: opaque at the right edge, fading to transparent at
                    // 30% of the width.
                    LinearGradient shader = new LinearGradient(
                            canvas.getWidth(),
                            0,
                            canvas.getWidth() * 0.3f,
                            0,
                            alphaColor,
                            (shapeColor & MASK_COLOR),
                            Shader.TileMode.CLAMP);

                    mShaderPaint.setShader(shader);
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mShaderPaint);

                }
                break;
                case 31:
                    // The top panel's height is twice the text's centre y, so the text sits at its
                    // vertical middle.
                    mDestRect.set(0, 0, mCanvasRect.width(), textRect.top + textRect.bottom);
                    canvas.drawRect(mDestRect, mAlphaPaint);
                    break;
                case 32:
                {
                    // Fades from the top edge down to full transparency at 70% of the height.
                    LinearGradient shader = new LinearGradient(
                            0,
                            0,
                            0,
                            canvas.getHeight() * 0.7f,
                            alphaColor,
                            (shapeColor & MASK_COLOR),
                            Shader.TileMode.CLAMP);

                    mShaderPaint.setShader(shader);
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mShaderPaint);
                }
                break;
                case 33:
                    // The bottom panel starts at 2·centreY − height, so it ends at the bottom edge
                    // and is centred vertically on the text.
                    mDestRect.set(0, textRect.top + textRect.bottom - mCanvasRect.height(),
                            mCanvasRect.width(), mCanvasRect.bottom);
                    canvas.drawRect(mDestRect, mAlphaPaint);
                    break;
                case 34:
                {
                    // Opaque at the bottom edge, fading upward to transparent at 30% of the
                    // height.
                    LinearGradient shader = new LinearGradient(
                            0,
                            canvas.getHeight(),
                            0,
                            canvas.getHeight() * 0.3f,
                            alphaColor,
                            (shapeColor & MASK_COLOR),
                            Shader.TileMode.CLAMP);

                    mShaderPaint.setShader(shader);
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mShaderPaint);
                }
                break;
                default:
                    // Unknown shape types add no decoration, but the text bitmap is still drawn.
                    break;
            }

            //13. 텍스트 비트맵이 있으면 텍스트 이미지 그리기
            if (textBitmap != null && !textBitmap.isRecycled()) {
                // The text bitmap is only drawn inside this block, so it also needs a non-empty
                // textRect. It is stretched to textRect.
                mBitmapSrcRect.set(0, 0, textBitmap.getWidth(), textBitmap.getHeight());

                if (textAngle == 0) {
                    canvas.drawBitmap(textBitmap, mBitmapSrcRect, textRect, null);
                } else {
                    // Rotates the canvas about the text centre, then rotates back by the same
                    // angle. This restores the canvas matrix for the condition, badge and debug
                    // drawing that follow. The anti-aliased paint smooths the rotated edges.
                    canvas.rotate(textAngle, textRect.centerX(), textRect.centerY());
                    canvas.drawBitmap(textBitmap, mBitmapSrcRect, textRect, mBitmapPaint);
                    canvas.rotate(-textAngle, textRect.centerX(), textRect.centerY());
                }
            }
        }

        //14. 조건 모양 이미지가 있으면 조건 모양 이미지 그리기
        if (conditionBitmapX != null && conditionRect != null && !conditionRect.isEmpty()) {
            // Condition and badge images are drawn whether or not a text rect exists, on top of
            // everything else. Each is stretched to its own rect.
            mBitmapSrcRect.set(0, 0, conditionBitmapX.getWidth(), conditionBitmapX.getHeight());
            canvas.drawBitmap(conditionBitmapX, mBitmapSrcRect, conditionRect, null);
        }

        //15. 배지 이미지가 있으면 배지 이미지 그리기
        if (badgeBitmap != null && badgeRect != null && !badgeRect.isEmpty()) {
            mBitmapSrcRect.set(0, 0, badgeBitmap.getWidth(), badgeBitmap.getHeight());
            canvas.drawBitmap(badgeBitmap, mBitmapSrcRect, badgeRect, null);
        }

        //16. 디버깅 레벨이 0 이상이면 디버그 격자와 가이드선 그리기
        if (debugLevel < 0) {
            // Any level of 0 or higher draws the overlay and grid; only the guide lines and the
            // text highlight below depend on the exact level.
            return;
        }

        mDebugPaint.setStyle(Paint.Style.FILL);
        mDebugPaint.setColor(0x40000000);
        // A translucent black wash dims the finished image before the guides go on. The 8 px white
        // border is centred on the canvas edge, so only its inner half shows.
        canvas.drawRect(mCanvasRect.left, mCanvasRect.top, mCanvasRect.right - 1, mCanvasRect.bottom, mDebugPaint);
        mDebugPaint.setStyle(Paint.Style.STROKE);
        mDebugPaint.setColor(0xFFFFFFFF);
        mDebugPaint.setStrokeWidth(8f);
        canvas.drawRect(mCanvasRect.left, mCanvasRect.top, mCanvasRect.right, mCanvasRect.bottom, mDebugPaint);
        mDebugPaint.setStyle(Paint.Style.STROKE);
        mDebugPaint.setColor(0x40FFFFFF);
        mDebugPaint.setStrokeWidth(2f);
        // Grid spacing is a sixteenth of the shorter side; for a 1080x1920 canvas that is 67 px.
        // Lines step outward from the centre in both directions at once.
        int debugSize = visibleSize / 16;
        // Each pass draws one line on each side of the centre and stops only when both counters
        // have left the canvas. On a long axis, lines continue to be drawn past the nearer edge
        // until the far edge is reached.
        for (int index = mCanvasRect.centerX(), index2 = mCanvasRect.centerX(); index > 0 || index2 < mCanvasRect.width(); ) {
            index -= debugSize;
            canvas.drawLine(index, 0, index, mCanvasRect.height(), mDebugPaint);

            index2 += debugSize;
            canvas.drawLine(index2, 0, index2, mCanvasRect.height(), mDebugPaint);
        }
        for (int index = mCanvasRect.centerY(), index2 = mCanvasRect.centerY(); index > 0 || index2 < mCanvasRect.height(); ) {
            index -= debugSize;
            canvas.drawLine(0, index, mCanvasRect.width(), index, mDebugPaint);

            index2 += debugSize;
            canvas.drawLine(0, index2, mCanvasRect.width(), index2, mDebugPaint);
        }
        mDebugPaint.setStrokeWidth(4f);
        // The centre cross is drawn thicker (4 px) than the grid lines.
        canvas.drawLine(mCanvasRect.centerX(), 0, mCanvasRect.centerX(), mCanvasRect.height(), mDebugPaint);
        canvas.drawLine(0, mCanvasRect.centerY(), mCanvasRect.width(), mCanvasRect.centerY(), mDebugPaint);

        mDebugPaint.setColor(-R.anim.abc_fade_in);
        // The level picks which rectangle is tested against the canvas centre: 1 text, 2
        // condition, 3 badge, 5 frame. Level 4 and levels above 5 get no guide.
        if (debugLevel == 1) {
            drawCenterLine(canvas, textRect, mCanvasRect, mDebugPaint);
        } else if (debugLevel == 2) {
            drawCenterLine(canvas, conditionRect, mCanvasRect, mDebugPaint);
        } else if (debugLevel == 3) {
            drawCenterLine(canvas, badgeRect, mCanvasRect, mDebugPaint);
        } else if (debugLevel == 5) {
            drawCenterLine(canvas, frameRect, mCanvasRect, mDebugPaint);
        }

        if (textRect != null) {
            if (debugLevel == 1) {
                // At level 1 the text area is shaded and outlined, using the rotated bounding box
                // when the text is rotated so the highlight covers what was drawn.
                if (textAngle != 0) {
                    RectF rotateTextRect = getRotateTextRect(textRect, textAngle);
                    mDebugPaint.setStyle(Paint.Style.FILL);
                    mDebugPaint.setColor(0x60000000);
                    canvas.drawRect(rotateTextRect, mDebugPaint);
                    mDebugPaint.setStyle(Paint.Style.STROKE);
                    mDebugPaint.setStrokeWidth(2f);
                    mDebugPaint.setColor(0x80000000);
                    canvas.drawRect(rotateTextRect, mDebugPaint);
                } else {
                    mDebugPaint.setStyle(Paint.Style.FILL);
                    mDebugPaint.setColor(0x60000000);
                    canvas.drawRect(textRect, mDebugPaint);
                    mDebugPaint.setStyle(Paint.Style.STROKE);
                    mDebugPaint.setStrokeWidth(2f);
                    mDebugPaint.setColor(0x80000000);
                    canvas.drawRect(textRect, mDebugPaint);
                }
            }
        }
    }


    /**
     * 텍스트 영역을 기준으로 정사각형 형태의 mDestRect를 설정하는 메소드
     *
     * @param canvas Canvas 객체
     * @param textRect 텍스트 Rect
     * @param shapeType 패딩 배수
     */
    private void setTextDestRect(Canvas canvas, Rect textRect, int shapeType) {
        //1. 보이는 면의 사이즈 구하기
        int visibleSize = (canvas.getWidth() < canvas.getHeight()) ? canvas.getWidth() : canvas.getHeight();

        //2. 캔버스의 긴 변 길이 구하기
        int areaSize = (canvas.getWidth() > canvas.getHeight()) ? canvas.getWidth() : canvas.getHeight();

        //3. 디바이스에 맞는 패딩사이즈 구하기
        int paddingSize = EditConfig.GetTextPaddingSize(visibleSize);

        // The minimum size is a third of the longer canvas side, unlike the bands of cases 4 and
        // 5, which use a third of the same axis.
        int minSize = (int)(areaSize / 3);


        mDestRect.set(textRect);

        // Turns the text rect into a square around its centre by growing the shorter side. For
        // example, 400x100 is inset vertically by (100-400)/2 = -150, giving 400x400. An odd
        // difference truncates, leaving it one pixel off square.
        if (mDestRect.width() > mDestRect.height()) {
            mDestRect.inset(0, (mDestRect.height() - mDestRect.width()) / 2);
        } else {
            mDestRect.inset((mDestRect.width() - mDestRect.height()) / 2, 0);
        }

        // shapeType here is a padding multiplier: 1 for boxes, 2 for circles.
        mDestRect.inset(-paddingSize * shapeType, -paddingSize * shapeType);
        // Small squares grow evenly to the minimum. Squares wider than the canvas width minus one
        // padding are replaced by the canvas inset by paddingSize, which is not square on a
        // non-square canvas.
        if (mDestRect.width() < minSize) {
            mDestRect.inset(-(minSize - mDestRect.width()) / 2, -(minSize - mDestRect.width()) / 2);
        } else if (mDestRect.width() > mCanvasRect.width() - paddingSize) {
            mDestRect.set(paddingSize, paddingSize, mCanvasRect.width() - paddingSize, mCanvasRect.height() - paddingSize);
        }
    }


    /**
     * 사각형을 회전시키는 메소드
     *
     * @param textRect 회전시킬 Rect
     * @param angle 회전 각도
     * @return 회전된 RectF
     */
    private RectF getRotateTextRect(Rect textRect, int angle) {
        RectF result = new RectF();
        RectF src = new RectF(textRect);
        Matrix matrix = new Matrix();
        // mapRect stores the axis-aligned bounding box of the rotated corners. A 200x100 rect
        // turned 90° gives 100x200 with the same centre, and other angles give a larger box.
        matrix.setRotate(angle, textRect.centerX(), textRect.centerY());
        matrix.mapRect(result, src);
        return result;
    }


    /**
     * 대상 Rect의 중심이 캔버스 중심과 가까우면 중앙 가이드선을 그려주는 메소드
     *
     * @param canvas canvas
     * @param rect 대상 Rect
     * @param canvasRect 캔버스의 Rect
     * @param paint 디버그 Paint 객체
     */
    private void drawCenterLine(Canvas canvas, Rect rect, Rect canvasRect, Paint paint) {
        if (rect == null || canvasRect == null) {
            return;
        }
        // The test uses the canvasRect argument but draws with the mCanvasRect field; draw passes
        // mCanvasRect, so both agree. A centre within 10 px counts as aligned.
        if (Math.abs(rect.centerX() - canvasRect.centerX()) < 10) {
            canvas.drawLine(mCanvasRect.centerX(), 0, mCanvasRect.centerX(), mCanvasRect.height(), paint);
        }
        // The horizontal guide is checked on its own, so a rect can light up one guide, both or
        // neither.
        if (Math.abs(rect.centerY() - canvasRect.centerY()) < 10) {
            canvas.drawLine(0, mCanvasRect.centerY(), mCanvasRect.width(), mCanvasRect.centerY(), paint);
        }
    }
}
