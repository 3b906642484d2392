/*
 * Collects free text and passes it to the presenter for upload once the user agreement is ticked.
 * A text watcher restyles the upload button as the input changes, and onClick validates the input
 * and calls uploadText. The presenter then reports through showLoading, success or fail. The
 * loading dialog's dismiss listener calls the presenter's cancleRequest.
 */
package com.valronex.mine.activity.dynamic;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import chat.valronex.base.activity.UserAgreementActivity;

import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.mine.R;
import com.valronex.mine.mvp.contract.IUploadTextContract;
import com.valronex.mine.mvp.presenter.UploadTextPresenter;

/**
 * @description: 文字资源上传
 **/
public class DynamicSourceUploadTextActivity extends MvpBaseActivity<IUploadTextContract.IUploadTextView, IUploadTextContract.IUploadTextPresenter>
        implements View.OnClickListener, IUploadTextContract.IUploadTextView {

    private TextView tv_agreement;
    private EditText et_input;
    private CheckBox cb_agree;
    private TextView tv_upload;
    /**
     * Created lazily by showLoading and reused afterwards, so its dismiss listener is registered
     * only once.
     */
    private LoadingDialog dialog;

    @Override
    public IUploadTextContract.IUploadTextPresenter createPresenter() {
        return new UploadTextPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_dynamic_source_upload_text);
        et_input = findViewById(R.id.et_input);
        cb_agree = findViewById(R.id.cb_agree);
        tv_upload = findViewById(R.id.tv_upload);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_upload.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only the button's style follows the text. The button stays clickable while the input
            // is empty, so onClick repeats the emptiness check.
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as non-empty here and in onClick, because
                // TextUtils.isEmpty checks only for null or zero length.
                if (TextUtils.isEmpty(s.toString())) {
                    tv_upload.setTextColor(Color.parseColor("#cccccc"));
                    tv_upload.setBackgroundResource(R.drawable.common_bg_cccccc_stroke_5);
                } else {
                    tv_upload.setBackgroundResource(R.drawable.common_bg_357af6_solid_5);
                    tv_upload.setTextColor(getResources().getColor(R.color.common_white));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_upload) {
            // The text is sent exactly as typed, with no trimming. Empty input or an unticked
            // agreement each stops with a toast before any request is made.
            String text = et_input.getText().toString();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showShort("请输入文字");
                return;
            }
            if (!cb_agree.isChecked()) {
                com.valronex.common.utils.ToastUtils.showShort("请阅读用户协议");
                return;
            }
            mPresenter.uploadText(text);
        } else if (v.getId() == R.id.tv_agreement) {
            startActivity(new Intent(this, UserAgreementActivity.class));
        }
    }

    @Override
    public void showLoading() {
        if (dialog == null) {
            // Built with canceled(true) on the activity that AppManager reports as current.
            // Because the dismiss listener calls cancleRequest, every dismissal asks the presenter
            // to cancel, including the one dismissLoading performs after success or failure.
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .canceled(true)
                    .tip("请稍候")
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mPresenter.cancleRequest();
                        }
                    })
                    .build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    @Override
    public void dismissLoading() {
        // Checks for a dialog that was never created or is already closed, so this may be called
        // when no request is running.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void success() {
        // Closes the dialog, shows a toast and finishes the activity.
        dismissLoading();
        ToastUtils.showShort("上传成功");
        finish();
    }

    @Override
    public void fail() {
        dismissLoading();
    }
}
