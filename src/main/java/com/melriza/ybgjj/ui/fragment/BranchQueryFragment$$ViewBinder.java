/*
 * ButterKnife binder for BranchQueryFragment. bind looks up the list and the swipe layout by id in
 * the inflated view, assigns them to the fragment's fields and sends list item clicks to
 * itemClick. unbind sets both fields back to null.
 */
package com.melriza.ybgjj.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melriza.appcommon.view.SwipeToLoadLayout;
import com.melriza.ybgjj.R;

public class BranchQueryFragment$$ViewBinder<T extends BranchQueryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups fail at bind time if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget' and method 'itemClick'");
    target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Only the position is passed on, so itemClick must index the same list the adapter shows.
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.itemClick(position);
        }
      });
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
  }

  @Override public void unbind(T target) {
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}
