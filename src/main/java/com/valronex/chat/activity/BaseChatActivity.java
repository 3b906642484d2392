/*
 * Base for chat screens: it keeps a message list and a chat adapter and, in initListener, handles
 * taps on a message's llError view. On such a tap it ignores positions past the end of mData and
 * shows a toast when the network is down. Otherwise it hides the error indicator.
 */
package com.valronex.chat.activity;

import android.view.View;

import com.valronex.chat.R;
import com.valronex.chat.adpter.BaseChatAdapter;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.utils.NetworkUtil;
import com.valronex.common.utils.ToastUtils;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class BaseChatActivity extends BaseActivity {
    private List<Message> mData = new ArrayList<>();
    private BaseChatAdapter chatAdapter;

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        super.initListener();

        // The listener is attached only when chatAdapter is set before initListener runs;
        // otherwise nothing is registered.
        if (chatAdapter == null) {
            return;
        }
        chatAdapter.setmOnItemChildClickListener((firstView, secondView, message, i) -> {
            switch (secondView.getId()) {
                case R.id.llError:
                    if (mData.size() - 1 < i) {
                        return;
                    }
                    if (!NetworkUtil.isNetAvailable()) {
                        ToastUtils.showShort(R.string.common_net_work);
                        return;
                    }
                    //移除错误红点通知
                    secondView.setVisibility(View.GONE);
                    break;
            }
        });
    }
}
