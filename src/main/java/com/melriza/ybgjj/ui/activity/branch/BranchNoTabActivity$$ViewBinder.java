/*
 * Connects BranchNoTabActivity's layout to its fields. bind looks up the list and the swipe layout
 * in the inflated views, stores them, and forwards each row tap in the list to the activity.
 * unbind clears both fields.
 */
package com.melriza.ybgjj.ui.activity.branch;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melriza.appcommon.view.SwipeToLoadLayout;
import com.melriza.ybgjj.R;

public class BranchNoTabActivity$$ViewBinder<T extends BranchNoTabActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id. The same
    // view then serves as both the field and the click source.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget' and method 'itemClick'");
    target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the row position is forwarded; the row view and id are dropped.
          target.itemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
  }

  @Override
  public void unbind(T target) {
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}
