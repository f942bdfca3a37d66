/*
 * Renders ContentEntity items as title/info rows with an optional icon. The info string may carry
 * a scheme before "://". tel shows a call icon and turns double spaces into line breaks. map shows
 * a location icon and removes line breaks. time hides the icon and turns full-width commas into
 * line breaks. Any other scheme, plain text without "://", or empty info hides the icon.
 */
package com.melriza.ybgjj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.model.entity.ContentEntity;

import java.util.List;

public class ContentAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference; getView reads the entry at the requested position.
     */
    private List<ContentEntity> mList;

    public ContentAdapter(Context context, List<ContentEntity> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so no view state carries over from one position to
        // another.
        convertView = mInflater.inflate(R.layout.item_content, parent, false);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView info = (TextView) convertView.findViewById(R.id.info);
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        ContentEntity entity = mList.get(position);
        title.setText(entity.getTitle());
        if (entity.getInfo() == null || entity.getInfo().length() <= 0) {
            image.setVisibility(View.GONE);
            info.setText(entity.getInfo());
        } else {
            if (entity.getInfo().indexOf("://") >= 0) {
                // -1 keeps an empty part after "://", so "map://" shows an empty address.
                String[] s = entity.getInfo().split("://", -1);
                if (s[0].equals("tel")) {
                    image.setImageResource(R.drawable.call);
                    info.setText(s[1].replaceAll("  ", "\n"));
                } else if (s[0].equals("map")) {
                    image.setImageResource(R.drawable.location);
                    info.setText(s[1].replaceAll("\n", ""));
                } else if (s[0].equals("time")) {
                    // The comma matched here is the full-width one, not the ASCII ','.
                    info.setText(s[1].replaceAll("，", "\n"));
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.GONE);
                }
            } else {
                image.setVisibility(View.GONE);
                info.setText(entity.getInfo());
            }
        }
        return convertView;
    }
}
