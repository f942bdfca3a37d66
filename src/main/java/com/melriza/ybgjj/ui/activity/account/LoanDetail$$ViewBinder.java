/*
 * Wires LoanDetail's list and swipe layout to the inflated views. bind finds each view by id and
 * casts it into the target's field, and unbind sets both fields back to null.
 */
package com.melriza.ybgjj.ui.activity.account;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melriza.appcommon.view.SwipeToLoadLayout;
import com.melriza.ybgjj.R;

public class LoanDetail$$ViewBinder<T extends LoanDetail> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent; the quoted text names the field in that
        // error.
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
