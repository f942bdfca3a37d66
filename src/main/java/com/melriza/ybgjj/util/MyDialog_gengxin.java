/*
 * A dialog with a title, a yes button, a hidden no button and a progress bar, laid out from
 * item_dialog_gx. Title and button texts must be set before the dialog is first shown, because
 * onCreate copies them into the views once and later setter calls only change the stored fields.
 * Click listeners are read at click time, so they may be set or changed at any point.
 */
package com.melriza.ybgjj.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melriza.ybgjj.R;

public class MyDialog_gengxin extends Dialog {

	private Button yes;
	private Button no;
	private TextView titleTv;
	private ProgressBar progressBar;
	private String titleStr;
	private String yesStr, noStr;
	private onNoOnclickListener noOnclickListener;
	private onYesOnclickListener yesOnclickListener;

	public interface onYesOnclickListener {
		public void onYesClick();
	}

	public interface onNoOnclickListener {
		public void onNoClick();
	}

	/**
	 * A null str keeps the current text and only replaces the listener.
	 */
	public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
		if (str != null) {
			yesStr = str;
		}
		this.yesOnclickListener = onYesOnclickListener;
	}

	public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
		if (str != null) {
			noStr = str;
		}
		this.noOnclickListener = onNoOnclickListener;
	}

	public MyDialog_gengxin(Context context) {
		super(context,R.style.MyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_dialog_gx);
		// Touching outside does not dismiss the dialog.
		this.setCanceledOnTouchOutside(false);

		// Views must be found before initData writes texts into them and initEvent attaches
		// listeners.
		initView();
		initData();
		initEvent();
	}

	/**
	 * Takes a String, so it overloads Dialog's CharSequence setTitle; it only stores the text,
	 * which reaches the view in onCreate.
	 */
	public void setTitle(String titleStr) {
		this.titleStr = titleStr;
	}

	private void initEvent() {
		yes.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}

			}
		});
		no.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}

			}
		});
	}

	private void initData() {
		if (titleStr != null) {
			titleTv.setText(titleStr);
		}
		if (yesStr != null) {
			yes.setText(yesStr);
		}
		if (noStr != null) {
			no.setText(noStr);
		}

	}

	private void initView() {
		yes = (Button) findViewById(R.id.yes);
		no = (Button) findViewById(R.id.no);
		// The no button starts hidden; nothing here makes it visible, even when a no text is set.
		no.setVisibility(View.GONE);
		titleTv = (TextView) findViewById(R.id.title);
		progressBar = (ProgressBar) findViewById(R.id.update_progress);
	}

	/**
	 * Null until onCreate has run, since the view is looked up there.
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}
}
