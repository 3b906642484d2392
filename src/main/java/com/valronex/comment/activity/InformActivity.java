/*
 * Lets the user set a name and an avatar, either the account's own name and avatar through the
 * checkbox or a typed name plus a cropped picture, and submits them through InformPresenter.
 * Tapping the avatar area asks for storage and camera permission, then opens a crop picker whose
 * result comes back in onActivityResult under request code 1 and fills cutPath. Confirm validates
 * the form and calls setGodInform; the presenter then drives showLoading, dismissLoading and
 * success, and success closes the screen.
 */
package com.valronex.comment.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valronex.common.router.RouterMap;
import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ImageSelectManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valronex.comment.R;
import com.valronex.comment.mvp.contract.IInformContract;
import com.valronex.comment.mvp.presenter.InformPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.utils.edittext.BlankSpaceInputFilter;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.RoundImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Registered under the RouterMap.COMMENT_INFORM path so the screen can be opened through the
 * router by path.
 */
@Route(path = RouterMap.COMMENT_INFORM)
public class InformActivity extends MvpBaseActivity<IInformContract.InformView, IInformContract.InformPresenter> implements IInformContract.InformView, View.OnClickListener {
    private View view_set_head;
    private TextView tv_head;
    private RoundImageView iv_head;
    private EditText et_name;
    private RoundImageView iv_kx_head;
    private CheckBox cb_select;
    private TextView tv_confirm;
    /**
     * Local path of the cropped image; it is null until a picture is chosen and is cleared again
     * whenever the checkbox is checked.
     */
    private String cutPath;
    private LoadingDialog dialog;

    @Override
    public IInformContract.InformPresenter createPresenter() {
        return new InformPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.comment_activity_inform);
        view_set_head = findViewById(R.id.view_set_head);
        tv_head = findViewById(R.id.tv_head);
        iv_head = findViewById(R.id.iv_head);
        et_name = findViewById(R.id.et_name);
        iv_kx_head = findViewById(R.id.iv_kx_head);
        cb_select = findViewById(R.id.cb_select);
        tv_confirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initData() {
        super.initData();
        // Blank input is filtered in the name field, and confirm trims the text again before its
        // emptiness check.
        InputFilter[] filters = {new BlankSpaceInputFilter()};
        et_name.setFilters(filters);
        // The same grey colour resource is used as both placeholder and error image, so the slot
        // looks the same while loading or after a failure.
        RequestOptions options = new RequestOptions()
                .error(R.color.common_text_color_ccc)// 加载失败显示的图片
                .placeholder(R.color.common_text_color_ccc);// 占位图
        Glide.with(this).load("").apply(options).into(iv_head);
        // This second image view shows the account avatar regardless of the checkbox state.
        iv_kx_head.loadHeadImage(UserUtils.getUserHeadImage());
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_confirm.setOnClickListener(this);
        view_set_head.setOnClickListener(this);
        cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking switches to the account's name and avatar and drops any cropped path,
                // so after unchecking a new picture must be picked before confirm accepts the
                // form.
                if (isChecked) {
                    cutPath = null;
                    et_name.setText(StringUtil.showName(UserUtils.getUserName()));
                    // Moves the cursor to the end of the filled-in name.
                    et_name.setSelection(et_name.getText().length());
                    iv_head.loadHeadImage(UserUtils.getUserHeadImage());
                } else {
                    iv_head.loadHeadImage("");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_set_head) {
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    // The picker result is handled in onActivityResult under request code 1.
                    new ImageSelectManager().selectCutImage(PictureSelector.create(InformActivity.this), 1, 1, true);
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } else if (id == R.id.tv_confirm) {
            String name = et_name.getText().toString().trim();
            // The name is checked first, so an empty name is reported even when no avatar is
            // chosen.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入神评昵称");
                return;
            }
            // With the checkbox off a cropped picture is required; with it on, the presenter
            // receives the checkbox flag and cutPath may be null.
            if (!cb_select.isChecked()) {
                if (cutPath == null) {
                    ToastUtils.showShort("请选择用户头像");
                    return;
                }
            }
            // The ResourcesBean always carries 200 and 200 with the current cutPath, which can be
            // null only when the checkbox is checked.
            mPresenter.setGodInform(name, new ResourcesBean(200, 200, cutPath), cb_select.isChecked());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave cutPath and the preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    // Only the first item's crop path is used, an empty result changes nothing,
                    // and a successful pick hides the tv_head label.
                    if (list != null && list.size() > 0) {
                        cutPath = list.get(0).getCutPath();
                        iv_head.loadHeadImage(cutPath);
                        tv_head.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public void showLoading() {
        if (dialog == null) {
            // The dialog is built once and reused, attached to AppManager's current activity; any
            // dismissal, including one from dismissLoading or a user cancel, calls cancleRequest
            // on the presenter.
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity()).canceled(true).tip("请稍候").dismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPresenter.cancleRequest();
                }
            }).build();
        }
        // Guards against showing the same dialog twice when loading is requested again.
        if (!dialog.isShowing()) dialog.show();
    }

    @Override
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    public void success() {
        // Closes the form once the presenter reports a successful submit.
        finish();
    }
}
