/*
 * Dialog that previews a topic push for a post and lets the operator edit only the message before
 * sending. The required call order is: construct it (init inflates the layout and finds the
 * views), call setModel to build a fresh PushData and fill the views, then show it. The OK handler
 * reads mPushData, so it needs setModel to have run first. Subclasses supply onConfirm, which
 * receives the validated data after the dialog has been dismissed.
 */
package com.dravaro.gulgram.ui.today.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.dravaro.gulgram.R;
import com.dravaro.gulgram.ui.edit.util.SpannableToJsonConverter;
import com.dravaro.gulgram.ui.today.data.PostModel;
import com.dravaro.gulgram.ui.today.firebase.TodayFirebaseConstant;

public abstract class PushDetailDialog extends AppCompatDialog {

    PushData mPushData;
    TextView mTopicTextView;
    TextView mTitleTextView;
    EditText mMessageEditText;
    TextView mPayloadKeyTextView;
    TextView mPalloadValueTextView;

    public PushDetailDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_push_detail);
        mTopicTextView = findViewById(R.id.topic);
        mTitleTextView = findViewById(R.id.title);
        mMessageEditText = findViewById(R.id.message);
        mPayloadKeyTextView = findViewById(R.id.data_payload_key);
        mPalloadValueTextView = findViewById(R.id.data_payload_value);

        /*
         * Click
         */
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            // Only the message is read back from the screen; topic, title and both payload fields
            // are kept exactly as setModel set them.
            mPushData.message = mMessageEditText.getText().toString();
            // On failed validation the dialog stays open and shows a Snackbar. For example, a
            // non-public post whose ageIndex is outside 0 to 3 has a null topic, so OK can never
            // pass for it.
            if (mPushData.isAvailable()) {
                dismiss();
                onConfirm(mPushData);
            } else {
                Snackbar.make(findViewById(android.R.id.content), "Data fail...", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    public void setModel(PostModel post, int ageIndex, boolean isPublic) {
        mPushData = new PushData();
        // A public push always uses the public topic whatever the age. Otherwise ageIndex 0, 1, 2
        // and 3 pick the four age topics in that order, and any other index leaves the topic null.
        if (isPublic) {
            mPushData.topic = TodayFirebaseConstant.SUBSCRIBE_TOPIC_PUBLIC;
        } else {
            if (ageIndex == 0) {
                mPushData.topic = TodayFirebaseConstant.SUBSCRIBE_TOPIC_20_UNDER;
            } else if(ageIndex == 1) {
                mPushData.topic = TodayFirebaseConstant.SUBSCRIBE_TOPIC_2040;
            } else if(ageIndex == 2) {
                mPushData.topic = TodayFirebaseConstant.SUBSCRIBE_TOPIC_3060;
            } else if(ageIndex == 3) {
                mPushData.topic = TodayFirebaseConstant.SUBSCRIBE_TOPIC_50_OVER;
            } else {
                mPushData.topic = null;
            }
        }
        mPushData.title = ContextCompat.getString(getContext(), R.string.today_push_msg_default);
        String desc = PostModel.getDescription(post);
        // The description is stored as spannable JSON and is shown here as plain text. If
        // conversion returns null, the raw JSON string is kept. A null or blank description
        // becomes an empty message, which isAvailable then rejects unless it is edited.
        if (desc != null && !desc.isBlank()) {
            SpannableStringBuilder builder =  SpannableToJsonConverter.createSpannableFromJsonString(desc);
            if (builder != null) {
                desc = builder.toString();
            }
        } else {
            desc = "";
        }
        mPushData.message = desc;
        // The key and the value are set to the same constant, so the data payload maps that
        // constant to itself.
        if (isPublic) {
            mPushData.payloadKey = TodayFirebaseConstant.TOPIC_PAYLOAD_KEY_TODAY_PUBLIC;
            mPushData.payloadValue = TodayFirebaseConstant.TOPIC_PAYLOAD_KEY_TODAY_PUBLIC;

        } else{
            mPushData.payloadKey = TodayFirebaseConstant.TOPIC_PAYLOAD_KEY_TODAY;
            mPushData.payloadValue = TodayFirebaseConstant.TOPIC_PAYLOAD_KEY_TODAY;
        }
        mTopicTextView.setText(mPushData.topic);
        mTitleTextView.setText(mPushData.title);
        mMessageEditText.setText(mPushData.message);
        mPayloadKeyTextView.setText(mPushData.payloadKey);
        mPalloadValueTextView.setText(mPushData.payloadValue);
    }

    protected abstract void onConfirm(PushData pushData);
}
