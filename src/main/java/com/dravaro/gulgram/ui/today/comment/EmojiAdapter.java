/*
 * Supplies a fixed set of emoji to a RecyclerView and reports the tapped one to a callback. Each
 * row is a plain TextView built in code rather than inflated from a layout.
 */
package com.dravaro.gulgram.ui.today.comment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {

    private final List<String> emojiList;
    private final OnEmojiClickListener listener;

    public interface OnEmojiClickListener {
        void onEmojiClick(String emoji);
    }

    public EmojiAdapter(OnEmojiClickListener listener) {
        this.listener = listener;
        // Arrays.asList returns a fixed-size list, so the item count and each emoji's position are
        // set once here, and getItemCount reports its size.
        this.emojiList = Arrays.asList(
                "😱", "😀", "😁", "😂", "😊", "😅", "😆", "😉", "😍", "😘",
                "😗", "😚", "😙", "😢", "😭", "😠", "😡", "😞", "😔", "😟",
                "😲", "😳", "😮", "😯", "😱", "❤️", "💔", "💖", "💘", "💝",
                "💞", "🐶", "🐱", "🐭", "🐰", "🦊", "🐻", "🦁", "🍎", "🍌",
                "🍕", "🍔", "🍣", "🍰", "👍", "👏", "🙌", "🤝", "🙏", "⚽️", "🏀",
                "🎾", "🚴", "🏊", "⭐️", "🌈", "🔥", "🌟", "🎉"
        );
    }

    @NonNull
    @Override
    public EmojiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        textView.setGravity(android.view.Gravity.CENTER);
        // setTextSize(float) is in sp, while the padding values are raw pixels.
        textView.setTextSize(24);
        textView.setPadding(16, 16, 16, 16);
        textView.setTextColor(Color.BLACK);

        // The handler is attached once per created view and reads the text at tap time, so a
        // recycled view reports the emoji it is bound to now. The listener is called on every tap,
        // so it must not be null.
        textView.setOnClickListener(v -> listener.onEmojiClick(textView.getText().toString()));
        return new EmojiViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiViewHolder holder, int position) {
        String emoji = emojiList.get(position);
        holder.bind(emoji);
    }

    @Override
    public int getItemCount() {
        return emojiList.size();
    }

    static class EmojiViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public EmojiViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }

        public void bind(String emoji) {
            textView.setText(emoji);
        }
    }
}
