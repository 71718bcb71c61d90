/*
 * Lists the text stickers stored in the folder provider's text directory over a blurred
 * background, and opens StickerDetailActivity to add or edit one. The list loaded in onCreate is
 * the same instance StickerAdapter holds, so adapter deletions and detail-screen results both
 * change it. onBack writes the list back to the same directory and finishes with RESULT_OK; a
 * successful add ends the screen that same way.
 */
package com.dravaro.gulgram.ui.edit.sticker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.base.RootActivity;
import com.dravaro.gulgram.data.DataInstance;
import com.dravaro.gulgram.data.StickerData;
import com.dravaro.gulgram.ui.edit.util.BackGroundBitmapProvider;
import com.dravaro.gulgram.utils.ScreenUtils;
import com.dravaro.gulgram.view.SpacesItemDecoration;

import java.util.List;

public class StickerActivity extends RootActivity
{
    /**
     * Extra carrying the background color, which is forwarded to the detail screen.
     */
    public static final String EXTRA_KEY_COLOR = "background_color";
    private ImageView mBackGroundImageView;
    private RecyclerView mRecyclerView;

    /**
     * Same List instance the adapter holds; this is what onBack saves.
     */
    private List<StickerData> mStickerList;

    private StickerAdapter mAdapter;

    /**
     * Starts as white and is replaced only when the caller passes EXTRA_KEY_COLOR.
     */
    private int mBackGroundColor;

    /**
     * Applies the detail screen's result by reading "index" and "stickerdata", the keys
     * StickerDetailActivity.closeActivity writes, and then acting on the result code.
     */
    private final ActivityResultLauncher<Intent> startForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    StickerData stickerData = null;
                    int index = -1;
                    final Intent data = result.getData();
                    // A result with no data intent changes nothing, and result codes without a
                    // case here, including RESULT_CODE_STICKER_NONE, are ignored too.
                    if(data != null) {
                        int resultCode = result.getResultCode();
                        Bundle bundle = data.getExtras();

                        if(bundle != null) {
                            if (bundle.containsKey("index"))
                                index = bundle.getInt("index");

                            if (bundle.containsKey("stickerdata")) {
                                String stickerjson = bundle.getString("stickerdata");
                                stickerData = JSON.parseObject(stickerjson, StickerData.class);
                            }
                        }

                        switch (resultCode)
                        {
                            case StickerDetailActivity.RESULT_CODE_STICKER_ADD:
                                // Only a new sticker (index below 0) is added, and it goes first
                                // in the list; onBack then saves the list and closes this screen
                                // at once.
                                if (stickerData != null && index < 0) {
                                    mStickerList.add(0, stickerData);
                                    onBack();
                                }
                                break;
                            case StickerDetailActivity.RESULT_CODE_STICKER_MODIFY:
                                // The bounds check keeps a stale index from replacing the wrong
                                // element or throwing; for example, index 2 with two items is
                                // ignored.
                                if ((stickerData != null) && (index >= 0) && (mStickerList != null) && (index < mStickerList.size())) {
                                    mStickerList.set(index, stickerData);
                                    if (mRecyclerView.getAdapter() != null)
                                        mRecyclerView.getAdapter().notifyItemChanged(index);
                                }
                                break;
                            case StickerDetailActivity.RESULT_CODE_STICKER_REMOVE:
                                // Removal uses the same bounds check, and the adapter is told
                                // which row left so the rows below shift up.
                                if ((index >= 0) && (mStickerList != null) && (index < mStickerList.size())) {
                                    mStickerList.remove(index);
                                    if (mRecyclerView.getAdapter() != null)
                                        mRecyclerView.getAdapter().notifyItemRemoved(index);
                                }
                                break;
                        }
                    }
                }
            });

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState);
        setContentView( R.layout.activity_sticker );

        mBackGroundImageView = findViewById( R.id.sticker_background_iv );
        mRecyclerView = findViewById( R.id.sticker_recyclerview );

        findViewById( R.id.back_btn ).setOnClickListener( v -> onBack() );
        // An index of -1 with no data opens the detail screen in add mode.
        findViewById( R.id.sticker_add ).setOnClickListener( v-> moveStickerDetailActivity( -1, null ) );

        // Loaded from the text directory that onBack later saves to.
        mStickerList = DataInstance.LoadStickerDatas( mFolderProvider.getTextDir() );

        mBackGroundColor = Color.WHITE;

        Intent intent = getIntent();
        if(intent != null)
        {
            Bundle bundle = intent.getExtras();
            if(bundle != null)
            {
                if(bundle.containsKey(EXTRA_KEY_COLOR))
                {
                    mBackGroundColor = bundle.getInt(EXTRA_KEY_COLOR);
                    // The color view is tinted only when the extra is present; otherwise it keeps
                    // its layout color, while white is still what gets forwarded.
                    findViewById( R.id.sticker_background_color ).setBackgroundColor( mBackGroundColor );
                }
            }
        }

        // The blurred bitmap comes from a shared provider; onDestroy only detaches it from the
        // view and does not recycle it.
        mBackGroundImageView.setImageBitmap( BackGroundBitmapProvider.getInstance().getBitmapBlur() );

        mAdapter = new StickerAdapter( mStickerList,
                ContextCompat.getColor( this, R.color.blur2 ),
                ContextCompat.getColor( this, R.color.background_white ),
                new OnStickerListener()
                {
                    @Override
                    public void onMoveDetail(int position, StickerData stickerData)
                    {
                        moveStickerDetailActivity( position, stickerData );
                    }

                    @Override
                    public void onDelete(int position, StickerData stickerData)
                    {
                        // Deleting through the adapter removes the item from the shared list, so
                        // the deletion is saved on onBack.
                        mAdapter.deleteItem( position );
                    }

                });

        mRecyclerView.setAdapter( mAdapter );

        mRecyclerView.setLayoutManager( new LinearLayoutManager( this, RecyclerView.VERTICAL, false ) );
        // fully transparent white divider
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration( 1, ScreenUtils.dpToPx( 8 ), 0, 0x00FFFFFF, true );
        mRecyclerView.addItemDecoration( spacesItemDecoration );
    }

    @Override
    protected void onBack()
    {
        // Saving happens on every exit through onBack, including the one triggered by an add
        // result.
        DataInstance.SaveStickerDatas( mStickerList, mFolderProvider.getTextDir() );
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy()
    {
        mBackGroundImageView.setImageBitmap( null );
        super.onDestroy();
    }

    /**
     * Passes the background color, the sticker as JSON when one is being edited, and its row
     * index; the result comes back through startForResult.
     */
    private void moveStickerDetailActivity( int index, StickerData sticker )
    {
        final Intent intent = new Intent(this, StickerDetailActivity.class);
        intent.putExtra(StickerDetailActivity.EXTRA_KEY_COLOR, mBackGroundColor);

        if(sticker != null)
        {
            intent.putExtra(StickerDetailActivity.EXTRA_KEY_STICKER_DATA, JSON.toJSONString(sticker));
        }

        intent.putExtra(StickerDetailActivity.EXTRA_KEY_STICKER_INDEX, index );

        startForResult.launch(intent);
    }
}
