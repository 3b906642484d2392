/*
 * Lets the user post up to 100 characters of text with one video. Tapping the preview image asks
 * for storage and camera permissions and opens a video picker. onActivityResult stores the first
 * result's path in filePath and shows it in that image, or clears the choice and restores the
 * placeholder icon. push requires the agreement box and a chosen video, while the text may be
 * empty. It then passes the text, type 1 and the video resource to the presenter, whose success
 * closes the activity while showLoading and dismissLoading drive a shared dialog.
 */
package com.valronex.comment.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.activity.UserAgreementActivity;
import chat.valronex.base.utils.ImageSelectManager;
import chat.valronex.base.utils.ResourcesHelperUtil;

import com.bumptech.glide.Glide;
import com.valronex.comment.R;
import com.valronex.comment.bean.CreateGodBean;
import com.valronex.comment.mvp.contract.IPublishContract;
import com.valronex.comment.mvp.presenter.PublishPresenter;
import com.valronex.common.base.fragment.MvpBaseFragment;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.LoadingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PublishVideoFragment extends MvpBaseFragment<IPublishContract.IPublishView, IPublishContract.IPublishPresenter>
        implements IPublishContract.IPublishView, View.OnClickListener {
    private EditText et_input;
    private TextView tv_number, tv_convention;
    private ImageView iv_select;
    private CheckBox cb_convention;
    /**
     * Null until a video is chosen, and null again after an empty picker result; push refuses to
     * post while it is null.
     */
    private String filePath;
    private LoadingDialog dialog;

    @Override
    public IPublishContract.IPublishPresenter createPresenter() {
        return new PublishPresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.comment_fragment_publish_video, container, false);
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        ViewGroup p = (ViewGroup) root.getParent();
        if (p != null) {
            p.removeView(root);
        }
        return root;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initViews() {
        et_input = root.findViewById(R.id.et_input);
        tv_number = root.findViewById(R.id.tv_number);
        iv_select = root.findViewById(R.id.iv_select);
        cb_convention = root.findViewById(R.id.cb_convention);
        tv_convention = root.findViewById(R.id.tv_convention);
    }

    @Override
    protected void initData() {

    }

    public void push() {
        if (!cb_convention.isChecked()) {
            ToastUtils.showShort("需同意发布须知");
            return;
        }
        String content = et_input.getText().toString().trim();
        // Only the video is required; content may be an empty string.
        if (filePath == null) {
            ToastUtils.showShort("请上传视频");
            return;
        }
        // Type 1 marks a video post, against 0 on the image screen.
        mPresenter.uploadVideo(content, 1, ResourcesHelperUtil.setVideoData(filePath));
    }

    @Override
    protected void initListeners() {
        tv_convention.setOnClickListener(this);
        iv_select.setOnClickListener(this);
        et_input.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The limit here is 100 trimmed characters. A longer text is cut to its first 100,
                // and the rerun of this watcher then shows "-0". Example: 30 characters shows
                // "-70".
                String input = s.toString().trim();
                int textLength = input.length();
                if (textLength > 100) {
                    et_input.setText(input.substring(0, 100));
                    et_input.setSelection(et_input.getText().length());
                } else {
                    tv_number.setText("-" + (100 - textLength));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_select) {
            requestRermission(new IRermissionChangener() {
                @Override
                public void success() {
                    ImageSelectManager manager = new ImageSelectManager();
                    manager.selectVideo(PictureSelector.create(PublishVideoFragment.this), 3, 300);
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } else if (id == R.id.tv_convention) {
            startActivity(new Intent(getActivity(), UserAgreementActivity.class));
        } else if (id == R.id.tv_convention) {
            startActivity(new Intent(getActivity(), UserAgreementActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any successful result is read as the picked video; a
        // cancelled pick leaves the earlier choice unchanged.
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && result.size() > 0) {
                filePath = result.get(0).getPath();
                // Glide renders the chosen file into the same view the user taps, replacing the
                // placeholder.
                Glide.with(this).load(filePath).into(iv_select);
            } else {
                // An empty result clears the choice and restores the placeholder icon, so push
                // will ask for a video again.
                filePath = null;
                iv_select.setImageResource(R.mipmap.comment_publish_video);
            }
        }
    }

    @Override
    public void success(CreateGodBean bean) {
        // Closes the hosting activity once the presenter reports the post created.
        getActivity().finish();
    }

    @Override
    public void showLoading() {
        // Built once, on the activity current at the first call, and not cancellable with back;
        // later calls reuse it.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity())
                    .canceled(false) //是否可以按返回键取消
                    .tip("发送中")  //提示语
                    .build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
