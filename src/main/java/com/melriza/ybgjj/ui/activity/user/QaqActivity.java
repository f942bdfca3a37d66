/*
 * Shows one tip's question and answer, taken from a CjwtBean passed in the starting intent under
 * the key "bean".
 */
package com.melriza.ybgjj.ui.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.model.entity.CjwtBean;
import com.melriza.ybgjj.ui.activity.BaseActivity;

public class QaqActivity extends BaseActivity {
    private static final String TAG = "QaqActivity";
    private TextView question, answer;
    private CjwtBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_qaq);
        setTitle("公积金小贴士");
        setLeftBtnVisible();
        setRightBtnVisible();
        // getExtras is dereferenced directly, so the starting intent must carry extras; a missing
        // bean only leaves both texts unset.
        bean = (CjwtBean) getIntent().getExtras().getSerializable("bean");
        question = (TextView) findViewById(R.id.question);
        answer = (TextView) findViewById(R.id.answer);
        if (null != bean) {
            // Two ideographic spaces indent the first line of each text.
            question.setText("　　" + bean.getTitle());
            answer.setText("　　" + bean.getContent());
        }
    }
}
