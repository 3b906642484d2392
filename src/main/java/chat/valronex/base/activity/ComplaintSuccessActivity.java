/*
 * Confirmation screen shown after a complaint is submitted; its only action closes it.
 */
package chat.valronex.base.activity;

import android.view.View;
import android.widget.TextView;

import chat.valronex.base.R;

import com.valronex.common.base.activity.BaseActivity;

public class ComplaintSuccessActivity extends BaseActivity {

    private TextView tv_finish;

    @Override
    protected void initView() {
        setContentView(R.layout.base_activity_complaint_success);
        tv_finish = findViewById(R.id.tv_finish);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The finish button just closes this screen, because the upload screen already finished
        // itself before starting this one.
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
