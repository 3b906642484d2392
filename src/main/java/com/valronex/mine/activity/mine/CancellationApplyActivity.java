/*
 * Runs the first step of account cancellation. Tapping the cancellation text asks the server
 * whether this user may cancel. Depending on the returned code, it opens the final cancellation
 * screen, opens the reason screen that leads to Alipay authorization, or shows an update-required
 * toast. hint opens the agreement text.
 */
package com.valronex.mine.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.R;
import com.valronex.mine.activity.login.CancellationActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class CancellationApplyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_cancellation;

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_cancellation_apply);
        tv_cancellation = findViewById(R.id.tv_cancellation);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_cancellation.setOnClickListener(this);
    }

    public void hint(View view) {
        startActivity(new Intent(this, CancellationAgreementActivity.class));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancellation) {
            // Disabled while the check is in flight, so repeated taps cannot send duplicate
            // requests. Both onSuccess and onError turn it back on.
            tv_cancellation.setEnabled(false);
            OkGo.<CommonResponse<String>>get(Urls.DEL_USER_CHECK)
                    .params("userId", UserUtils.getUserId())
                    .execute(new JsonCallback<CommonResponse<String>>() {
                        @Override
                        public void onSuccess(Response<CommonResponse<String>> response) {
                            // data must be non-null here, since equals is called on it directly.
                            // Any value other than "0" or "1" falls through to the toast branch.
                            String data = response.body().getData();
                            if (data.equals("0")){
                                //可以直接注销了
                                Intent intent = new Intent(CancellationApplyActivity.this, CancellationActivity.class);
                                startActivity(intent);
                            }else if (data.equals("1")){
                                //还需要绑定支付宝
                                Intent intent = new Intent(CancellationApplyActivity.this, CancellationReasonMainActivity.class);
                                startActivity(intent);
                            }else {
                                //更新到最新版本才能注销
                                ToastUtils.showShort("注销无法完成，请更新到最新版本!");
                            }
                            // Re-enabled after every branch, including the toast case, so the user
                            // can try again after returning to this screen.
                            tv_cancellation.setEnabled(true);
                        }

                        @Override
                        public void onError(Response<CommonResponse<String>> response) {
                            super.onError(response);
                            tv_cancellation.setEnabled(true);
                        }
                    });
        }
    }
}
