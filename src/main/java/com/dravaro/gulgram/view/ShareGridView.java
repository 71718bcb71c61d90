/*
 * Shows a grid of share targets and sends the image at the path from setSharePath in one of three
 * ways: to the device gallery, to one specific app, or through the system chooser. init inflates
 * the layout, fills two parallel arrays of titles and package names chosen by
 * FirebaseUtil.LANGUAGE, and binds them to the grid through ShareAdapter. checkVisible decides for
 * each entry, both when a row is drawn and when it is tapped, whether the target is enabled.
 * Shares other than the gallery save first write a copy under one fixed temporary name, which
 * clear removes.
 */
package com.dravaro.gulgram.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.utils.FirebaseUtil;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.StorageUtils;

public class ShareGridView extends FrameLayout {
    /**
     * Fixed name for the copy handed to other apps; each share replaces the previous copy, and
     * clear deletes it.
     */
    private final String TEMP_FILE_NAME = "geulgram_share0822.jpg";

    /**
     * When set, a tap on an enabled item calls this listener instead of sharing anything.
     */
    private OnShareGridViewListener mCallback = null;

    public interface OnShareGridViewListener {
        public void onShareTouch();
    }

    GridView mGridView;

    /**
     * Parallel arrays: index i of mShareTitle and index i of mPackages describe the same grid
     * item, and grid positions index both.
     */
    String[] mShareTitle;
    String[] mPackages;
    /**
     * Cached share_empty string, used as a marker. Entries whose package equals it are enabled
     * without any install check.
     */
    private String mEmpty;
    /**
     * Stays null until setSharePath is called; until then, a tap only shows the save-failure
     * dialog.
     */
    private String mImagePath;

    public ShareGridView(@NonNull Context context) {
        super(context);
        init();
    }

    public ShareGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setSharePath(String filepath) {
        mImagePath = filepath;
    }

