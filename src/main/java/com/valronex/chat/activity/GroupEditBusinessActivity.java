/*
 * Lets the current user edit their business card within one group. initData looks up the user's
 * member record in the local database for the group id from the intent, closes the screen if there
 * is none, and then asks the presenter for the card. The presenter answers through
 * getGroupUserCardSuccess, or through noSetGroupUserCard when no card exists yet. The toolbar
 * action first uploads a newly cropped avatar when one was picked, and uploadSuccess then passes
 * the uploaded address into saveBusiness; otherwise the member's existing portrait is sent. Labels
 * come back from GroupLabelActivity and the avatar from the image picker, both through
 * onActivityResult, and saveSuccess hands the saved card back to the caller.
 */
package com.valronex.chat.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.AreaUtils;
import chat.valronex.base.utils.ImageSelectManager;

import com.valronex.chat.R;
import com.valronex.chat.bean.GetGroupBusinessBean;
import com.valronex.chat.bean.request.EditBusinessBean;
import com.valronex.chat.mvp.contract.IGroupEditBusinessContract;
import com.valronex.chat.mvp.presenter.GroupEditBusinessPresenter;
import com.valronex.chat.widget.LabelLayout;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.GroupmemberManager;
import com.valronex.common.db.module.GroupMember;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.RoundImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 编辑名片
 */
public class GroupEditBusinessActivity extends MvpBaseActivity<IGroupEditBusinessContract.IGroupEditBusinessView, IGroupEditBusinessContract.IGroupEditBusinessPresenter> implements View.OnClickListener, IGroupEditBusinessContract.IGroupEditBusinessView {
    private MyToolTitle toolbar;
    private String groupId;
    /**
     * Set in initData, which closes the screen when no record is found; the toolbar listener and
     * noSetGroupUserCard read it without a null check.
     */
    private GroupMember groupMember;

    private RoundImageView iv_head;
    private EditText et_name;
    private EditText et_mail;
    private EditText et_phone;
    private EditText et_autograph;
    private EditText et_demand;
    private TextView tv_change_head;
    private TextView tv_address;

    private View view_label;
    private TextView tv_label_select;
    private LabelLayout label_layout;

    /**
     * Request code for GroupLabelActivity (0X32 is 50); it must differ from request code 1, which
     * onActivityResult treats as the cropped avatar.
     */
    public static final int REQUEST_LABEL = 0X32;
    /**
     * Local path of the cropped avatar. It stays null until the picker returns, and the toolbar
     * listener uses it to decide whether to upload before saving.
     */
    private String cutPath;
    /**
     * The same instance is cleared and refilled rather than replaced. It is shared by
     * setLabelData, addLabelView, startLabelActivity and saveBusiness.
     */
    private ArrayList<String> labelList = new ArrayList<>();

    @Override
    public IGroupEditBusinessContract.IGroupEditBusinessPresenter createPresenter() {
        return new GroupEditBusinessPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_group_edit_business);
        toolbar = findViewById(R.id.toolbar);
        iv_head = findViewById(R.id.iv_head);
        et_name = findViewById(R.id.et_name);
        et_mail = findViewById(R.id.et_mail);
        et_phone = findViewById(R.id.et_phone);
        et_autograph = findViewById(R.id.et_autograph);
        et_demand = findViewById(R.id.et_demand);
        tv_change_head = findViewById(R.id.tv_change_head);
        tv_address = findViewById(R.id.tv_address);
        view_label = findViewById(R.id.view_label);
        tv_label_select = findViewById(R.id.tv_label_select);
        label_layout = findViewById(R.id.label_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        // The group id from the "id" extra keys both the local member lookup and every presenter
        // request.
        groupId = getIntent().getStringExtra("id");
        groupMember = GroupmemberManager.getInstance().queryUserList(groupId, UserUtils.getUserId());
        if (groupMember == null) {
            finish();
            return;
        }
        // The result arrives asynchronously in getGroupUserCardSuccess or noSetGroupUserCard.
        mPresenter.getGroupUserCardDetail(groupId);
    }

    @Override
    protected void initListener() {
        super.initListener();
        view_label.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_change_head.setOnClickListener(this);
        tv_address.setOnClickListener(this);

        toolbar.setListener(view -> {
            if (cutPath != null) {
                //有修改头像先上传
                mPresenter.uploadHead(new ResourcesBean(200, 200, cutPath));
            } else {
                // No new avatar was picked, so the member's current portrait is saved unchanged.
                saveBusiness(groupMember.showPortraitUri());
            }
        });
    }

