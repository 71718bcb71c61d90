/*
 * Shows a closable grid of color swatches taken from a color resource array and reports the tapped
 * color or a close request to one listener. The grid positions and the array indexes stay the
 * same, so the click handler and the adapter read the same entry. A caller marks the current color
 * with setCheckedColor, which refreshes the grid so that only the matching swatches show a check
 * mark.
 */
package com.dravaro.gulgram.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravaro.gulgram.R;

public class ViewAllColor extends LinearLayout {
    /**
     * Read once in init and never replaced, so a grid position is always a valid index into it.
     */
    private int[] mColors;
    private GridView mGridView;
    /**
     * Matched by exact int value against the array entries, alpha channel included.
     */
    private int mSelectedColor;
    private OnColorAllListener mListener;

    public interface OnColorAllListener{
        void onClose();
        void onSelectedColor(int color);
    }
    public ViewAllColor(Context context) {
        super(context);
        init();
    }

    public ViewAllColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewAllColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating has to come first, because the grid and the close button looked up below exist
        // only in the inflated layout.
        inflate(getContext(), R.layout.view_viewall_frame, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.backgroung_white);

        mColors = getResources().getIntArray(R.array.font_colors);

        mGridView = (GridView)findViewById(R.id.viewall_gridview);
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            // Taps are dropped while no listener is set.
            if(mListener!=null) mListener.onSelectedColor(mColors[position]);
        });

        findViewById(R.id.viewall_close).setOnClickListener((v)->{
            if(mListener!=null) mListener.onClose();
        });

        mGridView.setAdapter(new ColorAdapter());
    }

    public void setCheckedColor(int selectedColor){
        mSelectedColor = selectedColor;
        int position = 0;
        // The index is declared outside the loop so it keeps the value from the break; when no
        // color matches, it ends at mColors.length.
        for(position =0; position<mColors.length; position++){
            if(mSelectedColor == mColors[position]) break;
        }
        ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
        mGridView.setSelection(position);
    }

    public void setListener(OnColorAllListener listener){
        mListener = listener;
    }

    private class ColorAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mColors.length;
        }

        @Override
        public Object getItem(int position) {
            return mColors[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if(convertView==null){
                // A recycled cell is reused, and the code below resets both its color and its
                // check state.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_colorall,parent,false);
            }

            ImageView imageview = convertView.findViewById(R.id.colorall_imageview);
            ImageView check = convertView.findViewById(R.id.colorall_check);

            imageview.setBackgroundColor(mColors[position]);

            // If the array holds the same color twice, both cells show the check.
            if(mSelectedColor==mColors[position]){
                check.setVisibility(VISIBLE);
            }else{
                check.setVisibility(GONE);
            }
            return convertView;
        }
    }
}
