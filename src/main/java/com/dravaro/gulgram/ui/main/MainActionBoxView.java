/*
 * An outlined card that inflates the main action layout and wires its four entries. Three of them
 * start a screen directly. The fourth opens a colour dialog whose update callback starts the
 * editor, passing a randomly picked style colour and a size ratio.
 */
package com.dravaro.gulgram.ui.main;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.dravaro.gulgram.EditActivity;
import com.dravaro.gulgram.MyWorkActivity;
import com.dravaro.gulgram.PhotoActivity;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.pixabay.PixabayActivity;
import com.dravaro.gulgram.utils.ScreenUtils;
import com.dravaro.gulgram.view.DialogColorEdit;

public class MainActionBoxView extends MaterialCardView {

    public MainActionBoxView(@NonNull Context context) {
        this(context, null);
    }

    public MainActionBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainActionBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this card as the root attaches the layout's children to the card, so the
        // findViewById calls below can find them; it must run before the listeners are set.
        inflate(context, R.layout.view_main_action_box, this);

        // Card Style
        float radius = ScreenUtils.dpToPx(8);
        int strokeWidth = ScreenUtils.dpToPx(1);
        int strokeColor = ContextCompat.getColor(context, R.color.dividers_dark);

        setRadius(radius);
        // Zero elevation together with the 1dp stroke gives a flat card with a thin outline
        // instead of a shadow.
        setCardElevation(0);
        setStrokeWidth(strokeWidth);
        setStrokeColor(strokeColor);

        // Click Listener
        findViewById(R.id.main_action_pixabay_photo).setOnClickListener(
                view -> ContextCompat.startActivity(context, new Intent(context, PixabayActivity.class), null));

        findViewById(R.id.main_action_my_photo).setOnClickListener(
                view -> ContextCompat.startActivity(context, new Intent(context, PhotoActivity.class), null));

        findViewById(R.id.main_action_my).setOnClickListener(
                view -> ContextCompat.startActivity(context, new Intent(context, MyWorkActivity.class), null));

        // The dialog is subclassed so that its update(ratio) hook starts EditActivity; a new
        // dialog is created on every click.
        findViewById(R.id.main_action_color).setOnClickListener(view -> new DialogColorEdit(context) {
            @Override
            protected void update(int ratio) {

                int[] colors = MainActionBoxView.this.getResources().getIntArray(R.array.style_colors);
                // Math.random() is below 1, so the index runs from 0 to length-1. Index 0 is
                // remapped to 1, so the first colour is never used. With 5 colours, entry 1 is
                // picked for both 0 and 1 and is twice as likely as any other.
                int random = (int)(Math.random() * colors.length);
                if (random == 0 || random >= colors.length)
                    random = 1;
                // Ratio 1 maps to 0.8, ratio 2 to 1.25, and any other value to 1.0.
                float ratioVal = ratio == 1 ? 0.8f : ratio == 2 ? 1.25f : 1.0f;

                Intent intent = new Intent(context, EditActivity.class);
                intent.putExtra("extra_key_style_color", colors[random]);
                intent.putExtra("extra_key_style_ratio", ratioVal);
                ContextCompat.startActivity(context, intent, null);
            }
        }.show());
    }
}
