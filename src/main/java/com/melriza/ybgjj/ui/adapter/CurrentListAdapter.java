/*
 * Feeds a list view one row per BranchListEntity. setList replaces the whole list and refreshes
 * it. Each getView reuses or inflates the row layout, empties its line container and inflates one
 * TextView per ListEntity again.
 */
package com.melriza.ybgjj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.model.entity.BranchListEntity;
import com.melriza.ybgjj.model.entity.ListEntity;

import java.util.List;

/**
 * Branch list rows: each branch shows its list rows, the first (name and address) as its heading,
 * the others as "title：info" lines.
 */
public class CurrentListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Null until setList is called; getCount treats null as empty, so the list then shows nothing.
     */
    private List<BranchListEntity> list;

    public CurrentListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<BranchListEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Not guarded against null; only call it with positions below getCount().
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) view = View.inflate(context, R.layout.item_current_list, null);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        LinearLayout rows = (LinearLayout) view.findViewById(R.id.ll_rows);
        // A recycled row still holds the lines of another branch, which would pile up under this
        // one without this step.
        rows.removeAllViews();
        List<ListEntity> entries = list.get(i).getList();
        for (int j = 0; j < entries.size(); j++) {
            ListEntity e = entries.get(j);
            // Entry 0 feeds both the heading (its title) and the first line (its info alone).
            if (j == 0) {
                name.setText(e.getTitle());
            }
            TextView row = (TextView) View.inflate(context, R.layout.item_current_row, null);
            // Example: the entries (A branch, 1 Road) and (电话, 123) give the heading "A branch"
            // and the lines "1 Road" and "电话：123".
            row.setText(j == 0 ? e.getInfo() : e.getTitle() + "：" + e.getInfo());
            rows.addView(row);
        }
        return view;
    }
}
