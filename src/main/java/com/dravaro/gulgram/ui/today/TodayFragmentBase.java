/*
 * Shared base for the post list fragments. Subclasses pick the layout, mode, Firestore query and
 * document-to-post factory, and this class runs the paging. Pull-to-refresh and reaching the end
 * in TodayListView both call request, which starts one TodayPostLoadTask at a time with a page
 * cursor. The task's result goes through TodayFragmentUiHandler to onDataLoaded. The handler is
 * created in onViewCreated, so requests belong after that, and onDestroyView closes the handler
 * and stops any running task.
 */
package com.dravaro.gulgram.ui.today;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.data.UserModel;
import com.dravaro.gulgram.ui.today.detail.TodayUserDetailActivity;
import com.dravaro.gulgram.ui.today.detail.TodayUsersDetailActivity;
import com.dravaro.gulgram.ui.today.firebase.TodayFirebaseConstant;
import com.dravaro.gulgram.ui.today.firebase.task.MyUserModelController;
import com.dravaro.gulgram.ui.today.firebase.task.TodayPostLoadTask;
import com.dravaro.gulgram.ui.today.firebase.task.TodayPostLoadTaskResult;
import com.dravaro.gulgram.ui.today.listview.OnTodayListListener;
import com.dravaro.gulgram.ui.today.listview.TodayListView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Objects;

