/*
 * Hosts a single LikedFragment under a post-style action bar. The bar's title is the liked label,
 * and its back button leaves the screen.
 */
package com.dravaro.gulgram;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravaro.gulgram.base.BaseActivity;
import com.dravaro.gulgram.ui.post.LikedFragment;

public class LikedActivity extends BaseActivity {
    @Override
    protected void onActionBarCreate(ViewGroup container) {
        super.onActionBarCreate(container);
        // Passing the container as root attaches the layout to it and returns the container, so
        // the lookups below search the whole bar.
        View contentView = getLayoutInflater().inflate(R.layout.actionbar_post, container);
        TextView titleLabel = (TextView)contentView.findViewById(R.id.actionbar_text);
        titleLabel.setText(R.string.liked_title);
        ImageButton backBtn = (ImageButton)contentView.findViewById(R.id.actionbar_back);
        backBtn.setOnClickListener(view -> onBack());
        // The shared action bar layout also carries a report button, which this screen hides.
        contentView.findViewById(R.id.actionbar_report).setVisibility(View.GONE);
    }

    @Override
    protected void onContentCreate(ViewGroup root, int containerID) {
        super.onContentCreate(root, containerID);
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("liked") != null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new LikedFragment();
        // The fragment is added with the tag "liked" into the base class content container unless
        // one with that tag was already restored.
        ft.add(getContentRedID(), fragment, "liked");
        ft.commit();
    }
}
