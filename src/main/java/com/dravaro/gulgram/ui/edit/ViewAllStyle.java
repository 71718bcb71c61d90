/*
 * Shows a closable three-column grid that previews every text style on the current photo or color
 * and reports the tapped style or a close request to one listener. The grid is empty until
 * setViewParams runs. That call chooses the style list, stores the color, the blur flag and the
 * checked style, and installs a StyleAdapter that holds the bitmaps. Each cell draws through an
 * EditImageView in sample mode with the shared bitmaps and its own style.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravaro.gulgram.R;

public class ViewAllStyle extends LinearLayout {

    private GridView mGridView;

    private int mColor;
    /**
     * The style id whose cell shows the check mark.
     */
    private int mChecked;
    /**
     * Stays null until setViewParams, so getCount returns 0 and taps are ignored until then.
     */
    private int[] mStyles;
    private boolean mBlur;

    private OnStyleAllListener mListener;

    public interface OnStyleAllListener{
        void onClose();
        void onSelected(int style);
    }
    public ViewAllStyle(Context context) {
        super(context);
        init();
    }

    public ViewAllStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewAllStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_viewall_frame, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.backgroung_white);

        mGridView = (GridView)findViewById(R.id.viewall_gridview);

        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            // Reports the style id at the tapped position, not the position itself.
            if(mListener!=null&&mStyles!=null) mListener.onSelected(mStyles[position]);
            });

        findViewById(R.id.viewall_close).setOnClickListener((v)->{
            if(mListener!=null) mListener.onClose();
        });
    }

    public void setViewParams(Bitmap image, Bitmap imageBlur, Bitmap textImage, int textImageSize, int checked, int color, boolean blur) {

        // The photo style list is used only when both the image and its blurred copy are present;
        // if either is null, the color style list is used.
        if(image==null||imageBlur==null){
            mStyles = EditConfig.COLOR_STYLE;
        }else{
            mStyles = EditConfig.PHOTO_STYLE;
        }
        mColor = color;
        mBlur = blur;
        mChecked = checked;

        mGridView.setNumColumns(3);

        // A new adapter is installed on each call. It keeps the bitmaps, while the style list,
        // color, blur flag and checked id are read from this view whenever a cell is drawn.
        mGridView.setAdapter(new StyleAdapter(image, imageBlur, textImage, textImageSize));
    }

    public void setListener(OnStyleAllListener listener){
        mListener = listener;
    }

    private class StyleAdapter extends BaseAdapter {

        Bitmap mImage;
        Bitmap mImageBlur;
        Bitmap mTextBitmap;
        int mTextBackgroundCanvasSize;

        StyleAdapter(Bitmap image, Bitmap imageBlur, Bitmap textImage, int textImageSize){
            this.mImage = image;
            this.mImageBlur = imageBlur;
            this.mTextBitmap = textImage;
            this.mTextBackgroundCanvasSize = textImageSize;
        }

        @Override
        public int getCount() {
            return mStyles==null?0:mStyles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_styleall, parent, false);
            }

            EditImageView imageView = (EditImageView)convertView.findViewById(R.id.styleall_imageview);
            ImageView check  = (ImageView)convertView.findViewById(R.id.styleall_check);

            if(mStyles!=null) {
                // Every cell gets the same image, blur and text bitmaps; only the style and its
                // alpha differ from cell to cell.
                imageView.setSampleView(true);
                imageView.setImageBitmap(mImage, mImageBlur);
                imageView.setText(mTextBitmap, mTextBackgroundCanvasSize);
                imageView.setStyle(mStyles[position], mColor, mBlur);
                // The alpha for each style comes from EditConfig.GetStyleAlpha.
                imageView.setStyleAlpha(EditConfig.GetStyleAlpha(mStyles[position]));
                if (mChecked==mStyles[position]) {
                    check.setVisibility(VISIBLE);
                }else {
                    check.setVisibility(GONE);
                }
                // Forces a redraw, because a recycled cell may still show the style it had before.
                imageView.invalidate();
            }

            return convertView;
        }
    }
}
