/*
 * Connects UsersetActivity's two views to its fields and methods: bind looks up each required view
 * by id, assigns it, and attaches a debouncing click listener that calls btnclick or logout;
 * unbind clears the fields.
 */
package com.melriza.ybgjj.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melriza.ybgjj.R;

public class UsersetActivity$$ViewBinder<T extends UsersetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing; the text names the field and method for
        // that error.
        view = finder.findRequiredView(source, R.id.set_dlmmxg, "field 'setDlmmxg' and method 'btnclick'");
        target.setDlmmxg = finder.castView(view, R.id.set_dlmmxg, "field 'setDlmmxg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnclick();
            }
        });
        view = finder.findRequiredView(source, R.id.set_logout, "field 'setLogout' and method 'logout'");
        target.setLogout = finder.castView(view, R.id.set_logout, "field 'setLogout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay on the views.
        target.setDlmmxg = null;
        target.setLogout = null;
    }
}
