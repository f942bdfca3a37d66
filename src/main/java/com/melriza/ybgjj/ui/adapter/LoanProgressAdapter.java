/*
 * Supplies the rows of a loan-progress list drawn as a vertical timeline. Callers set the steps
 * with setList and the index of the step reached with setSelectedItem. getView hides the connector
 * line above the first row and the line below the last one. It styles each row as done or pending
 * by comparing its position with that index. Row views are reused through a holder kept in the
 * view's tag.
 */
package com.melriza.ybgjj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.model.entity.LoanProgressEntity;

import java.util.List;

public class LoanProgressAdapter extends BaseAdapter {

    private Context context;
    private List<LoanProgressEntity> list;
    /**
     * Defaults to 0, so only the first step shows as done until setSelectedItem is called.
     */
    private int selectedItem;

    public LoanProgressAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reports no rows while setList has not been called, so the list can be shown before data
        // arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_loanprogress, null);
            viewHolder = new ViewHolder();
            // Fills the holder's fields through the generated ViewBinder for this holder type.
            ButterKnife.bind(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // With three steps, row 0 shows only the lower line, row 2 only the upper one, and row 1
        // both; a single step hides both.
        if (position == 0) {
            viewHolder.lineUp.setVisibility(View.GONE);
        } else {
            viewHolder.lineUp.setVisibility(View.VISIBLE);
        }
        if (position == list.size() - 1) {
            viewHolder.lineDown.setVisibility(View.GONE);
        } else {
            viewHolder.lineDown.setVisibility(View.VISIBLE);
        }
        viewHolder.itemProgressName.setText(list.get(position).getApprflagMSG());
        // With selectedItem 1 and three steps, rows 0 and 1 get the done icon and background and
        // row 2 the pending ones.
        if (position <= selectedItem) {
            viewHolder.itemProgressImg.setImageResource(R.drawable.icon_cg);
            viewHolder.linearLayout1.setBackgroundResource(R.drawable.icon_jd_l);
            viewHolder.itemProgressName.setTextColor(context.getResources().getColor(R.color.text_color));
        } else {
            viewHolder.itemProgressImg.setImageResource(R.drawable.icon_wcg);
            viewHolder.linearLayout1.setBackgroundResource(R.drawable.icon_jd_b);
            viewHolder.itemProgressName.setTextColor(context.getResources().getColor(R.color.dkjdtextcolor));
        }
        return convertView;
    }

    public void setList(List<LoanProgressEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh rows already drawn; set it before setList, or call notifyDataSetChanged
     * afterwards.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Empties the same list object passed to setList, because that list is stored by reference;
     * setList must have been called first.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();

    }

    // Fields are filled by LoanProgressAdapter$ViewHolder$$ViewBinder
    static class ViewHolder {
        TextView lineUp;
        ImageView itemProgressImg;
        TextView lineDown;
        TextView itemProgressName;
        RelativeLayout linearLayout1;
    }
}
