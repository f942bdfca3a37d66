/*
 * A dialog showing a looping frame animation that stays visible for at least 500 ms after show().
 * A hide() that arrives sooner is recorded and then applied when that delay ends. show() resets
 * both flags and posts a start message, and the handler then schedules a runnable that permits
 * dismissal and carries out any pending hide(). The back key routes through onDismiss, which may
 * call the cancel listener with BUTTON_NEGATIVE, and then cancels OkGo requests tagged with the
 * context. Empty click listeners on the window and layout views take their taps.
 */
package com.melriza.appcommon.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.melriza.appcommon.AppCommonConstant;
import com.melriza.appcommon.R;
import com.melriza.okgo.OkGo;

public class ProgressView extends BaseDialog {

    View mWindow;

    View mLayout;

    ImageView mProgressView;

    AnimationDrawable mRotateAnimator;

    private static final int WHAT_START_DIALOG = 16;
    private static final int WHAT_DISMISS_DIALOG = 17;

    /**
     * Becomes true 500 ms after show(). Until then, hide() only records the request.
     */
    private boolean isCanDismiss=false;

    /**
     * Set when hide() arrives early, so that the delayed runnable performs the hide.
     */
    private boolean isDismissForHandler = false;

    /**
     * Created without a looper, so it runs on the looper of the thread that constructs the dialog.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(WHAT_START_DIALOG==msg.what){
                // Example: show() at 0 ms, then hide() at 200 ms, sets isDismissForHandler. At 500
                // ms this runnable sets isCanDismiss and calls hide(), which now dismisses the
                // dialog.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isCanDismiss = true;

                        if(isDismissForHandler){
                            hide();
                        }

                    }
                },500);
            }else if(WHAT_DISMISS_DIALOG==msg.what){
                isDismissForHandler = true;
            }


        }
    };

    DialogInterface.OnClickListener cancelListener;

    Context context;

    public ProgressView(Context context) {
        super(context);
        this.context=context;
    }

    public ProgressView(Context context, String message) {
        super(context);
        this.context=context;
    }

    public ProgressView(Context context, int themeResId) {
        super(context);
        this.context=context;
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        super.show();
        // hide() sets mRotateAnimator to null, so on a later show() this start is skipped unless
        // initViews() has set it again.
        if(mRotateAnimator != null){
            mRotateAnimator.start();
        }

        // Reset so that a hide() within the next 500 ms is deferred, not applied, and a hide
        // requested while the dialog was shown before does not close it now.
        isCanDismiss = false;
        isDismissForHandler = false;

        mHandler.sendEmptyMessage(WHAT_START_DIALOG);
    }

    @Override
    public void hide() {
        // Within the first 500 ms the request is only recorded through the handler. The delayed
        // runnable calls hide() again once dismissal is allowed.
        if(!isCanDismiss){
            mHandler.sendEmptyMessage(WHAT_DISMISS_DIALOG);
            return;
        }


        // Closes through dismiss(), not hide(), so the dialog is removed from the window.
        super.dismiss();

        if(mRotateAnimator != null){
            mRotateAnimator.stop();
            mRotateAnimator = null;
        }
    }

    @Override
    public int getContentResourceId() {
        return R.layout.dialog_progress_view;
    }

    @Override
    public void initViews() {
        mWindow = findViewById(R.id.window);
        mLayout = findViewById(R.id.layout);
        mProgressView = (ImageView) findViewById(R.id.progressView);
        // The drawable of progressView must be an AnimationDrawable, or this cast throws
        // ClassCastException. setOneShot(false) makes the animation loop.
        mRotateAnimator= (AnimationDrawable) mProgressView.getDrawable();
        mRotateAnimator.setOneShot(false);
        mWindow.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });
        mLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setMessage(String message) {

    }

    public void setMessage(int resId) {

    }

    /**
     * Latched by the first onDismiss and never reset, so the cancel listener can fire at most once
     * per instance.
     */
    boolean isDismiss=false;

    /**
     * The back key closes with type 3 and cancels OkGo requests tagged with context.
     */
    @Override
    public void onBackPressed() {
        /** 返回键 */
        onDismiss(AppCommonConstant.DIALOG_CLICK_DISMISS);
        /** 取消OKHTTP请求 */
        OkGo.getInstance().cancelTag(context);
    }

    /**
     * Type CANCEL (2) notifies the listener directly, while any other type notifies only when
     * mDismissIsCancel is set. The back key passes DISMISS (3), so it reaches the listener only
     * through mDismissIsCancel.
     */
    private void onDismiss(int type){
        if(isDismiss)
            return;
        isDismiss=true;
        dismiss();
        if(type==AppCommonConstant.DIALOG_CLICK_CANCEL&&cancelListener!=null){
            cancelListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }else if(mDismissIsCancel&&cancelListener!=null){
            cancelListener.onClick(this,DialogInterface.BUTTON_NEGATIVE);
        }
    }

    /**
     * The listener is called with this dialog and BUTTON_NEGATIVE from onDismiss.
     */
    public void setCancel(DialogInterface.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;

    }
}
