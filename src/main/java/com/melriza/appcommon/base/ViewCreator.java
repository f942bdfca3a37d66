/*
 * Two-step contract: build a holder for a position, then fill it with that position's item.
 */
package com.melriza.appcommon.base;

import android.view.ViewGroup;

public interface ViewCreator<T, H extends BaseListAdapter.ViewHolder> {

    H createHolder(int position, ViewGroup parent);

    void bindData(int position, H holder, T item);
}
