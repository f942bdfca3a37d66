/*
 * Fills the gjjmxList and swipeToLoadLayout fields of a LoanProgress screen from its inflated
 * layout by resource id, and unbind sets both fields back to null.
 */
package com.melriza.ybgjj.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;

import com.melriza.ybgjj.R;

public class LoanProgress$$ViewBinder<T extends LoanProgress> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted field name
    // goes into that failure message.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'gjjmxList'");
    target.gjjmxList = finder.castView(view, R.id.swipe_target, "field 'gjjmxList'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
  }

  @Override public void unbind(T target) {
    target.gjjmxList = null;
    target.swipeToLoadLayout = null;
  }
}
