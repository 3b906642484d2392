/*
 * Shows the signed-in user's own profile. initData fills the name, ID, avatar, area and signature
 * from UserUtils, then calls getCircleUser on the OwnDetailedPresenter built by createPresenter.
 * success, the IOwnDetailedContract view callback, receives a list of ResourcesBean and fills up
 * to four preview images. Tapping the friend-circle row routes to the friend-circle page with this
 * user's ID.
 */
package com.valronex.chat.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import chat.valronex.base.bean.ResourcesBean;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.chat.R;
import com.valronex.chat.mvp.contract.IOwnDetailedContract;
import com.valronex.chat.mvp.presenter.OwnDetailedPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.RoundImageView;

import java.util.List;

/*
 * 个人详情个人中心
 */
@Route(path = RouterMap.CHAT_OWN_DETAILED)
public class OwnDetailedActivity extends MvpBaseActivity<IOwnDetailedContract.OwnDetailedView,IOwnDetailedContract.OwnDetailedPresenter> implements View.OnClickListener, IOwnDetailedContract.OwnDetailedView {

    private View view_friend_circle;
    private RoundImageView iv_head, iv_1, iv_2, iv_3, iv_4;
    private TextView tv_name, tv_area, tv_autograph, tv_userId;

    @Override
    public IOwnDetailedContract.OwnDetailedPresenter createPresenter() {
        return new OwnDetailedPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_own_detailed);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_area = findViewById(R.id.tv_area);
        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        iv_3 = findViewById(R.id.iv_3);
        iv_4 = findViewById(R.id.iv_4);
        tv_autograph = findViewById(R.id.tv_autograph);
        tv_userId = findViewById(R.id.tv_userId);
        view_friend_circle = findViewById(R.id.view_friend_circle);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_name.setText(UserUtils.getUserName());
        tv_userId.setText("ID: " + UserUtils.getUserId());
        iv_head.loadHeadImage(UserUtils.getUserHeadImage());
        tv_area.setText(StringUtil.showName(UserUtils.getAreaCode()));
        // A null or empty signature shows placeholder text instead of leaving the field blank.
        tv_autograph.setText(TextUtils.isEmpty(UserUtils.getUserAutograph()) ? "暂无个性签名" : UserUtils.getUserAutograph());
        mPresenter.getCircleUser();
    }

    @Override
    protected void initListener() {
        super.initListener();
        view_friend_circle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_friend_circle) {   //好友圈
            // The route path is a literal string, not a RouterMap constant, and the user's own ID
            // is passed as the id extra.
            ARouter.getInstance().build("/dynamic/activity/friendcircle")
                    .withString("id", UserUtils.getUserId())
                    .navigation();
        }
    }

    @Override
    public void success(List<ResourcesBean> list) {
        // Slots are filled by list index. A null entry is skipped but still uses up its slot, so
        // [a, null, c] fills iv_1 and iv_3 and leaves iv_2 and iv_4 unchanged.
        RoundImageView[] ivs = new RoundImageView[]{iv_1, iv_2, iv_3, iv_4};
        String url;
        // The loop stops at the shorter of the list and the four slots. A list of six fills all
        // four slots and ignores the rest, and an empty list changes nothing.
        for (int i = 0; i < list.size() && i < ivs.length; i++) {
            ResourcesBean bean = list.get(i);
            if (bean == null) continue;
            // The thumbnail is preferred, and only a null thumbnail falls back to the full source
            // URL.
            if (bean.getThumbnail() == null) {
                url = bean.getSource();
            } else {
                url = bean.getThumbnail();
            }
            ivs[i].loadDefImage(url);
            // 最多显示四张
            if (i == ivs.length - 1)
                return;
        }
    }
}
