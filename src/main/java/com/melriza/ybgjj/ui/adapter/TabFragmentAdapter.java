/*
 * Pages a list of fragments, with tab titles taken from a string array that defaults to two
 * entries. getItem and getCount read the fragment list directly. getPageTitle indexes the titles
 * by the same position, so the titles array needs at least as many entries as there are fragments.
 */
package com.melriza.ybgjj.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragment_list;
    private String[] titles = {"业务网点","银行网点"};
    private final Context context;

    public TabFragmentAdapter(FragmentManager fm, Context context, List<Fragment> fragment_list) {
        super(fm);
        this.context = context;
        this.fragment_list = fragment_list;

    }


    @Override
    public Fragment getItem(int position) {
        return fragment_list.get(position);
    }

    @Override
    public int getCount() {
        return fragment_list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Neither setter refreshes the pager by itself; call notifyDataSetChanged after replacing the
     * list or the titles.
     */
    public void setFragment_list(List<Fragment> fragment_list) {
        this.fragment_list = fragment_list;
    }

    /**
     * Keeps the array by reference; later changes to it show up on the next getPageTitle call.
     */
    public void setTitle(String[] titles) {
        this.titles = titles;
    }
}
