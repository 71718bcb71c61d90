/*
 * Binds one sticker row of a RecyclerView, which has a preview text, a visibility switch, an edit
 * button and a delete button. Taps go to an OnStickerListener with the row's adapter position and
 * its StickerData. Switch changes are written straight into that StickerData.
 */
package com.dravaro.gulgram.ui.edit.sticker;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.data.StickerData;
import com.dravaro.gulgram.ui.edit.style.text.StyleTextView;
import com.dravaro.gulgram.view.DialogBase;

public class StickerItemViewHolder extends RecyclerView.ViewHolder {
    private final Button mEditBtn;
    private final Button mDeleteBtn;
    private final SwitchCompat mSwitch;
    private final StyleTextView mStyleTextView;

    public StickerItemViewHolder(@NonNull View itemView) {
        super(itemView);
        mEditBtn = itemView.findViewById(R.id.sticker_edit);
        mDeleteBtn = itemView.findViewById(R.id.sticker_delete);
        mSwitch = itemView.findViewById(R.id.sticker_switch);
        mStyleTextView = itemView.findViewById(R.id.sticker_style_text);
    }

    /**
     * Listeners are replaced on every bind; each callback reports the row's current position, which
     * stays right after rows above it are removed.
     */
    void bindTo(StickerData data, int position,  OnStickerListener listener) {
        // Detach the old listener first. A recycled holder still carries the previous row's
        // listener, and without this setChecked would write into the previous row's data.
        mSwitch.setOnCheckedChangeListener(null);
        // Only a visible value of 1 counts as checked; any other value shows the switch off.
        mSwitch.setChecked(data.getVisible() == 1);
        mStyleTextView.setNewStyleTextAttr(data);

        mDeleteBtn.setOnClickListener(view -> {
            DialogBase dialogBase = new DialogBase(view.getContext());
            dialogBase.setSub1(R.string.edit_addtext_dlg_noinput_body);
            // Deletion is reported only from the dialog's OK button, never from the delete tap
            // itself.
            dialogBase.setNormalBtn(R.string.common_ok, () -> listener.onDelete(getBindingAdapterPosition(), data));
            dialogBase.show();
        });

        mEditBtn.setOnClickListener(view -> listener.onMoveDetail(getBindingAdapterPosition(), data));
        mStyleTextView.setOnClickListener(view -> listener.onMoveDetail(getBindingAdapterPosition(), data));
        // Toggling stores 1 or 0 in the bound data without calling the listener.
        mSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) ->
                data.setVisible((isChecked ? 1:0)));
    }
}
