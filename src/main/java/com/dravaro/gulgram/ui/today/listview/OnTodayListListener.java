/*
 * Host callbacks for TodayListView: isLoading gates refresh and paging, and onMore asks for the
 * page after a cursor.
 */
package com.dravaro.gulgram.ui.today.listview;

import android.view.View;

import com.google.firebase.firestore.DocumentSnapshot;
import com.dravaro.gulgram.ui.today.data.PostModel;

public interface OnTodayListListener {
    boolean isLoading();
    void onItemClick(View v, PostModel post);
    void onMore(DocumentSnapshot cursor);
    void onRefresh();
}
