/*
 * Adapts a fixed string array of loan terms to a spinner, one framework simple_spinner_item row
 * per entry, reusing convertView when one is passed in.
 */
package com.melriza.ybgjj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The loan terms of the calculator's spinner; each row is a TextView with id android.R.id.text1.
 */
public class LoanCalculationAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private String[] mData;

    public LoanCalculationAdapter(Context context, String[] data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        // data must not be null; its length is the row count.
        return mData.length;
    }

    @Override
    public Object getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast straight to TextView. That cast holds because every row this adapter
        // makes is that TextView. Inflating with parent and false takes layout params from the
        // parent without attaching the row, as an adapter must.
        TextView tv = (TextView) (convertView != null ? convertView
                : mInflater.inflate(android.R.layout.simple_spinner_item, parent, false));
        tv.setText(mData[position]);
        return tv;
    }
}
