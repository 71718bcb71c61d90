/*
 * Pages photos from the Firebase Realtime Database for one category, newest or highest first, in
 * queries of 16. "Popular" orders bg_photos by likes, "Recently" orders bg_photos by create_time,
 * and any other key reads bg_category_photos/<key> ordered by key. Each query ends at the saved
 * cursor, and because results arrive ascending, the lowest child becomes the next cursor and is
 * held back. The remaining photos are reversed before being posted. mLoadingListener is non-null
 * while a query is in flight, which blocks overlapping loads until updateData clears it.
 */
package com.dravaro.gulgram.ui.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dravaro.gulgram.ui.model.BGPhoto;
import com.dravaro.gulgram.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Use the {@link FirePhotoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FirePhotoFragment extends SearchPhotoFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAMS1 = "arg_params1";
    /**
     * Bundle keys for the category alias and the category key given to newInstance.
     */
    private static final String ARG_PARAMS2 = "arg_params2";

    private String mCategoryAlias;
    private String mCategoryKey;
    /**
     * Cursor for the next page: the key of the lowest photo in the last result, or null for the
     * first page or after the data ran out.
     */
    private String mLastKey;

    private BGPhoto mLastPost;
    /**
     * Sort values of the cursor photo, used with the key in endAt for the Popular and Recently
     * orders.
     */
    private long mLastValueLikes;
    private String mLastValueDate;

    private PhotoValueEventListener mLoadingListener;

    public FirePhotoFragment() {
        // Required empty public constructor
    }

    public static FirePhotoFragment newInstance(String categoryAlias, String categoryKey) {
        FirePhotoFragment fragment = new FirePhotoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAMS1, categoryAlias);
        args.putString(ARG_PARAMS2, categoryKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategoryAlias = getArguments().getString(ARG_PARAMS1);
            mCategoryKey = getArguments().getString(ARG_PARAMS2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Clears the cursor before the base setup runs, so loading starts again from the first
        // page.
        mLastKey = null;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onLoadData() {

        // Only one query at a time. Later calls are ignored until updateData clears the listener.
        if(mLoadingListener != null){
            LogUtils.d("already Loading!!!!!!! ");
            return;
        }

        // The full progress display is for the first page, the "more" variant for later pages.
        if(mLastKey == null)
            showProgress();
        else
            showProgressMore();

        mLoadingListener = new PhotoValueEventListener();

        DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference();
        Query  query = null;
        // endAt(value, key) makes the next page end at the held-back cursor photo, so it shows up
        // first on that page. For example, 16 results give 15 shown photos, and the 16th reappears
        // at the top of the next page.
        if("Popular".equals(mCategoryKey)){
            if(mLastKey != null)
                query = dbRef.child("bg_photos").orderByChild("likes").endAt(mLastValueLikes, mLastKey).limitToLast(16);
            else
                query = dbRef.child("bg_photos").orderByChild("likes").limitToLast(16);

        }else if("Recently".equals(mCategoryKey)){
            if(mLastKey != null){
                query = dbRef.child("bg_photos").orderByChild("create_time").endAt(mLastValueDate, mLastKey).limitToLast(16);
            }else {
                query = dbRef.child("bg_photos").orderByChild("create_time").limitToLast(16);
            }
        }else {

            LogUtils.d("query child key = " + mCategoryKey);

            // Category photos are ordered by child key alone, so the key by itself serves as the
            // cursor.
            if(mLastKey == null)
                query = dbRef.child("bg_category_photos").child(mCategoryKey).orderByKey().limitToLast(16);
            else
                query = dbRef.child("bg_category_photos").child(mCategoryKey).orderByKey().endAt(mLastKey).limitToLast(16);


        }

        query.addListenerForSingleValueEvent(mLoadingListener);


    }

    @Override
    protected void updateData(Object object) {

        super.updateData(object);

        // A null cursor after a load means the last page was delivered, so the base class is told
        // that loading is complete.
        if(mLastKey == null)
            setDataCompleted();

        mLoadingListener = null;
    }

    class PhotoValueEventListener implements ValueEventListener {

        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

            boolean firstItem = true;

            List<BGPhoto> list = new ArrayList<>();
            for (DataSnapshot snapshot:dataSnapshot.getChildren()) {

                BGPhoto photo = snapshot.getValue(BGPhoto.class);
                if(photo != null){
                    if(firstItem){
                        firstItem = false;
                        mLastKey = snapshot.getKey();
                        mLastPost = photo;

                        if("Popular".equals(mCategoryKey)){
                            mLastValueLikes = photo.getLikes();
                        }else if("Recently".equals(mCategoryKey)){
                            mLastValueDate = photo.getCreate_time();
                        }

                        LogUtils.d("~~~~~~~~~~~~~~ last key = " + mLastKey);
                    }else {
                        LogUtils.d("~~~~~~~~~~~~~~ add key = " + snapshot.getKey());
                        list.add(snapshot.getValue(BGPhoto.class));
                    }
                }
            }

            // Children arrive in ascending order, and reversing them puts the highest likes,
            // latest time or last key first.
            Collections.reverse(list);



            LogUtils.d("~~~~~~~~~~~~~~ post size = " + list.size());
            // Fewer than 15 shown photos means fewer than 16 came back, so there is no further
            // page. The held-back photo is added at the end and the cursor is cleared. For
            // example, 10 results give 9 photos plus the cursor, 10 in all.
            if(list.size() < 15){
                if(mLastPost != null)
                    list.add(mLastPost);


                mLastKey = null;
                mLastPost = null;
            }

            postUpdateData(list);

        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

            // A failed or cancelled query posts null instead of a list.
            postUpdateData(null);
        }
    }
}