    /**
     * Fields are checked in form order, and the first empty one stops the save with a toast, so
     * each attempt reports only one missing field. headImg is either the freshly uploaded address
     * or the existing portrait.
     */
    private void saveBusiness(String headImg) {
        String groupUserName = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(groupUserName)) {
            ToastUtils.showShort("请输入名片昵称");
            return;
        }
        String groupPhone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(groupPhone)) {
            ToastUtils.showShort("请输入联系电话");
            return;
        }
        String groupEmail = et_mail.getText().toString().trim();
        if (TextUtils.isEmpty(groupEmail)) {
            ToastUtils.showShort("请输入邮箱");
            return;
        }
        String area = tv_address.getText().toString();
        // The area text is not trimmed. The literal "点击选择" counts as no selection, the same as
        // empty text.
        if (TextUtils.isEmpty(area) || area.equals("点击选择")) {
            ToastUtils.showShort("请选择地区");
            return;
        }

        String groupSign = et_autograph.getText().toString().trim();
        if (TextUtils.isEmpty(groupSign)) {
            ToastUtils.showShort("请输入个性签名");
            return;
        }
        // Labels are checked through labelList rather than a text field, so only labels loaded
        // with the card or returned by GroupLabelActivity count.
        if (labelList == null || labelList.size() == 0) {
            ToastUtils.showShort("请输入个性标签");
            return;
        }
        String groupAppeal = et_demand.getText().toString().trim();
        if (TextUtils.isEmpty(groupAppeal)) {
            ToastUtils.showShort("请输入个性需求");
            return;
        }
        // The labels are joined into one string, which getGroupUserCardSuccess splits back with
        // StringUtil.dataToList.
        String groupTag = StringUtil.dataToString(labelList);
        // Sex is always sent as 0 because the form has no field for it.
        int sex = 0;
        mPresenter.saveGroupCard(groupId, new EditBusinessBean(headImg, groupUserName, area, groupTag, groupPhone, groupEmail, sex, groupSign, groupAppeal));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.view_label) {
            startLabelActivity();
        } else if (id == R.id.tv_change_head || id == R.id.iv_head) {
            // Camera and storage permissions are requested before the cropping picker opens, and
            // the picker's result comes back through onActivityResult.
            requestRermission(() -> {
                //去拍照
                new ImageSelectManager().selectCutImage(PictureSelector.create(this), 1, 1, true);
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (id == R.id.tv_address) {
            CommonUtils.hideSoftInput(this, et_mail);
            AreaUtils.showPickerView(this, new IRequestListener<String>() {
                @Override
                public void loadSuccess(String address) {
                    // The picked address replaces the placeholder text, and saveBusiness reads it
                    // back from this view.
                    tv_address.setText(address);
                }
            });
        }
    }

    private void startLabelActivity() {
        Intent intent = new Intent(this, GroupLabelActivity.class);
        // The current labels go in as "select" so the label screen can show them; the extra is
        // omitted when there are none.
        if (labelList != null && labelList.size() > 0) {
            intent.putStringArrayListExtra("select", labelList);
        }
        startActivityForResult(intent, REQUEST_LABEL);
    }

    @Override
    public void getGroupUserCardSuccess(GetGroupBusinessBean businessBean) {
        //回显数据
        iv_head.loadHeadImage(businessBean.getGroupUserHeadImage());
        // The card's remark is shown as the card nickname. Each setSelection call puts the cursor
        // at the end of the restored text.
        et_name.setText(StringUtil.showName(businessBean.getRemark()));
        et_name.setSelection(et_name.getText().length());
        et_phone.setText(StringUtil.showName(businessBean.getGroupPhone()));
        et_phone.setSelection(et_phone.getText().length());
        et_mail.setText(StringUtil.showName(businessBean.getGroupEmail()));
        et_mail.setSelection(et_mail.getText().length());
        tv_address.setText(StringUtil.showName(businessBean.getGroupArea()));
        et_autograph.setText(StringUtil.showName(businessBean.getGroupSign()));
        et_autograph.setSelection(et_autograph.getText().length());
        et_demand.setText(StringUtil.showName(businessBean.getGroupAppeal()));
        et_demand.setSelection(et_demand.getText().length());
        // Tags arrive as one string and are split into labels, which setLabelData copies into
        // labelList.
        List<String> groupTag = StringUtil.dataToList(businessBean.getGroupTag());
        setLabelData(groupTag);
    }

    /**
     * Replaces the contents of labelList with a copy of dataList, where null or empty clears every
     * label. It shows either the placeholder hint or the label layout, then rebuilds the label
     * views.
     */
    private void setLabelData(List<String> dataList) {
        labelList.clear();
        if (dataList == null || dataList.size() == 0) {
            tv_label_select.setVisibility(View.VISIBLE);
            label_layout.setVisibility(View.GONE);
        } else {
            labelList.addAll(dataList);
            tv_label_select.setVisibility(View.GONE);
            label_layout.setVisibility(View.VISIBLE);
        }
        addLabelView();
    }

    public void addLabelView() {
        // Existing label views are removed first so that repeated calls do not stack duplicates.
        label_layout.removeAllViews();
        //10dp
        int padding = CommonUtils.dp2px(this, 10);
        // Each label gets 10dp of margin on the left and right and 5dp on the top and bottom. Null
        // entries are skipped.
        int adding = CommonUtils.dp2px(this, 5);
        for (String label : labelList) {
            if (label != null) {
                // Inflating with a null parent leaves the view without layout params, so they are
                // set explicitly below.
                TextView tvLabel = (TextView) LayoutInflater.from(this).inflate(R.layout.chat_item_label, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(padding, adding, padding, adding);
                tvLabel.setLayoutParams(params);
                tvLabel.setText(label);
                label_layout.addView(tvLabel);
            }
        }
    }


    @Override
    public void noSetGroupUserCard() {
        iv_head.loadHeadImage(groupMember.showPortraitUri());
        et_name.setText(StringUtil.showName(groupMember.showName()));
        et_name.setSelection(et_name.getText().length());
    }

    @Override
    public void saveSuccess(GetGroupBusinessBean businessBean) {
        Intent intent = new Intent();
        intent.putExtra("data", businessBean);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void uploadSuccess(String data) {
        saveBusiness(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, which leaves the labels and the avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LABEL:
                    // This local list shadows the field, and setLabelData copies its entries into
                    // the field.
                    List<String> labelList = data.getStringArrayListExtra("data");
                    setLabelData(labelList);
                    break;
                case 1:
                    //裁剪后的头像
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // Only the first picked item is used. Setting cutPath here makes the next
                        // save upload it first.
                        cutPath = selectList.get(0).getPath();
                        iv_head.loadHeadImage(cutPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
