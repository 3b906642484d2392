/*
 * Builds the profile screen. It shows the current user's head image, id, nickname and signature
 * from UserUtils, and turns taps on its entries into screen navigation, dialogs, a mail chooser or
 * a phone call. onCreateView inflates the layout, initViews fills the views and registers on
 * RxBus, and initListeners routes every tap to onClick, which dispatches by view id. Camera,
 * storage and phone actions run only inside requestRermission success callbacks. The header
 * refreshes on an event_information bus event, and a settings red dot is recomputed on each
 * resume.
 */
package com.valronex.mine.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.common.base.fragment.BaseFragment;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.Config;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.utils.ViewToImage;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.common.widget.RoundImageView;
import com.valronex.mine.R;
import com.valronex.mine.activity.mine.FeedbackActivity;
import com.valronex.mine.activity.mine.InformationActivity;
import com.valronex.mine.activity.mine.SetActivity;
import com.valronex.mine.widgets.dialog.QRcodeDialog;
import com.valronex.mine.widgets.dialog.ShareDialog;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

import java.io.File;

@Route(path = RouterMap.MINE_MAIN)
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View view_qr_code;
    private View view_set;
    private View view_information;
    private View view_business;
    private View view_kefu;
    private View view_share;
    private View view_feedback;
    private View view_red_packet;
    private View view_home;
    private TextView tv_nick_name;
    private TextView tv_id;
    private TextView tv_autograph;
    private RoundImageView iv_head;
    /**
     * Red-dot badge on the settings entry. Its visibility is decided in onResume, not when views
     * are created.
     */
    private View view_set_red;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, so the container is left unchanged here. initViews and
        // initListeners both read root, so they must run after this assignment.
        root = inflater.inflate(R.layout.mine_fragment_mine, container, false);
        initViews();
        initListeners();
        isPrepared = true;
        lazyLoad();
        // Detaches root if it already has a parent, because returning a view that still has a
        // parent makes the framework's later addView throw.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyLoad() {
        // Runs initData only after views exist and while the fragment is visible. For example, a
        // call while the fragment is hidden returns at once, and because initData has an empty
        // body, a passing call also changes nothing.
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
    }

    @Override
    protected void initViews() {
        // Registers for bus events so receive gets them. onDestroy unregisters, so delivery lasts
        // from view creation until the fragment is destroyed.
        RxBus.getDefault().register(this);
        iv_head = root.findViewById(R.id.iv_head);
        view_red_packet = root.findViewById(R.id.view_red_packet);
        view_home = root.findViewById(R.id.view_home);
        view_set = root.findViewById(R.id.view_set);
        view_feedback = root.findViewById(R.id.view_feedback);
        tv_nick_name = root.findViewById(R.id.tv_nick_name);
        tv_id = root.findViewById(R.id.tv_id);
        tv_autograph = root.findViewById(R.id.tv_autograph);
        view_qr_code = root.findViewById(R.id.view_qr_code);
        view_information = root.findViewById(R.id.view_information);
        view_business = root.findViewById(R.id.view_business);
        view_kefu = root.findViewById(R.id.view_kefu);
        view_share = root.findViewById(R.id.view_share);
        // Fills the header once from stored user data, passing each text through
        // StringUtil.showName. receive repeats these same four updates.
        iv_head.loadHeadImage(UserUtils.getUserHeadImage());
        tv_id.setText(StringUtil.showName(UserUtils.getUserId()));
        tv_nick_name.setText(StringUtil.showName(UserUtils.getUserName()));
        tv_autograph.setText(StringUtil.showName(UserUtils.getUserAutograph()));
        view_set_red = root.findViewById(R.id.view_set_red);
    }

    @Override
    protected void initListeners() {
        // Every entry uses this fragment as its listener, so all taps go into onClick, which tells
        // them apart by view id. The head image and the information row share one branch.
        view_red_packet.setOnClickListener(this);
        view_set.setOnClickListener(this);
        view_feedback.setOnClickListener(this);
        view_home.setOnClickListener(this);
        view_qr_code.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        view_information.setOnClickListener(this);
        view_business.setOnClickListener(this);
        view_kefu.setOnClickListener(this);
        view_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_red_packet) {//红包
            ARouter.getInstance().build("/chat/redRecord").navigation();
        } else if (v.getId() == R.id.view_set) {//设置
            // Setting this flag before leaving makes the next onResume hide the settings red dot,
            // since the dot needs isSetClick to be false.
            Config.isSetClick = true;
            startActivity(new Intent(getActivity(), SetActivity.class));
        } else if (v.getId() == R.id.view_feedback) {//吐槽
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        } else if (v.getId() == R.id.iv_head || v.getId() == R.id.view_information) {//头像个人信息
            startActivity(new Intent(getActivity(), InformationActivity.class));
        } else if (v.getId() == R.id.view_qr_code) {//二维码
            // The dialog's scan callback asks for camera permission first, and opens the QR screen
            // only on success.
            new QRcodeDialog(getActivity()) {
                @Override
                public void scan() {
                    requestRermission(new IRermissionChangener() {
                        @Override
                        public void success() {
                            // Started for result from the host activity with request code 11, so
                            // the result is delivered to that activity's onActivityResult under
                            // code 11.
                            ARouter.getInstance().build("/chat/activity/Qrcode").navigation(MineFragment.this.getActivity(), 11);
                        }
                    }, Manifest.permission.CAMERA);
                }
            }.show();
        } else if (v.getId() == R.id.view_home) {//晒自己
            ARouter.getInstance().build("/chat/owndetailed").navigation();
        } else if (v.getId() == R.id.view_business) {//商务合作
            try {
                // Shows the contact address, copies it to the clipboard, then offers a chooser of
                // mail apps for a mailto link. The user can still paste the address if no mail app
                // is picked.
                ToastUtils.showLong("发送邮件到：contact@company.example");
                CommonUtils.clipboard("contact@company.example");
                Uri uri = Uri.parse("mailto:contact@company.example");
                Intent send = new Intent(Intent.ACTION_SENDTO, uri);
                send.putExtra(Intent.EXTRA_EMAIL, "contact@company.example");
                startActivity(Intent.createChooser(send, "选择邮箱"));
            } catch (Exception e) {

            }
        } else if (v.getId() == R.id.view_share) {//分享
            // The dialog passes a view and itself to change. Saving that view as an image needs
            // storage permission first.
            ShareDialog shareDialog = new ShareDialog(getActivity());
            shareDialog.setChangener(new ShareDialog.OnCheckAuthorityChangener() {
                @Override
                public void change(View view, Dialog dialog) {
                    requestRermission(new IRermissionChangener() {
                        @Override
                        public void success() {
                            File externalDownload = FileUtils.getExternalDownload();
                            // A null download directory stops the save with a short toast instead
                            // of writing anywhere.
                            if (externalDownload == null) {
                                ToastUtils.showShort("sd卡错误");
                                return;
                            }
                            // Renders the view given to change into a PNG file in the download
                            // directory.
                            new ViewToImage().viewSaveToImage(view, externalDownload, "fennoro_share.png", null, true);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            });
            shareDialog.show();
        } else if (v.getId() == R.id.view_kefu) {//联系客服
            // Phone permission is requested before the confirm dialog because ACTION_CALL dials
            // directly and needs CALL_PHONE.
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    new DialogConfirm.Builder(getActivity())
                            .content("确定拨打客服电话？")
                            .confirm(new DialogConfirm.IClickListener() {
                                @Override
                                public void click() {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-000-0000"));
                                    startActivity(intent);
                                }
                            }).show();
                }
            }, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dot shows only when no password is stored, Config.isRegister is false and isSetClick
        // is false. For example, an empty password with both flags false gives VISIBLE, while one
        // tap on settings sets isSetClick, so the next resume gives GONE.
        view_set_red.setVisibility(TextUtils.isEmpty(UserUtils.getUserPwd())
                && !Config.isRegister
                && !Config.isSetClick ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RxbusBean data) {
        // Only the event_information tag refreshes the header, and other tags are ignored.
        // ThreadMode.MAIN delivers on the main thread, which these view updates need.
        if (data.getTag().equals("event_information")) {
            iv_head.loadHeadImage(UserUtils.getUserHeadImage());
            tv_nick_name.setText(StringUtil.showName(UserUtils.getUserName()));
            tv_id.setText(StringUtil.showName(UserUtils.getUserId()));
            tv_autograph.setText(StringUtil.showName(UserUtils.getUserAutograph()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from RxBus so events stop reaching a destroyed fragment and its views.
        RxBus.getDefault().unregister(this);
    }
}