    public void setListener(OnShareGridViewListener listener){
        mCallback = listener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    private void init(){
        inflate(getContext(), R.layout.view_sharegrid, this);

        // Must run before the adapter is created, because the adapter wraps mShareTitle.
        createShareItem();

        mGridView = findViewById(R.id.gridview);

        // Taps on disabled items are ignored. Enabled state is checked again here, so an app
        // removed after the grid was drawn is not targeted.
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            if (checkVisible(position)) {
                if(mCallback != null){
                    mCallback.onShareTouch();
                }else{
                    if(mImagePath == null){
                        new DialogBase(getContext())
                                .setBaseTitle(R.string.dlg_fail_save_title)
                                .setNormalBtn(R.string.common_ok, null).show();
                    }else{
                        shareImpl(mShareTitle[position], mPackages[position]);
                    }
                }
            }
        });

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.color.backgroung_white);
        // Clickable, so touches on the panel's empty area are consumed by this view instead of
        // reaching views behind it.
        setClickable(true);

        // Set before the adapter is attached, because checkVisible and getView compare against it.
        mEmpty = getContext().getString(R.string.share_empty);

        mGridView.setAdapter(new ShareAdapter(getContext(), R.layout.item_share, R.id.item_share_text, mShareTitle));
    }

    public void clear() {
        StorageUtils.Delete(getContext(), TEMP_FILE_NAME);
    }

    private void createShareItem(){

        // The Korean locale gets 12 entries, including the Kakao and Naver apps; any other value
        // gets 8 entries, with WhatsApp in their place.
        if(FirebaseUtil.LANGUAGE.equals("ko")){
            mShareTitle = new String[12];
            mShareTitle[0] = getResources().getString(R.string.share_local);
            mShareTitle[1] = getResources().getString(R.string.share_instagram);
            mShareTitle[2] = getResources().getString(R.string.share_facebook);
            mShareTitle[3] = getResources().getString(R.string.share_twitter);
            mShareTitle[4] = getResources().getString(R.string.share_kakao);
            mShareTitle[5] = getResources().getString(R.string.share_kakao_story);
            mShareTitle[6] = getResources().getString(R.string.share_naver_line);
            mShareTitle[7] = getResources().getString(R.string.share_naver_band);
            mShareTitle[8] = getResources().getString(R.string.share_naver_blog);
            mShareTitle[9] = getResources().getString(R.string.share_telegram);
            mShareTitle[10] = getResources().getString(R.string.share_mail);
            mShareTitle[11] = getResources().getString(R.string.share_more);

            mPackages = new String[12];
            // share_empty as the package marks entries that need no target app: the gallery save
            // at the first index and the chooser at the last.
            mPackages[0] = getResources().getString(R.string.share_empty);
            mPackages[1] = "com.instagram.android";
            mPackages[2] = "com.facebook.katana";
            mPackages[3] = "com.twitter.android";
            mPackages[4] = "com.kakao.talk";
            mPackages[5] = "com.kakao.story";
            mPackages[6] = "jp.naver.line.android";
            mPackages[7] = "com.nhn.android.band";
            mPackages[8] = "com.nhn.android.blog";
            mPackages[9] = "org.telegram.messenger";
            mPackages[10] = "com.google.android.gm";
            mPackages[11] = getResources().getString(R.string.share_empty);
        }else{
            mShareTitle = new String[8];
            mShareTitle[0] = getResources().getString(R.string.share_local);
            mShareTitle[1] = getResources().getString(R.string.share_instagram);
            mShareTitle[2] = getResources().getString(R.string.share_facebook);
            mShareTitle[3] = getResources().getString(R.string.share_twitter);
            mShareTitle[4] = "WhatsApp";
            mShareTitle[5] = getResources().getString(R.string.share_telegram);
            mShareTitle[6] = getResources().getString(R.string.share_mail);
            mShareTitle[7] = getResources().getString(R.string.share_more);

            mPackages = new String[8];
            mPackages[0] = getResources().getString(R.string.share_empty);
            mPackages[1] = "com.instagram.android";
            mPackages[2] = "com.facebook.katana";
            mPackages[3] = "com.twitter.android";
            mPackages[4] = "com.whatsapp";
            mPackages[5] = "org.telegram.messenger";
            mPackages[6] = "com.google.android.gm";
            mPackages[7] = getResources().getString(R.string.share_empty);
        }
    }

    /**
     * driver is the tapped title and picks the branch; mPackage is the target app for the
     * direct-send branch. For example, tapping the Telegram entry passes its title and
     * org.telegram.messenger. That skips the gallery and chooser branches and sends the image
     * straight to that package.
     */
    private void shareImpl(String driver, String mPackage){
        String mLocal = getContext().getString(R.string.share_local);
        String mMore = getContext().getString(R.string.share_more);
        // Local copy of the same string that the field holds.
        String mEmpty = getContext().getString(R.string.share_empty);

        // The gallery save uses a random name, so earlier saves are kept. It returns before the
        // temporary share file is touched.
        if(mLocal.equals(driver)){
            // Pictures/앱이름/ + random name 으로 저장
            String randFileName = StorageUtils.createRandomJPGName();
            Uri uri = StorageUtils.InsertJPG(getContext(), mImagePath, randFileName);

            if(uri == null){
                new DialogBase(getContext())
                        .setBaseTitle(R.string.dlg_fail_save_title)
                        .setNormalBtn(R.string.common_ok, null).show();
            }else{
                // The path shown to the user is built from the app name and the random file name,
                // not read back from the returned URI.
                String savePath = "Pictures/" + getContext().getString(R.string.app_name) + "/" + randFileName;
                new DialogBase(getContext())
                        .setBaseTitle(R.string.dlg_success_save_title)
                        .setSub1(savePath)
                        .setNormalBtn(R.string.common_ok, null).show();
            }
            return;
        }

        // 이전 전송용 임시 파일 삭제
        StorageUtils.Delete(getContext(), TEMP_FILE_NAME);

        // 전송용 임시 파일을 Pictures 에 기록
        Uri uri = StorageUtils.InsertJPG(getContext(), mImagePath, TEMP_FILE_NAME);

        // A null URI means the copy could not be written, so nothing is sent. The previous
        // temporary copy has already been deleted by this point, so only one share copy ever
        // exists at a time.
        if (uri == null) {
            new DialogBase(getContext())
                    .setBaseTitle(R.string.share_dlg_fail_share_body)
                    .setNormalBtn(R.string.common_ok, null).show();
            return;
        }

        // The chooser branch adds share text and lets the user pick any app that accepts
        // image/jpeg.
        if (mMore.equals(driver)) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.common_share));
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants read permission on the content URI to the receiving app, which could not open
            // the file otherwise.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intent chooser = Intent.createChooser(sendIntent, getContext().getString(R.string.common_share));

            ContextCompat.startActivity(getContext(), chooser, null);
        } else {
            // Entries whose package is the share_empty marker send nothing here.
            if(!mEmpty.equals(mPackage)){
                try{
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("image/jpeg");

                    // Restricting the intent to one package makes startActivity throw
                    // ActivityNotFoundException when that app cannot take the send, and that case
                    // shows the not-found dialog.
                    sendIntent.setPackage(mPackage);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    ContextCompat.startActivity(getContext(), sendIntent, null);
                }catch(ActivityNotFoundException e){
                    new DialogBase(getContext())
                            .setBaseTitle(R.string.share_dlg_not_found_app_body)
                            .setNormalBtn(R.string.common_ok, null).show();
                    LogUtils.e(e);
                }catch(Exception e){
                    new DialogBase(getContext())
                            .setBaseTitle(R.string.share_dlg_fail_share_body)
                            .setNormalBtn(R.string.common_ok, null).show();
                    LogUtils.e(e);
                }
            }
        }
    }

    /**
     * Returns false for entries whose title equals share_empty. It returns true for marker-package
     * entries (gallery and chooser) and for packages that have a launch intent. Example: if
     * com.whatsapp is not installed, getLaunchIntentForPackage returns null and the entry is
     * disabled.
     */
    private boolean checkVisible(int position){
        String driver = mShareTitle[position];
        String mPackage = mPackages[position];

        if(driver.equals(mEmpty)){
            return false;
        } else if(mPackage.equals(mEmpty)){
            return true;
        }else{
            PackageManager pm = getContext().getPackageManager();
            Intent launchable = pm.getLaunchIntentForPackage(mPackage);
            if(launchable != null){
                return true;
            }
        }
        return false;
    }



    /**
     * Draws each title as enabled or greyed out, according to checkVisible.
     */
    private class ShareAdapter extends ArrayAdapter<String> {
        ShareAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Rows are recycled, so each branch below sets the text, colour and background;
            // otherwise a previous row's state would carry over.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_share, parent, false);
            }

            TextView textView = convertView.findViewById(R.id.item_share_text);

            if (checkVisible(position)) {
                textView.setTextColor(
                        ContextCompat
                                .getColor(getContext() , R.color.primary_dark_text));

                textView.setText(mShareTitle[position]);
                textView.setBackgroundResource(R.drawable.selector_transparency);
            } else {
                // Entries whose title is the marker show blank text, while other disabled entries
                // keep their title in the disabled colour.
                if (mEmpty.equals(mShareTitle[position])) {
                    textView.setText("");
                } else {
                    textView.setText(mShareTitle[position]);
                }
                textView.setTextColor(ContextCompat
                        .getColor(getContext(), R.color.disabled_dark_text));
                textView.setBackgroundColor(
                        ContextCompat.getColor(
                                getContext(), android.R.color.transparent
                        ));
            }
            return convertView;
        }
    }
}
