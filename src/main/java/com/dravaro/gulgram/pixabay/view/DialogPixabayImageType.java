/*
 * Shows a list dialog with no title and a transparent window, holding every PixabayImageType. It
 * works the same way as the category dialog. getSelectItem picks the row that gets a check mark,
 * and a tap passes that row's value to update before the dialog is dismissed. Because init runs
 * from the constructor, the subclass's getSelectItem executes before the subclass's own fields are
 * initialized.
 */
package com.dravaro.gulgram.pixabay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.dravaro.gulgram.R;
import com.dravaro.gulgram.pixabay.params.PixabayImageType;
import com.dravaro.gulgram.utils.AndroidUtils;

public abstract class DialogPixabayImageType extends AppCompatDialog {

	protected DialogPixabayImageType(@NonNull Context context) {
		super(context);
		init();
	}

	private void init(){

		final Window window = getWindow();
		if(window != null)
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The feature request must come before setContentView; Android rejects window features
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_fontlanguage);

		final ListView listView = findViewById(R.id.dialog_listview);
		if(listView != null){
			listView.setOnItemClickListener((parent, view, position, id) -> {
				// Reads the value from the list's own adapter so the instance passed on is the one
				// the row showed, then closes the dialog.
				update(((CustomAdapter) parent.getAdapter()).getItem(position));
				dismiss();
			});
			listView.setAdapter(new CustomAdapter(getSelectItem()));
		}
	}

	protected abstract void update(final PixabayImageType category);

	protected abstract PixabayImageType getSelectItem();

	static class CustomAdapter extends BaseAdapter {

		/**
		 * Taken once at construction and applied to every row's alias text.
		 */
		boolean isKorea;
		private final PixabayImageType[] mItems = PixabayImageType.getArray();
		private final PixabayImageType mSelectedItem;

		CustomAdapter(final PixabayImageType selectedItem){
			mSelectedItem = selectedItem;
			isKorea = AndroidUtils.isKorea();
		}

		@Override
		public int getCount() {
			return mItems.length;
		}

		@Override
		public PixabayImageType getItem(int position) {
			return mItems[position];
		}

		@Override
		public long getItemId(int position) {
			// Ids are unused, so every row returns 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Only inflates a row when the list offers no recycled view to reuse.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				view           = inflater.inflate(R.layout.item_dialog_font_lang, parent, false);
			}

			TextView textView = view.findViewById(R.id.textview);
			PixabayImageType item     = getItem(position);
			textView.setText(item.getAlias(isKorea));



			ImageView checkView = view.findViewById(R.id.check_view);
			// An identity check: only the instance returned by getSelectItem that is also in
			// getArray's array shows the check; null checks nothing.
			if(mSelectedItem == item)
				checkView.setVisibility(View.VISIBLE);
			else
				checkView.setVisibility(View.GONE);

			return view;
		}
	}
}
