/*
 * Shows a QR code for the group named by the "id" extra and lets the user save that card or send
 * it to a friend. The group is read from GroupManager's local store, and the screen closes at once
 * when none is found. The QR text embeds the group id and the current millisecond time as endTime.
 * Both sheet actions go through saveImage, which, once write permission is granted, renders
 * view_main to a PNG in the external download directory.
 */
package com.valronex.chat.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.valronex.chat.R;
import com.valronex.chat.mvp.contract.IGroupQrcodeContract;
import com.valronex.chat.mvp.presenter.GroupQrcodePresenter;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.module.Groups;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.ViewToImage;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.RoundImageView;
import com.valronex.common.widget.SheetDialog;

import java.io.File;

public class GroupQrcodeActivity extends MvpBaseActivity<IGroupQrcodeContract.IGroupQrcodeView, IGroupQrcodeContract.IGroupQrcodePresenter> implements IGroupQrcodeContract.IGroupQrcodeView {

    private MyToolTitle toolbar;
    private ImageView iv_source;
    private RoundImageView iv_head;
    private TextView tv_group_name;
    private String groupId;
    private Groups groups;
    private View view_main;

    @Override
    public IGroupQrcodeContract.IGroupQrcodePresenter createPresenter() {
        return new GroupQrcodePresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_group_qrcode);
        toolbar = (MyToolTitle) findViewById(R.id.toolbar);
        iv_head = (RoundImageView) findViewById(R.id.iv_head);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        iv_source = (ImageView) findViewById(R.id.iv_source);
        view_main = findViewById(R.id.view_main);
    }

    @Override
    protected void initData() {
        super.initData();
        groupId = getIntent().getStringExtra("id");
        groups = GroupManager.getInstance().queryUserList(groupId);
        // A missing group ends the activity before any view is filled in.
        if (groups == null) {
            finish();
            return;
        }
        iv_head.loadHeadImage(groups.getPortraitUri());
        tv_group_name.setText(StringUtil.showName(groups.getName()));
        iv_source.setImageResource(R.mipmap.common_add_circle);

        // Size is 227dp converted to pixels; the timestamp is taken when the screen opens, so each
        // visit encodes a different text.
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(String.format("fennoro://user/qr?groupId=%1$s&&endTime=%2$d", groupId, System.currentTimeMillis()),
                CommonUtils.dp2px(this, 227));
        iv_source.setImageBitmap(bitmap);
    }

    @Override
    protected void initListener() {
        super.initListener();

        toolbar.setListener(v -> new SheetDialog.Builder(GroupQrcodeActivity.this)
                .addSheet("保存到相册", (dialog, which) -> {
                    // A null listener means save only, with no follow-up.
                    saveImage(null);
                    dialog.dismiss();
                })
                .addSheet("发送给好友", (dialog, which) -> {
                    // This sheet closes only once the saved path arrives;
                    // SelectSendResourceActivity then opens with type 0 and that path.
                    saveImage(new IRequestListener<String>() {
                        @Override
                        public void loadSuccess(String bean) {
                            Intent intent = new Intent(GroupQrcodeActivity.this, SelectSendResourceActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("path", bean);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                })
                .create()
                .show());
    }

    /**
     * 保存图片
     */
    public void saveImage(IRequestListener<String> listener) {
        requestRermission(() -> {

            File file = FileUtils.getExternalDownload();
            // No download directory: a toast, and nothing is written.
            if (file == null) {
                ToastUtils.showShort("sd卡错误");
                return;
            }

            ViewToImage viewToImage = new ViewToImage();
            // The millisecond timestamp gives each save its own file name instead of reusing an
            // earlier one.
            String imageName = "fennoro_group" + System.currentTimeMillis() + ".png";
            viewToImage.viewSaveToImage(view_main, file, imageName, null, true);
            if (listener != null) {
                // The path is rebuilt from the same directory and name passed to viewSaveToImage.
                listener.loadSuccess(new File(file, imageName).getPath());
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
