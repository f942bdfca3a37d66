/*
 * Connects the btn_query_detail view of an AccumulationFundQuery to its btnOnclick method. Unbind
 * does nothing because no view is kept in a field.
 */
package com.melriza.ybgjj.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melriza.ybgjj.R;

public class AccumulationFundQuery$$ViewBinder<T extends com.melriza.ybgjj.ui.activity.account.AccumulationFundQuery> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_query_detail, "method 'btnOnclick'");
        // The debouncing listener ignores further clicks that arrive while an earlier one is still
        // being dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnOnclick();
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
