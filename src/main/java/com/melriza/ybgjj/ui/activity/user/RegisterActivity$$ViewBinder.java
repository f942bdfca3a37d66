/*
 * Connects the registration screen's layout views to RegisterActivity's package-private fields and
 * attaches two click handlers, then clears those fields on unbind. Each view goes through
 * findRequiredView and then castView, so a missing id or wrong view type fails during bind with
 * the quoted field description in the message. The send-code button is only stored here, and the
 * activity gives it its own listener.
 */
package com.melriza.ybgjj.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melriza.ybgjj.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Layout ids and field names do not always match: account_number fills fullname and
    // search_pass fills idcard, so a rename on either side must keep this pairing.
    view = finder.findRequiredView(source, R.id.account_number, "field 'fullname'");
    target.fullname = finder.castView(view, R.id.account_number, "field 'fullname'");
    view = finder.findRequiredView(source, R.id.search_pass, "field 'idcard'");
    target.idcard = finder.castView(view, R.id.search_pass, "field 'idcard'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_password_again, "field 'etPasswordAgain'");
    target.etPasswordAgain = finder.castView(view, R.id.et_password_again, "field 'etPasswordAgain'");
    // The same view is stored in btnRegister and given the click handler, so the description names
    // both uses.
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'btnClick'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    // The debouncing listener stops a quick double tap from calling btnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cb_xieyi, "field 'cbXieyi'");
    target.cbXieyi = finder.castView(view, R.id.cb_xieyi, "field 'cbXieyi'");
    view = finder.findRequiredView(source, R.id.ll_xieyi, "field 'llXieyi' and method 'xyBtnClick'");
    target.llXieyi = finder.castView(view, R.id.ll_xieyi, "field 'llXieyi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.xyBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.et_checkcode, "field 'et_checkcode'");
    target.et_checkcode = finder.castView(view, R.id.et_checkcode, "field 'et_checkcode'");
    // get_code gets no listener here; RegisterActivity.initView attaches one after bind.
    view = finder.findRequiredView(source, R.id.get_code, "field 'get_code'");
    target.get_code = finder.castView(view, R.id.get_code, "field 'get_code'");
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.fullname = null;
    target.idcard = null;
    target.phoneNumber = null;
    target.etPassword = null;
    target.etPasswordAgain = null;
    target.btnRegister = null;
    target.cbXieyi = null;
    target.llXieyi = null;
    target.et_checkcode = null;
    target.get_code = null;
  }
}
