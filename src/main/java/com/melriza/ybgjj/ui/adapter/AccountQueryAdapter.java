/*
 * Feeds a list of map rows into a ListView using two recycled row layouts; each row has a "title"
 * and, for icon rows, an "icon" drawable id. Position 2 alone is drawn as a plain title row from
 * item_title. Every other position inflates item_main_listview and sets both icon and title. Each
 * layout stores its own ViewHolder in the row's tag, so recycled rows skip findViewById.
 */
package com.melriza.ybgjj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.ybgjj.R;

import java.util.List;
import java.util.Map;

public class AccountQueryAdapter extends BaseAdapter {
	/**
	 * The caller's list itself, kept by reference; getCount and getView read it each time the
	 * ListView asks.
	 */
	private List<Map<String, Object>> mList;
	private Context context;

	public AccountQueryAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	// Two row layouts: the list recycles title rows and icon rows apart.
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int i) {
		// Must agree with getView: only position 2 is type 1, so the ListView hands that position
		// only title rows to recycle, and the holder casts in getView always match.
		return i == 2 ? 1 : 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		
		if (i == 2) {
			TitleViewHolder holder1;
			if (view == null) {
				holder1 = new TitleViewHolder();
				view = View.inflate(context, R.layout.item_title, null);
				holder1.title = (TextView) view.findViewById(R.id.title);
				view.setTag(holder1);
			} else {
				holder1 = (TitleViewHolder) view.getTag();
			}
			// A row without a "title" entry would throw on toString; trim drops surrounding
			// whitespace before display.
			holder1.title.setText(mList.get(i).get("title").toString().trim());
		} else {
			ItemViewHolder holder2;
			if (view == null) {
				holder2 = new ItemViewHolder();
				view = View.inflate(context, R.layout.item_main_listview, null);
				holder2.icon = (ImageView) view.findViewById(R.id.icon);
				holder2.title = (TextView) view.findViewById(R.id.title);
				view.setTag(holder2);
			} else {
				holder2 = (ItemViewHolder) view.getTag();
			}
			// The "icon" value has to be an Integer drawable id for this cast and setImageResource
			// to work.
			holder2.icon.setImageResource((Integer) mList.get(i).get("icon"));
			holder2.title.setText(mList.get(i).get("title").toString().trim());
		} 
		return view;
	}

	class TitleViewHolder {

		TextView title;
	}

	class ItemViewHolder {

		ImageView icon;
		TextView title;
	}

}
