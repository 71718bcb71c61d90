/*
 * Presents five sliders that edit numeric fields of a text attribute in place: size, fill alpha,
 * outline alpha, shadow radius and shadow offset. The constructor only inflates the layout and
 * finds the views. setTextAttr sets each slider's range and position from the attribute, then
 * attaches a listener that converts progress back to a field value, writes it, notifies the owner
 * and refreshes the number label. Nothing responds to dragging until setTextAttr has run.
 */
package com.dravaro.gulgram.ui.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.TextAttr;

public class TextAttrSeekBox extends MaterialCardView {

    private final AppCompatSeekBar mSizeSeek;
    private final AppCompatSeekBar mAlphaSeek;
    private final AppCompatSeekBar mOutlineSeek;
    private final AppCompatSeekBar mShadowRadiusSeek;
    private final AppCompatSeekBar mShadowDistSeek;

    private final TextView mSizeText;
    private final TextView mAlphaText;
    private final TextView mOutlineText;
    private final TextView mShadowRadiusText;
    private final TextView mShadowDistText;

    public TextAttrSeekBox(@NonNull Context context) {
        this(context, null);
    }

    public TextAttrSeekBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextAttrSeekBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_text_attr_seek_box, this);
        setCardElevation(0);
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.blur2));
        setRadius(0);
        setStrokeWidth(0);

        mSizeSeek = findViewById(R.id.text_attr_size_seek);
        mAlphaSeek = findViewById(R.id.text_attr_alpha_seek);
        mOutlineSeek = findViewById(R.id.text_attr_outline_seek);
        mShadowRadiusSeek = findViewById(R.id.text_attr_shadow_radius_seek);
        mShadowDistSeek = findViewById(R.id.text_attr_shadow_dist_seek);

        mSizeText = findViewById(R.id.text_attr_size_text);
        mAlphaText = findViewById(R.id.text_attr_alpha_text);
        mOutlineText = findViewById(R.id.text_attr_outline_text);
        mShadowRadiusText = findViewById(R.id.text_attr_shadow_radius_text);
        mShadowDistText = findViewById(R.id.text_attr_shadow_dist_text);
    }

    /**
     * Can be called again for another attribute; each call replaces all five slider listeners, and
     * the new closures capture this textAttr and listener, so later drags edit only the latest
     * attribute.
     */
    public void setTextAttr(@NonNull TextAttr textAttr, @NonNull OnTextAttrSeekBoxListener listener) {

        // The listener is cleared before setProgress so the programmatic move does not run the
        // previous closure, which would write this progress into the previously bound attribute
        // and notify its owner.
        mSizeSeek.setOnSeekBarChangeListener(null);
        // Size is stored with an offset of 10: progress 0 to 80 covers sizes 10 to 90, so size 40
        // sits at progress 30, and dragging to progress 45 stores 55.
        mSizeSeek.setMax(80);
        mSizeSeek.setProgress(textAttr.getSize() - 10);
        mSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The label is read back from the attribute after the owner is notified, so it
                // shows the stored value.
                textAttr.setSize(i + 10);
                listener.onUpdate();
                mSizeText.setText(String.valueOf(textAttr.getSize()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The label is set here because the silent setProgress above did not touch it.
        mSizeText.setText(String.valueOf(textAttr.getSize()));

        mAlphaSeek.setOnSeekBarChangeListener(null);
        // Alpha maps one to one onto the 0 to 255 track.
        mAlphaSeek.setMax(255);
        mAlphaSeek.setProgress(textAttr.getAlpha());
        mAlphaSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textAttr.setAlpha(i);
                listener.onUpdate();
                mAlphaText.setText(String.valueOf(textAttr.getAlpha()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mAlphaText.setText(String.valueOf(textAttr.getAlpha()));

        mOutlineSeek.setOnSeekBarChangeListener(null);
        mOutlineSeek.setMax(255);
        // This slider drives the style alpha, on the same 0 to 255 scale as the fill alpha.
        mOutlineSeek.setProgress(textAttr.getStyleAlpha());
        mOutlineSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textAttr.setStyleAlpha(i);
                listener.onUpdate();
                mOutlineText.setText(String.valueOf(textAttr.getStyleAlpha()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mOutlineText.setText(String.valueOf(textAttr.getStyleAlpha()));

        mShadowRadiusSeek.setOnSeekBarChangeListener(null);
        // Radius runs 0 to 20; the stored value is cast to int for the track and the label, so a
        // radius of 3.7 shows as 3.
        mShadowRadiusSeek.setMax(20);
        mShadowRadiusSeek.setProgress((int) textAttr.getShadowradius());
        mShadowRadiusSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textAttr.setShadowradius(i);
                listener.onUpdate();
                mShadowRadiusText.setText(String.valueOf((int) textAttr.getShadowradius()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mShadowRadiusText.setText(String.valueOf((int) textAttr.getShadowradius()));

        mShadowDistSeek.setOnSeekBarChangeListener(null);
        mShadowDistSeek.setMax(10);
        // Offset is centered on progress 5: progress 0 to 10 gives -5 to 5, so a shadow x of 2
        // starts at progress 7.
        mShadowDistSeek.setProgress((int) textAttr.getShadowx() + 5);
        mShadowDistSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The same offset goes to both axes, so the shadow moves along the diagonal, and
                // the label shows only the x value.
                textAttr.setShadowx(i - 5);
                textAttr.setShadowy(i - 5);
                listener.onUpdate();
                mShadowDistText.setText(String.valueOf((int) textAttr.getShadowx()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mShadowDistText.setText(String.valueOf((int) textAttr.getShadowx()));
    }

    public interface OnTextAttrSeekBoxListener {

        void onUpdate();
    }
}