public abstract class TodayFragmentBase extends Fragment {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = { TODAY_LAYOUT_LIST, TODAY_LAYOUT_GRID })
    public @interface TodayLayoutType{}

    /**
     * Values of the TodayLayoutType annotation: list selects the plain layout and 5-item pages,
     * grid selects the staggered layout and 10-item pages.
     */
    protected static final int TODAY_LAYOUT_LIST = 0;
    protected static final int TODAY_LAYOUT_GRID = 1;

    protected abstract @TodayLayoutType int getLayoutType();

    protected TodayListView mListView;
    /**
     * Passes load results to this fragment while holding only a weak reference to it.
     */
    TodayFragmentUiHandler mUIHandler;
    /**
     * The current page load. Only one is kept, and request ignores calls while it is alive.
     */
    TodayPostLoadTask mTodayPostLoadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated root is itself the list view, so both layouts must have a TodayListView at
        // the root.
        if(getLayoutType() == TODAY_LAYOUT_LIST)
            mListView = (TodayListView)inflater.inflate(R.layout.fragment_today_list, container, false);
        else
            mListView = (TodayListView)inflater.inflate(R.layout.fragment_today_staggered, container, false);

        return mListView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUIHandler = new TodayFragmentUiHandler(this);
        if(mListView != null) {
            mListView.initTodayListView(getFragmentMode(), new OnTodayListListener() {
                @Override
                public void onRefresh() {
                    // A refresh passes no cursor, so loading starts again from the first page.
                    request(null);
                }

                @Override
                public void onMore(DocumentSnapshot lastVisible) {
                    request(lastVisible);
                }

                @Override
                public void onItemClick(View view, @NonNull PostModel postModel) {
                    onPostModelClick(view, postModel);
                }

                @Override
                public boolean isLoading(){
                    // Lets the list avoid asking for more while a page is still loading.
                    return isPostLoadTaskAlive();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        if(mUIHandler != null){
            // The handler is closed before the task stops, so any result that arrives late is
            // dropped instead of reaching a destroyed view.
            mUIHandler.closeHandle();
        }
        if(mTodayPostLoadTask != null){
            mTodayPostLoadTask.stop();
            mTodayPostLoadTask = null;
        }
        super.onDestroyView();
    }

    protected abstract TodayFragmentMode getFragmentMode();
    protected abstract Query getQuery();

    protected TodayPostLoadTask.ModelFactory getModelFactory(){
        // Default conversion for plain post documents; the bookmark and today lists override it.
        return PostModel::fromMap;
    }

    protected String getMyUid() {
        return UserModel.getUserId(MyUserModelController.getInstance().getUserModel());
    }

    /**
     * Besides emptying the list, this stops the running load and drops queued results, so an older
     * page cannot refill the cleared list.
     */
    protected void clearList(){
        mListView.clear();
        if(mTodayPostLoadTask != null){
            mTodayPostLoadTask.stop();
            mTodayPostLoadTask = null;
        }
        if(mUIHandler != null){
            mUIHandler.removeCallbacksAndMessages(null);
        }
    }

    protected boolean isPostLoadTaskAlive(){
        return mTodayPostLoadTask != null && mTodayPostLoadTask.isAlive();
    }


    protected void request(DocumentSnapshot nextDoc){
        // A refresh or next-page request made during a load is dropped, not queued.
        if(isPostLoadTaskAlive()) {
            return;
        }

        // Each task result is forwarded as message 0 to mUIHandler, which is null until
        // onViewCreated runs.
        mTodayPostLoadTask = new TodayPostLoadTask(
                getQuery(),
                getPageSize(),
                nextDoc,
                getModelFactory(),
                (todayPostLoadTaskResult -> BaseCallBackHandler.SafeSendMessage(mUIHandler, 0, todayPostLoadTaskResult))

        );
        mTodayPostLoadTask.start();
    }

    protected Timestamp getAvailableAgoTimeStamp(){
        // Cutoff time: the current epoch milliseconds minus the availability window constant.
        Date d = new Date(new Date().getTime() - TodayFirebaseConstant.AVAILABLE_AGO_TIME_MILLIS);
        return new Timestamp(d);
    }


    private int getPageSize(){
        // The same value sizes each query page and is passed to setData along with the result.
        return getLayoutType() == TODAY_LAYOUT_LIST ? 5 : 10;
    }

    public int getItemSize(){
        return mListView == null ? 0 : mListView.getItemSize();
    }

    protected void onPostModelClick(View view, PostModel postModel){
        FragmentActivity activity = getActivity();
        if(activity == null) return;

        Intent intent;
        UserModel userModel = MyUserModelController.getInstance().getUserModel();
        // Another user's post opened outside the MY_POST and USER modes goes to
        // TodayUsersDetailActivity. Everything else goes to TodayUserDetailActivity, for example
        // your own post in TODAY mode or any post in USER mode.
        if(!Objects.equals(UserModel.getUserId(userModel), PostModel.getUserId(postModel))
                && getFragmentMode() != TodayFragmentMode.MY_POST
                && getFragmentMode() != TodayFragmentMode.USER){
            intent = new Intent(getContext(), TodayUsersDetailActivity.class);
        }else{
            intent = new Intent(getContext(), TodayUserDetailActivity.class);
        }

        intent.putExtra("post_model", postModel);

        // The clicked view becomes the shared element of a scene transition under the name
        // today_transition_image.
        startActivity(intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,
                        view,
                        "today_transition_image"
                ).toBundle());
    }

    public void onDataLoaded(TodayPostLoadTaskResult result){
        // The result may be null when the message carried none; it is passed on unchanged.
        if(mListView != null)
            mListView.setData(result, getPageSize());
    }



    /**
     * Hands each result to the fragment. It skips the result when the fragment has been
     * garbage-collected, is detached, or the handler was closed in onDestroyView.
     */
    static class TodayFragmentUiHandler extends BaseCallBackHandler{
        WeakReference<TodayFragmentBase> mRef;
        public TodayFragmentUiHandler(TodayFragmentBase todayFragmentBase){
            mRef = new WeakReference<>(todayFragmentBase);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            TodayFragmentBase fragmentBase = mRef.get();
            if(fragmentBase == null || fragmentBase.isDetached() || isClose()) return;

            // Any payload that is not a load result becomes null.
            TodayPostLoadTaskResult result = (msg.obj instanceof TodayPostLoadTaskResult) ? (TodayPostLoadTaskResult)msg.obj : null;
            fragmentBase.onDataLoaded(result);
        }
    }
}
