/*
 * Lists HkjhEntity rows under one section through SectionedBaseAdapter, with a header inflated
 * from item_hkjh_header. Each row reads the first five entries of its entity's hkjhsub list by
 * index and writes their info into five TextViews in that order. Item rows are recycled through a
 * ViewHolder stored in the view tag.
 */
package com.melriza.ybgjj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.model.entity.HkjhEntity;
import com.melriza.ybgjj.ui.widget.SectionedBaseAdapter;

import java.util.List;

public class DksshkjhAdapter extends SectionedBaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HkjhEntity> mList;

	public DksshkjhAdapter(Context context, List<HkjhEntity> list) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mList = list;
	}

	@Override
	public int getCountForSection(int section) {
		// There is only one section, so the whole list belongs to section 0 and the section
		// argument is ignored.
		return mList.size();
	}
	@Override
	public int getSectionCount() {
		return 1;
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_hkjh_list, parent,
					false);
			holder = new ViewHolder();
			holder.qs = (TextView) convertView.findViewById(R.id.qs);
			holder.yhbj = (TextView) convertView.findViewById(R.id.yhbj);
			holder.yhlx = (TextView) convertView.findViewById(R.id.yhlx);
			holder.yhke = (TextView) convertView.findViewById(R.id.yhke);
			holder.dkye = (TextView) convertView.findViewById(R.id.dkye);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Entries are read by index 0 to 4, so each entity needs at least five hkjhsub entries, or
		// get throws IndexOutOfBoundsException. Their order must match qs, yhbj, yhlx, yhke and
		// dkye.
		holder.qs.setText(mList.get(position).getHkjhsub().get(0).getInfo());
		holder.yhbj.setText(mList.get(position).getHkjhsub().get(1).getInfo());
		holder.yhlx.setText(mList.get(position).getHkjhsub().get(2).getInfo());
		holder.yhke.setText(mList.get(position).getHkjhsub().get(3).getInfo());
		holder.dkye.setText(mList.get(position).getHkjhsub().get(4).getInfo());
		return convertView;
	}

	public class ViewHolder {
		private TextView qs;
		private TextView yhbj;
		private TextView yhlx;
		private TextView yhke;
		private TextView dkye;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		// The header binds no data, so a recycled header is returned as it is.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_hkjh_header, null);
		}
		return convertView;
	}
}
