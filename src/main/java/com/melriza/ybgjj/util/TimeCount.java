/*
 * Counts down on a button: each tick disables it and shows the remaining whole seconds, and the
 * finish sets a fixed label, a new background and makes it clickable again.
 */
package com.melriza.ybgjj.util;

import android.os.CountDownTimer;
import android.widget.Button;

import com.melriza.ybgjj.R;

public class TimeCount extends CountDownTimer {
	private Button checking;

	public TimeCount(long millisInFuture, long countDownInterval, Button checking) {
		super(millisInFuture, countDownInterval);
		this.checking = checking;
	}

	@Override
	public void onFinish() {
		checking.setText("重发");
		checking.setBackgroundResource(R.drawable.btn_style_bg_stoke);
		checking.setClickable(true);
		checking.setEnabled(true);

	}

	@Override
	public void onTick(long millisUntilFinished) {
		checking.setClickable(false);
		checking.setEnabled(false);
		// Integer division truncates, so 59500 ms shows "59s".
		checking.setText(millisUntilFinished / 1000 + "s");

	}
}
