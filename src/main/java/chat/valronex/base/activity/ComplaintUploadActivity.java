/*
 * Collects a written complaint plus up to nine images and hands them to the presenter for upload.
 * imageList holds the chosen images followed, while fewer than nine are chosen, by one placeholder
 * entry with an empty path, which the grid shows as an add tile; setAddImage appends that
 * placeholder. Tapping the placeholder, once storage and camera permission is granted, removes it
 * and opens the picker, whose result in onActivityResult replaces the list and restores the
 * placeholder. Confirm passes the text, ids and list to the presenter, which drives showLoading,
 * dismissLoading and success.
 */
package chat.valronex.base.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.valronex.base.R;
import chat.valronex.base.mvp.contract.IComplaintUploadContract;
import chat.valronex.base.mvp.presenter.ComplaintUploadPresenter;
import chat.valronex.base.utils.ImageSelectManager;

import com.bumptech.glide.Glide;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.adapter.AbAdapter;
import com.valronex.common.base.adapter.AbViewHolder;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.LoadingDialog;
import com.valronex.common.widget.MyGridView;
import com.valronex.common.widget.RoundRectImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:投诉上传界面
 */
public class ComplaintUploadActivity extends MvpBaseActivity<IComplaintUploadContract.IComplaintUploadView, IComplaintUploadContract.IComplaintUploadPresenter>
        implements IComplaintUploadContract.IComplaintUploadView, View.OnClickListener {

    private int type;
    private String userId;
    private MyGridView gridview;
    private EditText et_input;
    private TextView tv_comfirm, tv_img_num, tv_input_num;

    /**
     * Shared by the grid adapter, the picker and the upload call; the placeholder is kept as the
     * last entry, so adapter positions of real images match their order among the image paths.
     */
    private List<LocalMedia> imageList = new ArrayList<>();
    private AbAdapter<LocalMedia> imageAdapter;
    /**
     * Category number chosen on the previous screen and sent as its "data" extra; defaults to 1.
     */
    private int complaintType;

    @Override
    public IComplaintUploadContract.IComplaintUploadPresenter createPresenter() {
        return new ComplaintUploadPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.base_activity_complaint_upload);
        gridview = findViewById(R.id.gridview);
        et_input = findViewById(R.id.et_input);
        tv_comfirm = findViewById(R.id.tv_comfirm);
        tv_img_num = findViewById(R.id.tv_img_num);
        tv_input_num = findViewById(R.id.tv_input_num);
    }

    @Override
    protected void initData() {
        super.initData();
        userId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 1);
        complaintType = getIntent().getIntExtra("data", 1);
        setAddImage();
        initAdapter();
    }

    private void initAdapter() {
        imageAdapter = new AbAdapter<LocalMedia>(this, imageList, R.layout.base_item_img_select) {
            @Override
            public void convert(AbViewHolder viewHolder, LocalMedia item, int position) {
                RoundRectImageView image = viewHolder.getView(R.id.iv_select);
                ImageView closeButton = viewHolder.getView(R.id.iv_close);
                TextView timeText = viewHolder.getView(R.id.tv_time);
                View topBg = viewHolder.getView(R.id.tv_top_bg);
                timeText.setVisibility(View.GONE);
                // An empty path marks the placeholder, which shows the add icon with no close
                // button or overlay.
                if (TextUtils.isEmpty(item.getPath())) {
                    topBg.setVisibility(View.GONE);
                    Glide.with(ComplaintUploadActivity.this).load(R.mipmap.common_add_image).into(image);
                    closeButton.setVisibility(View.GONE);
                } else {
                    topBg.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                    image.loadDefImage(item.getPath());
                }
                //关闭按钮对图片进行操作
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageList.remove(item);
                        // Restores the add tile only when the list was full: with nine images and
                        // no placeholder, removing one leaves eight whose last entry has a path,
                        // so a placeholder is appended and the counter reads 8/9.
                        if ((imageList.size() == 8) && !TextUtils.isEmpty(imageList.get(imageList.size() - 1).getPath())) {
                            setAddImage();
                        }
                        if (null != imageList) {
                            // Subtracts one for the placeholder; e.g. five images plus a
                            // placeholder, minus one removed, gives size 5 and shows 4/9张.
                            tv_img_num.setText(imageList.size() - 1 + "/9张");
                        }
                        imageAdapter.updateView(imageList);
                    }
                });
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(item.getPath())) {
                            //没有图，添加图片
                            requestRermission(new IRermissionChangener() {
                                @Override
                                public void success() {
                                    // Drops the placeholder before opening the picker so the list
                                    // handed to it holds only real images, capped at 9;
                                    // onActivityResult puts a placeholder back on both success and
                                    // cancel.
                                    imageList.remove(position);
                                    //选择图片
                                    new ImageSelectManager().selectImage(ComplaintUploadActivity.this, imageList, 9, false);
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                        } else {
                            //跳转放大
                            List<Uri> uriList = new ArrayList<>();
                            // Collects file URIs of real images only, skipping the placeholder;
                            // because the placeholder is last, position still indexes the tapped
                            // image within uriList.
                            for (int i = 0; i < imageList.size(); i++) {
                                String path = imageList.get(i).getPath();
                                if (!TextUtils.isEmpty(path)) {
                                    uriList.add(Uri.fromFile(new File(path)));
                                }
                            }
                            SparseArray<ImageView> sparseArray = new SparseArray<>();
                            // Only the tapped thumbnail is registered, keyed by its adapter
                            // position, as the source view for the enlarged viewer.
                            sparseArray.put(position, (ImageView) v);
                            getIwHelper().show(
                                    (ImageView) v, //对应的ImageView
                                    sparseArray, //对应的sparseArray
                                    uriList);
                        }
                    }
                });
            }
        };
        gridview.setAdapter(imageAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down, a tap that isShouldHideInput judges to be outside the focused field
        // hides the keyboard and drops focus from the text box before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    et_input.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow the standard Activity dispatch: the window first, then onTouchEvent
        // if nothing consumed the event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_comfirm.setOnClickListener(this);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sets the counter to the text length out of 200, e.g. 12 typed characters show
                // 12/200; empty text shows 0/200.
                String inputString = s.toString();
                if (TextUtils.isEmpty(inputString)) {
                    tv_input_num.setText("0/200");
                } else {
                    tv_input_num.setText(inputString.length() + "/200");
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The picker's result replaces the list outright and carries no placeholder,
                    // so the count set next is the number of real images.
                    imageList = PictureSelector.obtainMultipleResult(data);
                    tv_img_num.setText(null == imageList ? "0/9张" : +imageList.size() + "/9张");
                    // Adds the add tile back unless all nine slots are filled; e.g. picking three
                    // images yields three plus a placeholder and the counter 3/9张.
                    if (null == imageList || (imageList.size() != 9)) {
                        setAddImage();
                    }
                    imageAdapter.updateView(imageList);
                default:
                    break;
            }
        } else {
            // Any non-OK result, such as a cancelled picker, appends a placeholder in place of the
            // one removed when the picker was opened.
            setAddImage();
            imageAdapter.updateView(imageList);
        }
    }

    private void setAddImage() {
        LocalMedia local = new LocalMedia();
        local.setPath("");
        imageList.add(local);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_comfirm) {
            //提交文件，
            String content = et_input.getText().toString();
            // Empty text blocks submission with a toast; images are optional. The list goes to the
            // presenter as is, so it may still end with the empty-path placeholder.
            if (TextUtils.isEmpty(et_input.getText().toString())) {
                ToastUtils.showShort("请输入投诉说明");
                return;
            }
            //上传图片资源
            mPresenter.uploadImage(userId, type, complaintType, content, imageList);
        }
    }

    private LoadingDialog dialog;

    @Override
    public void showLoading() {
        if (null == dialog) {
            // Built once on first use against the activity AppManager reports as current,
            // cancelable, then reused; the isShowing check keeps it from being shown twice.
            dialog = new LoadingDialog.Builder(AppManager.getInstance().currentActivity()).canceled(true).tip("请稍候").build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void success() {
        // After a successful upload the success screen opens and this form finishes, so back does
        // not return to it.
        startActivity(new Intent(this, ComplaintSuccessActivity.class));
        finish();
    }
}
