/*
 * Shows a list dialog with no title and a transparent window, holding every PixabayCategory. The
 * subclass's getSelectItem decides which row gets a check mark. A tapped row's category is handed
 * to update, and then the dialog closes. All setup runs inside the constructor, so getSelectItem
 * is called before any subclass constructor body or field initializer has run, and it must not
 * depend on them.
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
import com.dravaro.gulgram.pixabay.params.PixabayCategory;
import com.dravaro.gulgram.utils.AndroidUtils;

public abstract class DialogPixabayCategory extends AppCompatDialog {

	protected DialogPixabayCategory(@NonNull Context context) {
		super(context);
		init();
	}

	private void init(){

		final Window window = getWindow();
		if(window != null)
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Android requires window features to be requested before content is set, so this call has
		// to stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_fontlanguage);

		final ListView listView = findViewById(R.id.dialog_listview);
		if(listView != null){
			listView.setOnItemClickListener((parent, view, position, id) -> {
				// The item is read back through the list's own adapter, so update receives the
				// same instance the row displayed; dismiss follows update.
				update(((CustomAdapter) parent.getAdapter()).getItem(position));
				dismiss();
			});
			listView.setAdapter(new CustomAdapter(getSelectItem()));
		}
	}

	protected abstract void update(final PixabayCategory category);

	protected abstract PixabayCategory getSelectItem();

	static class CustomAdapter extends BaseAdapter {

		/**
		 * Read once when the adapter is built and used by every row to choose which alias to
		 * display.
		 */
		boolean isKorea;
		private final PixabayCategory[] mItems = PixabayCategory.getArray();
		private final PixabayCategory mSelectedItem;

		CustomAdapter(final PixabayCategory selectedItem){
			mSelectedItem = selectedItem;
			isKorea = AndroidUtils.isKorea();
		}

		@Override
		public int getCount() {
			return mItems.length;
		}

		@Override
		public PixabayCategory getItem(int position) {
			return mItems[position];
		}

		@Override
		public long getItemId(int position) {
			// Row ids are not used; every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row is reused, and a new one is inflated only when the list has none to
			// hand back.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				view           = inflater.inflate(R.layout.item_dialog_font_lang, parent, false);
			}

			TextView textView = view.findViewById(R.id.textview);
			PixabayCategory item     = getItem(position);
			textView.setText(item.getAlias(isKorea));



			ImageView checkView = view.findViewById(R.id.check_view);
			// This is a reference comparison, so the check appears only when getSelectItem
			// returned the very instance held in getArray's result; a null selection checks no
			// row.
			if(mSelectedItem == item)
				checkView.setVisibility(View.VISIBLE);
			else
				checkView.setVisibility(View.GONE);

			return view;
		}
	}
}
