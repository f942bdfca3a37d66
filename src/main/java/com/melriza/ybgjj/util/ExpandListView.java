/*
 * Shows every item of a ListAdapter at once as child views of a vertical LinearLayout, without
 * scrolling or view recycling. setAdapter clears the children and calls bindData, which builds
 * each item view once and inserts a divider before every item after the first. onClick turns a
 * tapped view back into its position for OnItemClickListener. The listener must be set before
 * setAdapter, because clicks are wired only while binding.
 */
package com.melriza.ybgjj.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.melriza.ybgjj.R;

public class ExpandListView extends LinearLayout implements View.OnClickListener {
	private ListAdapter adapter = null;
	private OnItemClickListener listener = null;
	private Drawable dividerDrawable = null;
	private int dividerHeight = 0;

	public ExpandListView(Context context) {
		super(context);
		initView(null);
	}

	public ExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	/**
	 * Dividers come only from XML attributes; the one-argument constructor passes null, so views
	 * built in code get none.
	 */
	public void initView(AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		if (null != attrs) {
			TypedArray array = getContext().obtainStyledAttributes(attrs,
					R.styleable.ExpandListView);
			dividerDrawable = array
					.getDrawable(R.styleable.ExpandListView_dividerImage);
			dividerHeight = array
					.getDimensionPixelSize(
							R.styleable.ExpandListView_dividerHeight, 0);
			array.recycle();
		}
	}

	/**
	 * Appends without removing old children, so a second call duplicates the list; setAdapter
	 * clears first.
	 */
	public void bindData() {
		if (null == adapter) {
			return;
		}
		View view = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			view = adapter.getView(i, null, this);
			view.setLayoutParams(((view.getLayoutParams() == null ? new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
					: (LinearLayout.LayoutParams) view.getLayoutParams())));
			// the position doubles as the view id so onClick can report it
			view.setId(i);
			addDivider(i);
			if (null != listener) {
				view.setOnClickListener(this);
			}
			addView(view);
		}

	}

	public void addDivider(int i) {
		if (i == 0) {
			return;
		}
		// Nothing is added unless a drawable or a height was configured; with only a height, the
		// null background leaves a blank gap that tall.
		if (null != dividerDrawable || dividerHeight != 0) {
			ImageView divider = new ImageView(getContext());

			LinearLayout.LayoutParams layoutParams = null;
			if (dividerHeight != 0) {
				layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, dividerHeight);
			} else {
				layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			divider.setLayoutParams(layoutParams);

			divider.setBackgroundDrawable(dividerDrawable);

			addView(divider);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		if (0 != getChildCount()) {
			removeAllViews();
		}
		bindData();
	}

	@Override
	public void onClick(View v) {
		listener.onItemClick(v, v.getId(), adapter);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(final View view, final int position,
				final ListAdapter adapter);
	}
}
