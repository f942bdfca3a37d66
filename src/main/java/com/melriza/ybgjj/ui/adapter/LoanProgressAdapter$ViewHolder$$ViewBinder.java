/*
 * Binds the five view fields of a LoanProgressAdapter row holder to the views of an inflated row,
 * and releases them again. bind looks up each id in the source through the ButterKnife finder. A
 * view that is missing makes the lookup fail, and the field description appears in the error. It
 * then casts each view to the field's type. unbind drops the same five references, so the holder
 * stops pointing at the row's views.
 */
package com.melriza.ybgjj.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melriza.ybgjj.R;

public class LoanProgressAdapter$ViewHolder$$ViewBinder<T extends LoanProgressAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line_up, "field 'lineUp'");
    target.lineUp = finder.castView(view, R.id.line_up, "field 'lineUp'");
    view = finder.findRequiredView(source, R.id.item_progress_img, "field 'itemProgressImg'");
    target.itemProgressImg = finder.castView(view, R.id.item_progress_img, "field 'itemProgressImg'");
    view = finder.findRequiredView(source, R.id.line_down, "field 'lineDown'");
    target.lineDown = finder.castView(view, R.id.line_down, "field 'lineDown'");
    view = finder.findRequiredView(source, R.id.item_progress_name, "field 'itemProgressName'");
    target.itemProgressName = finder.castView(view, R.id.item_progress_name, "field 'itemProgressName'");
    view = finder.findRequiredView(source, R.id.linearLayout1, "field 'linearLayout1'");
    target.linearLayout1 = finder.castView(view, R.id.linearLayout1, "field 'linearLayout1'");
  }

  /**
   * Must clear exactly the fields that bind sets; a field added to the holder needs a line in both
   * methods.
   */
  @Override
  public void unbind(T target) {
    target.lineUp = null;
    target.itemProgressImg = null;
    target.lineDown = null;
    target.itemProgressName = null;
    target.linearLayout1 = null;
  }
}
