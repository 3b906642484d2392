/*
 * Edits an existing name and avatar loaded from UserUtils and sends a request only when something
 * changed. initData records the displayed name as oldName, and picking a picture through the
 * permission-gated crop picker stores it in bean. On confirm the screen closes at once if the
 * trimmed name equals oldName and no picture was picked; otherwise it validates the name and calls
 * setGodInform with bean, which is still null when only the name changed. On success it posts an
 * RxBus event, sets RESULT_OK and finishes.
 */
package com.valronex.comment.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ImageSelectManager;

import com.valronex.comment.R;
import com.valronex.comment.mvp.contract.IInformEditContract;
import com.valronex.comment.mvp.presenter.InformEditPresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.bean.RxbusBean;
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
import com.luck.picture.lib.rxbus2.RxBus;

import java.util.List;

public class InformEditActivity extends MvpBaseActivity<IInformEditContract.InformEditView, IInformEditContract.InformEditPresenter> implements IInformEditContract.InformEditView, View.OnClickListener {
    private View view_info;
    private RoundImageView iv_head;
    private EditText et_name;
    private TextView tv_confirm;
    private LoadingDialog dialog;
    /**
     * Null until a picture is picked; a non-null value marks the avatar as changed.
     */
    private ResourcesBean bean;
    /**
     * The name as first displayed after StringUtil.showName, compared against the trimmed input to
     * detect an unchanged name.
     */
    private String oldName;

    @Override
    public IInformEditContract.InformEditPresenter createPresenter() {
        return new InformEditPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.comment_activity_inform_edit);
        view_info = findViewById(R.id.view_info);
        iv_head = findViewById(R.id.iv_head);
        et_name = findViewById(R.id.et_name);
        tv_confirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initData() {
        super.initData();
        InputFilter[] filters = {new BlankSpaceInputFilter()};
        et_name.setFilters(filters);
        iv_head.loadHeadImage(UserUtils.getGodCommentImgurl());
        // oldName and the field text come from the same showName call, so an untouched field
        // compares equal unless trimming alters it.
        oldName = StringUtil.showName(UserUtils.getGodCommentName());
        et_name.setText(StringUtil.showName(UserUtils.getGodCommentName()));
        et_name.setSelection(et_name.getText().length());
    }

    @Override
    protected void initListener() {
        super.initListener();
        view_info.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.view_info) {
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    new ImageSelectManager().selectCutImage(PictureSelector.create(InformEditActivity.this), 1, 1, true);
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        } else if (i == R.id.tv_confirm) {
            String name = et_name.getText().toString().trim();
            // An unchanged name with no new picture closes without a request; a new picture still
            // submits even when the name is the same.
            if (StringUtil.isEquals(name, oldName)) {
                if (bean == null) {
                    finish();
                    return;
                }
            }
            // The empty check comes after the unchanged check, so an empty oldName with no new
            // picture finishes rather than showing this toast.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入姓名");
                return;
            }
            // bean is null here when only the name was edited.
            mPresenter.setGodInform(name, bean);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    if (list != null && list.size() > 0) {
                        // Only the first item's crop path is used, always wrapped with 200 and
                        // 200; an empty result leaves bean as it was.
                        bean = new ResourcesBean(200, 200, list.get(0).getCutPath());
                        iv_head.loadHeadImage(list.get(0).getCutPath());
                    }
                    break;
            }
        }
    }


    @Override
    public void showLoading() {
        if (dialog == null) {
            // Built once and reused; any dismissal, including one from dismissLoading, calls
            // cancleRequest on the presenter.
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity()).canceled(true).tip("请稍候").dismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPresenter.cancleRequest();
                }
            }).build();
        }
        // Guards against showing the same dialog twice.
        if (!dialog.isShowing()) dialog.show();
    }

    @Override
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    public void success() {
        // Broadcasts the change on the default RxBus with the tag event_god_head_change, and
        // RESULT_OK tells a caller that started this screen for a result that the save succeeded.
        RxBus.getDefault().post(new RxbusBean("event_god_head_change"));
        setResult(RESULT_OK);
        finish();
    }
}
