/*
 * Connects the btn_query_detail view in a LoanQuery layout to the activity's btnOnclick method.
 * The click goes through a debouncing listener, so a second click that arrives within the debounce
 * window is ignored.
 */
package com.melriza.ybgjj.ui.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melriza.ybgjj.R;

public class LoanQuery$$ViewBinder<T extends LoanQuery> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_query_detail, "method 'btnOnclick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnOnclick();
            }
        });
    }

    /**
     * Nothing is stored on the target during bind, so there is nothing to clear here.
     */
    @Override
    public void unbind(T target) {

    }
}
