/*
 * Flattens sections into one run of adapter positions, in which each section takes one header
 * position and then its items. Subclasses supply the counts and views per section, and locate()
 * maps a flat position back to a section and an index. Headers and items report separate view
 * types, so recycled header views only come back as headers.
 */
package com.melriza.ybgjj.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter of sections: list position 0 is the header of section 0, followed by its items, then
 * the header of section 1, and so on. PinnedHeaderListView pins the header of the top section.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        // Each section adds its items plus one header. Example: sections with 2 and 0 items give 3
        // + 1 = 4.
        for (int s = 0; s < getSectionCount(); s++) count += getCountForSection(s) + 1;
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] sp = locate(position);
        // A header position has no item, so it gives null here and -1 as its id.
        return sp[1] < 0 ? null : getItem(sp[0], sp[1]);
    }

    @Override
    public long getItemId(int position) {
        int[] sp = locate(position);
        return sp[1] < 0 ? -1 : getItemId(sp[0], sp[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] sp = locate(position);
        return sp[1] < 0 ? getSectionHeaderView(sp[0], convertView, parent)
                : getItemView(sp[0], sp[1], convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is headers and 1 is items; this must stay in line with getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? 0 : 1;
    }

    public boolean isSectionHeader(int position) {
        return locate(position)[1] < 0;
    }

    public int getSectionForPosition(int position) {
        return locate(position)[0];
    }

    /** {section, position in section}; the position is -1 for the section's header */
    private int[] locate(int position) {
        int p = position;
        // Walks the sections, each taking n + 1 positions, so every lookup costs time in
        // proportion to the section count. Example with counts [2, 3]: 0 gives {0, -1}, 2 gives
        // {0, 1}, 3 gives {1, -1} and 5 gives {1, 1}.
        for (int s = 0; s < getSectionCount(); s++) {
            if (p == 0) return new int[]{s, -1};
            int n = getCountForSection(s);
            if (p <= n) return new int[]{s, p - 1};
            p -= n + 1;
        }
        // Positions at or past getCount() fall through every section and end here.
        throw new IndexOutOfBoundsException("position " + position);
    }
}
