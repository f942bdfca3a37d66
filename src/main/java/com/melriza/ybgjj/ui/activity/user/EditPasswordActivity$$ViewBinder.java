/*
 * Connects the password screen's layout views to the activity's fields and sends taps on the code
 * button and the confirm button to the activity's getCode and ok methods. bind has to run before
 * the activity reads any of these fields, and unbind sets them back to null.
 */
package com.melriza.ybgjj.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melriza.ybgjj.R;

public class EditPasswordActivity$$ViewBinder<T extends EditPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, reporting this description, when the layout lacks the id, so a
    // missing view shows up at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.old_password, "field 'oldPassword'");
    target.oldPassword = finder.castView(view, R.id.old_password, "field 'oldPassword'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
    target.newPassword = finder.castView(view, R.id.new_password, "field 'newPassword'");
    view = finder.findRequiredView(source, R.id.new_password_again, "field 'newPasswordAgain'");
    target.newPasswordAgain = finder.castView(view, R.id.new_password_again, "field 'newPasswordAgain'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.et_checkcode, "field 'etCheckcode'");
    target.etCheckcode = finder.castView(view, R.id.et_checkcode, "field 'etCheckcode'");
    // The same found view is stored as a field and also given the click listener, because the
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'getCode'");
    target.getCode = finder.castView(view, R.id.get_code, "field 'getCode'");
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'ok'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.ok();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.oldPassword = null;
    target.newPassword = null;
    target.newPasswordAgain = null;
    target.phoneNumber = null;
    target.etCheckcode = null;
    target.getCode = null;
    target.btnOk = null;
  }
}
