/*
 * Lets the user link or unlink an Alipay payee account with a switch. Turning the switch on starts
 * Alipay authorization through AlipayManager, which reports back to the handler. A successful
 * result's user id is posted to the update-user endpoint and, once the server accepts it, stored
 * through UserUtils. Turning the switch off posts an empty id and clears the stored one. The
 * switch's starting state depends on whether a stored payee id exists.
 */
package com.valronex.mine.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.router.RouterMap;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.R;
import com.lib.alipay.AuthResult;
import com.lib.alipay.util.AlipayManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

@Route(path = RouterMap.MINE_ACTIVITY_AUTHORIZATIONACTIVITY)
public class AuthorizationActivity extends BaseActivity {
    private TextView tv_name;
    private SwitchCompat sw_authorization;

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_authorization);
        tv_name = (TextView) findViewById(R.id.tv_name);
        sw_authorization = (SwitchCompat) findViewById(R.id.sw_authorization);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_name.setText(StringUtil.showName(UserUtils.getUserName()));
        // Checked only when a payee id is stored, so an empty or null stored id shows the switch
        // off.
        sw_authorization.setChecked(StringUtil.isNull(UserUtils.getAlipayPayeeUserId())? false : true);
    }

    /**
     * Sends the user id and payee id to the server. The local copy changes only in onSuccess, so a
     * failed request leaves the stored id as it was. The user id must be a decimal string, because
     * Long.parseLong throws otherwise.
     */
    private void updateUser(final boolean isAuthorization, final String alipayPayeeUserId){
        OkGo.<CommonResponse<String>>post(Urls.UPDATE_USER)
                .params("id", Long.parseLong(UserUtils.getUserId()))
                .params("alipayPayeeUserId", alipayPayeeUserId)
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        if (isAuthorization){
                            UserUtils.setAlipayPayeeUserId(alipayPayeeUserId);
                        }else {
                            UserUtils.setAlipayPayeeUserId("");
                        }
                    }
                });
    }

    @Override
    protected void initListener() {
        super.initListener();
        sw_authorization.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // 开启支付宝验证
                    AlipayManager.getInstance().authorization(handler, 70, AuthorizationActivity.this, UserUtils.getUserId());
                }else {
                    // Unlinking needs no Alipay round trip: an empty payee id is sent directly.
                    updateUser(false, "");
                }
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor while the activity is created, so it delivers
     * messages on that thread's looper. Only messages whose what is 2 are acted on; all others are
     * dropped.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2:
                    // 授权
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // resultStatus 为“9000”且 resultCode 为“200”时视为授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        String user_id = authResult.getUser_id();
                        updateUser(true, user_id);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
