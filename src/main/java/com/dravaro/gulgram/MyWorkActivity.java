/*
 * Shows the saved projects in the project folder as a list or a two-column staggered grid, and
 * lets the user edit, share, save or delete each one. onCreate builds the adapter and starts a
 * MyWorkThread over the project directory. Its list comes back as a MSG_LOAD_ITEM message to
 * MyWorkActivityHandler, which calls handleLoadItems to fill the adapter and to choose between the
 * empty view and the list. Every item action records the path in mSelectedItem, so the edit
 * launcher can refresh just that row when EditActivity returns RESULT_OK. Each project path names
 * a file that DataInstance loads as ProjectData to find its source and output images.
 */
package com.dravaro.gulgram;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.dravaro.gulgram.ad.AdsNativeSize;
import com.dravaro.gulgram.ad.AdsPlacement;
import com.dravaro.gulgram.ad.NativeAdsActivity;
import com.dravaro.gulgram.base.BaseCallBackHandler;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.ProjectData;
import com.dravaro.gulgram.ui.mywork.MyWorkAdapter;
import com.dravaro.gulgram.ui.mywork.MyWorkListType;
import com.dravaro.gulgram.ui.mywork.MyWorkThread;
import com.dravaro.gulgram.ui.mywork.OnMyWorkAdapterListener;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.ScreenUtils;
import com.dravaro.gulgram.utils.StorageUtils;
import com.dravaro.gulgram.view.ButtonMenuDialog;
import com.dravaro.gulgram.view.DialogBase;
import com.dravaro.gulgram.view.SpacesItemDecoration;
import com.dravaro.gulgram.view.SpacesStaggeredItemDecoration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class MyWorkActivity extends NativeAdsActivity {
    /**
     * Carries the background load result back to the activity. Holding the activity through a
     * WeakReference means a message still in the queue does not keep a finished activity alive.
     */
    static class MyWorkActivityHandler extends BaseCallBackHandler {
        static final int MSG_LOAD_ITEM = 0;

        final WeakReference<MyWorkActivity> mRef;

        public MyWorkActivityHandler(MyWorkActivity act) {
            super();
            mRef = new WeakReference<MyWorkActivity>(act);
        }

        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            super.handleMessage(msg);

            MyWorkActivity act = mRef.get();
            // Drops the message when the activity is gone or finishing, or when onDestroy has
            // closed the handler, so views are never touched after teardown.
            if (act == null || act.isFinishing() || isClose()) return;

            switch (msg.what) {
                case MSG_LOAD_ITEM:
                    // Any payload that is not a List reaches handleLoadItems as null, which is
                    // treated like an empty result and shows the empty view.
                    act.handleLoadItems(msg.obj instanceof List ? (List<String>)msg.obj : null);
                    break;
            }
        }
    }
    /**
     * Current layout mode. The toggle button flips it, and updateRecyclerViewType applies it to
     * both the adapter and the RecyclerView.
     */
    MyWorkListType mListType = MyWorkListType.LIST;
    MyWorkAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.ItemDecoration mItemDecoration;
    MyWorkActivityHandler mMyWorkActivityHandler;
    ProgressBar mProgressBar;
    RecyclerView mRecyclerView;
    View mEmptyView;
    /**
     * Path of the project last acted on. Every item action sets it, so the edit result knows which
     * row to refresh.
     */
    String mSelectedItem;

    /**
     * Registered while the activity is being constructed, before it starts, as the activity result
     * API requires. Only RESULT_OK triggers a refresh, and only of the remembered item rather than
     * a reload of the whole folder.
     */
    private final ActivityResultLauncher<Intent> mEditLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (mAdapter == null) return;
            if (mSelectedItem == null) return;

            mAdapter.refreshItem(mSelectedItem);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);

        mMyWorkActivityHandler = new MyWorkActivityHandler(this);

        mListType = MyWorkListType.LIST;

        findViewById(R.id.my_work_close).setOnClickListener(v -> onBack());

        findViewById(R.id.my_work_trans_btn).setOnClickListener(view -> {
            // The mode and the button icon are swapped together so they stay in step.
            if (mListType == MyWorkListType.LIST) {
                mListType = MyWorkListType.STAGGERED;
                ((ImageButton)view).setImageResource(R.drawable.ic_view_day_black_24dp);
            } else {
                mListType = MyWorkListType.LIST;
                ((ImageButton)view).setImageResource(R.drawable.ic_view_compact_black_24dp);
            }
            updateRecyclerViewType();
        });

        // Inherited ad views are looked up here, before requestAd runs at the end of onCreate.
        mAdsFrame = (FrameLayout) findViewById(R.id.ads_frame);
        mAdsAlert = findViewById(R.id.ads_alert);

        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mEmptyView = findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // Each row callback goes to the same method as the matching entry in the image menu, so a
        // row button and its menu entry behave the same way.
        mAdapter = new MyWorkAdapter(mListType, new OnMyWorkAdapterListener() {
            @Override
            public void onClickImage(String file) {
                clickImage(file);
            }

            @Override
            public void onShare(String file) {
                shareProject(file);
            }

            @Override
            public void onDelete(String file) {
                deleteProject(file);
            }

            @Override
            public void onEdit(String file) {
                editProject(file);
            }

            @Override
            public void onSave(String file) {
                saveProject(file);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        // Must come after setAdapter, because it sets the adapter's list type as well as the first
        // layout manager and spacing.
        updateRecyclerViewType();

        // The spinner stays visible until handleLoadItems hides it, whatever the result.
        mProgressBar.setVisibility(View.VISIBLE);
        // The loader runs on its own thread. Its callback only forwards the list into the handler
        // through SafeSendMessage, so the views are updated from handleLoadItems. Results that
        // arrive after onDestroy closes the handler are ignored.
        MyWorkThread th = new MyWorkThread(mFolderProvider.getProjectDir(), list -> BaseCallBackHandler.SafeSendMessage(mMyWorkActivityHandler, MyWorkActivityHandler.MSG_LOAD_ITEM, list));
        th.start();

        requestAd();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Ads are requested again each time the activity comes back after being stopped.
        requestAd();
    }

    @Override
    protected void onDestroy() {
        // Closing and clearing the handler stops queued load results from reaching a destroyed
        // activity. The null check makes a repeated call harmless.
        if (mMyWorkActivityHandler != null) {
            mMyWorkActivityHandler.closeHandle();
            mMyWorkActivityHandler = null;
        }

        super.onDestroy();
    }

    private void requestAd() {
        // The boolean result of the ad request decides whether the ad area is shown.
        setVisibleAds(requestAd(AdsPlacement.SHARE_NATIVE, AdsNativeSize.SMALL, 30000L,  false));
    }

    /**
     * Rebuilds the layout and spacing for mListType. The old decoration is removed first, because
     * otherwise each toggle would add another spacing decoration and the gaps would keep growing.
     */
    private void updateRecyclerViewType() {
        if (mAdapter != null) {
            mAdapter.setListType(mListType);
        }
        if (mItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
        int bg = ContextCompat.getColor(this, R.color.background_white);
        if (mListType == MyWorkListType.LIST) {
            // List mode uses one column with 16 dp vertical gaps, converted to pixels by
            // ScreenUtils.
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            int verticalSpaceHeight = ScreenUtils.dpToPx(16);
            mItemDecoration = new SpacesItemDecoration(1, verticalSpaceHeight, 0, bg, true);
            mRecyclerView.addItemDecoration(mItemDecoration);
        } else {
            // Grid mode uses two vertical staggered columns with 8 dp gaps.
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            int verticalSpaceHeight = ScreenUtils.dpToPx(8);
            mItemDecoration = new SpacesStaggeredItemDecoration(2, verticalSpaceHeight, bg);
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
    }

    /**
     * Offers the same four actions as the row buttons. Each menu button dismisses the dialog
     * before it starts its action.
     */
    private void clickImage(String file) {
        mSelectedItem = file;
        ButtonMenuDialog dlgMenu = new ButtonMenuDialog(this);
        dlgMenu.addButton(R.string.common_edit, v -> {
            dlgMenu.dismiss();
            editProject(file);
        });
        dlgMenu.addButton(R.string.common_goshare, v -> {
            dlgMenu.dismiss();
            shareProject(file);
        });
        dlgMenu.addButton(R.string.common_gosave, v -> {
            dlgMenu.dismiss();
            saveProject(file);
        });
        dlgMenu.addButton(R.string.common_delete, v -> {
            dlgMenu.dismiss();
            deleteProject(file);
        });
        dlgMenu.show();
    }

    /**
     * Loads the project metadata to find the output image. If the project cannot be loaded or has
     * no output path, the error snackbar is shown instead of saving.
     */
    private void saveProject(String project) {
        mSelectedItem = project;
        ProjectData data = DataInstance.LoadProjectData(new File(project));
        if (data == null) {
            showErrorSnackBar();
            return;
        }
        String savePath = data.getDestpath();
        if (savePath == null) {
            showErrorSnackBar();
            return;
        }
        StorageUtils.saveLocal(this, savePath, null);
    }

    /**
     * Shares the output image named in the metadata. An unreadable project or a missing output
     * path shows the error snackbar and shares nothing.
     */
    private void shareProject(String project) {
        mSelectedItem = project;
        ProjectData data = DataInstance.LoadProjectData(new File(project));
        if (data == null) {
            showErrorSnackBar();
            return;
        }
        String shareFile = data.getDestpath();
        if (shareFile == null) {
            showErrorSnackBar();
            return;
        }
        AndroidUtils.showChooser(this, shareFile);
    }

    private void editProject(String project) {
        mSelectedItem = project;
        Intent intent = new Intent(this, EditActivity.class);
        // The project path is passed under this extra key. The launcher's result handler refreshes
        // the row when editing finishes.
        intent.putExtra("extra_key_project_path", project);
        mEditLauncher.launch(intent);
    }

    /**
     * Deletion runs only after the user confirms with OK. It removes the source and output images
     * named in the metadata, then the project file, skipping any file that is absent. Even when
     * the metadata cannot be loaded, the project file is still deleted and its row removed.
     */
    private void deleteProject(String project) {
        mSelectedItem = project;
        DialogBase dlg = new DialogBase(this);
        dlg.setBaseTitle(R.string.dlg_remove_title)
                .setNormalBtn(R.string.common_ok, () -> {
                    ProjectData data = DataInstance.LoadProjectData(new File(project));
                    if (data != null) {
                        String srcPath = data.getSrcpath();
                        if (srcPath != null) {
                            File file = new File(srcPath);
                            if (file.exists()) file.delete();
                        }

                        String destPath = data.getDestpath();
                        if (destPath != null) {
                            File file = new File(destPath);
                            if (file.exists()) file.delete();
                        }
                    }

                    File file = new File(project);
                    if (file.exists()) file.delete();

                    if (mAdapter == null) return;
                    mAdapter.removeItem(project);

                    // Deleting the last project switches to the same empty state that
                    // handleLoadItems shows for an empty folder, including hiding the ads.
                    if (mAdapter.getItemCount() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        setVisibleAds(false);
                    }
                }).show();
    }

    private void showErrorSnackBar() {
        Snackbar.make(findViewById(android.R.id.content), R.string.today_msg_error, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * A null or empty list shows the empty view and hides the ads. Otherwise the list is shown,
     * the ads are made visible, and the adapter receives the project paths.
     */
    private void handleLoadItems(List<String> list) {
        mProgressBar.setVisibility(View.GONE);
        if (list == null || list.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            setVisibleAds(false);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            setVisibleAds(true);

            if (mAdapter != null) {
                mAdapter.setItems(list);
            }
        }
    }
}
