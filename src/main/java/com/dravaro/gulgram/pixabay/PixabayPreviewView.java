/*
 * Shows one preview image on a card that starts hidden, loading it with Glide from either a path
 * string or a Firebase Storage reference, scaled with fit-center and faded in with a cross-fade.
 * Four option views report the fixed indices 0 to 3 through the listener's update, and the close
 * view calls close. A tap does nothing while no listener is set. Each load clears the current
 * picture first, so the previous image never stays on screen while the new one arrives.
 */
package com.dravaro.gulgram.pixabay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.storage.StorageReference;
import com.dravaro.gulgram.R;

public class PixabayPreviewView extends CardView {
    ImageView mImageView;

    OnClickListener mListener;

    /**
     * Callbacks for the card's controls. update receives the fixed index of the tapped option
     * view, from 0 for option1 up to 3 for option4.
     */
    interface OnClickListener {
        void close();

        void update(int index);
    }

    public PixabayPreviewView(Context context) {
        super(context);
        init(context);
    }

    public PixabayPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PixabayPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this card and styles it. The click listeners are wired once here,
     * but they read mListener only when tapped, so setListener can be called at any time after
     * construction.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_pixabay_preview, this);
        float dimen16 = context.getResources().getDimension(R.dimen.size_16dp);
        float dimen2 = context.getResources().getDimension(R.dimen.size_2dp);
        setRadius(dimen16);
        setCardElevation(dimen2);
        setUseCompatPadding(true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.blur4);
        // Making the card clickable lets it consume touches itself, so taps on its empty area
        // don't reach the views underneath it.
        setClickable(true);
        // Starts hidden, and nothing in this class shows it, so the owner must change its
        // visibility.
        setVisibility(GONE);

        View view1 = findViewById(R.id.pixabay_preview_option1);
        view1.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.update(0);
            }
        });
        View view2 = findViewById(R.id.pixabay_preview_option2);
        view2.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.update(1);
            }
        });
        View view3 = findViewById(R.id.pixabay_preview_option3);
        view3.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.update(2);
            }
        });
        View view4 = findViewById(R.id.pixabay_preview_option4);
        view4.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.update(3);
            }
        });
        View close = findViewById(R.id.pixabay_preview_close);
        close.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.close();
            }
        });

        mImageView = findViewById(R.id.pixabay_preview_image);
    }

    public void setPath(String path) {
        // Clearing first means a null path leaves the image empty instead of showing the earlier
        // picture.
        mImageView.setImageBitmap(null);

        if (path != null) {
            RequestBuilder<Drawable> request = Glide.with(this)
                    .load(path)
                    .fitCenter();
            request.transition(DrawableTransitionOptions.withCrossFade())
                    .into(mImageView);
        }
    }

    public void setPath(StorageReference ref) {
        mImageView.setImageBitmap(null);
        if (ref != null) {

            RequestBuilder<Drawable> request = Glide.with(this)
                    .load(ref)
                    .fitCenter();
            request.transition(DrawableTransitionOptions.withCrossFade())
                    .into(mImageView);
        }
    }

    /**
     * Passing null turns all five controls into no-ops.
     */
    public void setListener(OnClickListener listener) {
        mListener = listener;
    }
}
