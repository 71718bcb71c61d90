/*
 * Hosts a TagFragment for one tag. The tag comes from the intent's tag extra, becomes the title,
 * and is passed to the fragment placed in the base content container. The action bar's report
 * button is hidden, and without a tag the screen stays empty.
 */
package com.dravaro.gulgram;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravaro.gulgram.base.BaseActivity;
import com.dravaro.gulgram.ui.post.TagFragment;

public class TagActivity extends BaseActivity {

    /**
     * Intent extra key that callers use to pass the tag; the same string also names the fragment
     * in the fragment manager.
     */
    public static final String EXTRA_KEY_TAG = "tag";

    private TextView mTitleView;

    public TagActivity() {
        super();
    }

    @Override
    protected void onActionBarCreate(ViewGroup actionbar) {
        super.onActionBarCreate(actionbar);

        View findview = getLayoutInflater().inflate(R.layout.actionbar_post, actionbar);
        mTitleView = findview.findViewById(R.id.actionbar_text);

        findview.findViewById(R.id.actionbar_back).setOnClickListener(v -> onBack());
        findview.findViewById(R.id.actionbar_report).setVisibility(View.GONE);
    }

    @Override
    protected void onContentCreate(ViewGroup content, int position) {
        super.onContentCreate(content, position);

        String tag = null;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extra = intent.getExtras();
            if (extra != null && extra.containsKey(EXTRA_KEY_TAG)) {
                tag = extra.getString(EXTRA_KEY_TAG);
            }
        }
        // Without a tag, neither the title nor the fragment is set up.
        if (tag == null) {
            return;
        }

        mTitleView.setText(tag);

        FragmentManager manager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager restores the earlier fragment, so
        // adding one here as well would stack a second copy.
        if (manager.findFragmentByTag("tag") != null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment goes into the base content container under the fragment tag "tag". It is
        // added only when no fragment with that tag exists yet.
        transaction.add(getContentRedID(), TagFragment.newInstance(tag), "tag");
        transaction.commit();
    }

    @Override
    protected int getLayoutID() {
        return  R.layout.activity_base;
    }

}
