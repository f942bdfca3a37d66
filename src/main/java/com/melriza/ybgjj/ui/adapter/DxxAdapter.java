/*
 * Shows WkfBean messages with a title, a body and a time label. getView parses each messagetime
 * through Utils.strToCalendar and formats its clock part as zero-padded HH:mm:ss. It then picks a
 * label by comparing the message date with today's: same day, one day back, two days back, or a
 * weekday name for other recent days. Older messages show the raw messagetime string. The list can
 * be supplied at construction or later through setList.
 */
package com.melriza.ybgjj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.model.entity.WkfBean;
import com.melriza.ybgjj.util.Utils;

import java.util.Calendar;
import java.util.List;

public class DxxAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<WkfBean> mList;

    /**
     * The list stays null until setList. getCount reports 0 while mList is null.
     */
    public DxxAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Takes the caller's list by reference.
     */
    public DxxAdapter(Context context, List<WkfBean> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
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

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_dxx_list, parent,
                    false);
            holder = new ViewHolder();
            holder.messagetitle = (TextView) convertView
                    .findViewById(R.id.title);
            holder.messagetime = (TextView) convertView.findViewById(R.id.time);
            holder.messagebody = (TextView) convertView.findViewById(R.id.info);
            holder.dot = (TextView) convertView.findViewById(R.id.dot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mList.get(position).getIsread().equals("0")) {
            holder.dot.setVisibility(View.GONE);
        } else {
            holder.dot.setVisibility(View.GONE);
        }
        Calendar mCalendar = Utils
                .strToCalendar(mList.get(position).getMessagetime());
        // Today's date is read again for every row, so labels reflect the moment the row is bound.
        Calendar nCalendar = Calendar.getInstance();
        // Each part below 10 gets a leading zero, so 9:05:07 becomes "09:05:07" and 14:30:00 stays
        // "14:30:00".
        String time = (mCalendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0"
                + mCalendar.get(Calendar.HOUR_OF_DAY) : mCalendar
                .get(Calendar.HOUR_OF_DAY))
                + ":"
                + (mCalendar.get(Calendar.MINUTE) < 10 ? "0"
                + mCalendar.get(Calendar.MINUTE) : mCalendar
                .get(Calendar.MINUTE))
                + ":"
                + (mCalendar.get(Calendar.SECOND) < 10 ? "0"
                + mCalendar.get(Calendar.SECOND) : mCalendar
                .get(Calendar.SECOND));
        // Relative labels are used only when the message is in the current month of this year and
        // its day is within six days before today. With today the 10th, the 4th passes (4 > 3) and
        // gets a weekday label. The 3rd falls through to the raw time string.
        if (mCalendar.get(Calendar.DAY_OF_MONTH) > nCalendar
                .get(Calendar.DAY_OF_MONTH) - 7
                && mCalendar.get(Calendar.MONTH) == nCalendar
                .get(Calendar.MONTH)
                && mCalendar.get(Calendar.YEAR) == nCalendar.get(Calendar.YEAR)) {
            // Today, yesterday and the day before are matched by day-of-month difference inside
            // the same month. With today the 10th, the 9th gets the yesterday label and the 8th
            // gets the day-before label.
            if (mCalendar.get(Calendar.DAY_OF_MONTH) == nCalendar
                    .get(Calendar.DAY_OF_MONTH)) {
                holder.messagetime.setText("今天  " + time);
            } else if (mCalendar.get(Calendar.DAY_OF_MONTH) == nCalendar
                    .get(Calendar.DAY_OF_MONTH) - 1) {
                holder.messagetime.setText("昨天  " + time);
            } else if (mCalendar.get(Calendar.DAY_OF_MONTH) == nCalendar
                    .get(Calendar.DAY_OF_MONTH) - 2) {
                holder.messagetime.setText("前天  " + time);
            } else {
                // Reached for days three to six before today and for any later day in this month.
                // DAY_OF_WEEK runs from Calendar.SUNDAY (1) to SATURDAY (7), so each value maps to
                // one label, starting with Sunday.
                switch (mCalendar.get(Calendar.DAY_OF_WEEK)) {
                    case 1:
                        holder.messagetime.setText("星期日  " + time);
                        break;
                    case 2:
                        holder.messagetime.setText("星期一  " + time);
                        break;
                    case 3:
                        holder.messagetime.setText("星期二  " + time);
                        break;
                    case 4:
                        holder.messagetime.setText("星期三  " + time);
                        break;
                    case 5:
                        holder.messagetime.setText("星期四  " + time);
                        break;
                    case 6:
                        holder.messagetime.setText("星期五  " + time);
                        break;
                    case 7:
                        holder.messagetime.setText("星期六  " + time);
                        break;
                }
            }
        } else {
            // Outside the window, the stored string is shown unchanged rather than reformatted.
            holder.messagetime.setText(mList.get(position).getMessagetime());
        }
        holder.messagetitle.setText(mList.get(position).getMessagetitle());
        holder.messagebody.setText(mList.get(position).getMessagebody());
        return convertView;
    }

    private class ViewHolder {
        TextView messagetitle;
        TextView messagetime;
        TextView messagebody;
        TextView dot;
    }

    /**
     * Replaces the list by reference; getCount follows the new list the next time it is queried.
     */
    public void setList(List<WkfBean> list) {
        this.mList = list;
    }

}
