/*
 * Binds the list and the swipe-to-load layout from the inflated layout to the activity's
 * package-private fields by view id, and clears both references in unbind. ButterKnife's
 * findRequiredView throws when an id is missing, and the quoted field name appears in that error
 * message.
 */
package com.melriza.ybgjj.ui.activity.account;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melriza.appcommon.view.SwipeToLoadLayout;
import com.melriza.ybgjj.R;

public class AccumulationFundDetail$$ViewBinder<T extends AccumulationFundDetail> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'gjjmxList'");
        target.gjjmxList = finder.castView(view, R.id.swipe_target, "field 'gjjmxList'");
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    }

    @Override
    public void unbind(T target) {
        target.gjjmxList = null;
        target.swipeToLoadLayout = null;
    }
}
