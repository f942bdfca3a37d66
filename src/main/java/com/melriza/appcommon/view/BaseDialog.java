package com.melriza.appcommon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.melriza.appcommon.R;

/**
 * Frameless dialog whose content comes from the subclass: getContentResourceId() is set as the
 * content view on first show, then initViews() looks up its views.
 */
public abstract class BaseDialog extends Dialog {

    /** when set, closing the dialog (back key) counts as a cancel */
    protected boolean mDismissIsCancel = false;

    public BaseDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentResourceId());
        initViews();
    }

    public abstract int getContentResourceId();

    public abstract void initViews();
}
