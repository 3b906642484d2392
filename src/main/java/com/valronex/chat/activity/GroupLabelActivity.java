/*
 * Shows a group's tags as chips, lets the user pick up to eight, add new tags through an input
 * field after the chips, and delete non-system tags in edit mode. The presenter loads, adds and
 * deletes tags and reports back through getLabelSuccess, addGroupTagSuccess and
 * delGroupTagSuccess, and each of these updates both label_layout and list. The two are kept
 * index-aligned: chip i is child i of the layout and entry i of list, with the input field as the
 * last child, so deletion and close-icon updates address both by the same position. Confirm
 * returns the selected names to the caller.
 */
package com.valronex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.chat.bean.LabelBean;
import com.valronex.chat.mvp.contract.ILabelContract;
import com.valronex.chat.mvp.presenter.LabelPresenter;
import com.valronex.chat.widget.LabelLayout;
import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.utils.CommonUtils;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupLabelActivity extends MvpBaseActivity<ILabelContract.ILabelView, ILabelContract.ILabelPresenter> implements ILabelContract.ILabelView, View.OnClickListener {
    private LabelLayout label_layout;
    /**
     * Tags currently shown, in the same order as the chips in label_layout; selection counts,
     * duplicate checks and position lookups all read from it.
     */
    private List<LabelBean> list = new ArrayList<>();
    /**
     * Tag names preselected by the caller; getLabelSuccess marks matching tags selected. It is
     * replaced by the 'select' extra, which may be null.
     */
    private ArrayList<String> selectList = new ArrayList<>();
    private TextView tv_edit, tv_confirm, tv_cancle;
    private ImageView iv_back;
    /**
     * Edit mode: when true, delete icons show on user-created tags. The edit button toggles it,
     * and cancel or a successful add clears it.
     */
    private boolean isClose;

    @Override
    public ILabelContract.ILabelPresenter createPresenter() {
        return new LabelPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_activity_group_label);
        label_layout = findViewById(R.id.label_layout);
        tv_edit = findViewById(R.id.tv_edit);
        iv_back = findViewById(R.id.iv_back);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancle = findViewById(R.id.tv_cancle);
    }

    @Override
    protected void initData() {
        super.initData();
        // Read before the load request so getLabelSuccess can mark preselected tags; a missing
        // extra leaves it null, which getLabelSuccess checks for.
        selectList = getIntent().getStringArrayListExtra("select");
        mPresenter.getGroupTag();
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back){
            finish();
        }else if (id == R.id.tv_edit){
            changeCloseState(!isClose);
        }else if (id == R.id.tv_confirm){
            // Only a non-empty selection is returned under 'data' with RESULT_OK; otherwise the
            // activity finishes without setting a result, so the caller gets the default
            // RESULT_CANCELED.
            ArrayList<String> selectName = mPresenter.getSelectName(list);
            if (selectName != null && selectName.size() > 0){
                Intent intent = new Intent();
                intent.putStringArrayListExtra("data",selectName);
                setResult(Activity.RESULT_OK,intent);
            }
            finish();
        }else if (id == R.id.tv_cancle){
            // Cancel only leaves edit mode; outside edit mode the tap does nothing.
            if (isClose){
                changeCloseState(false);
            }
        }
    }

    /**
     * Builds one chip: an inflated container holding the name text and a close icon, 25dp high
     * with a 5dp left and 15dp bottom margin. Tapping the text toggles selection; tapping the icon
     * asks the presenter to delete the tag by id.
     */
    private View createTextView(LabelBean bean) {
        int lrMargin = CommonUtils.dp2px(this, 5);
        int bMargin = CommonUtils.dp2px(this, 15);
        int Height = CommonUtils.dp2px(this, 25);
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Height);
        textViewLayoutParams.setMargins(lrMargin, 0, 0, bMargin);
        RelativeLayout rl_content = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.chat_layout_label_textview, null);
        TextView textView = (TextView) rl_content.findViewById(R.id.tv_content);
        textView.setTag(bean.isSelect());
        textView.setText(StringUtil.showName(bean.getTagName()));
        textView.setOnClickListener(v -> {
            // The count comes from the presenter over the whole list on each tap. Example: with 8
            // already selected, tapping an unselected chip shows the limit toast and changes
            // nothing, while tapping a selected one deselects it because select is false.
            ArrayList<String> selectName = mPresenter.getSelectName(list);
            boolean select = !bean.isSelect();
            if (select && selectName.size() >= 8) {
                ToastUtils.showShort("最多选泽8个个性标签");
            }else{
                bean.setSelect(select);
                changeState((TextView) v,bean);
            }
        });
        // Paint the initial state so preselected tags appear filled from the start.
        changeState(textView,bean);
        ImageView delete = rl_content.findViewById(R.id.iv_close);
        delete.setOnClickListener(v -> {
            //删除个性标签
            mPresenter.delGroupTag(bean.getId());
        });
        // Visibility follows the edit mode at creation time; changeCloseState later also hides the
        // icon for system tags.
        delete.setVisibility(isClose ? View.VISIBLE : View.INVISIBLE);
        rl_content.setLayoutParams(textViewLayoutParams);
        return rl_content;
    }

    /**
     * Builds the 100dp by 25dp input field that follows the chips and turns Enter into an add
     * request.
     */
    private EditText createEditText() {
        int lr = CommonUtils.dp2px(this, 5);
        int b = CommonUtils.dp2px(this, 15);
        int Height = CommonUtils.dp2px(this, 25);
        int Width = CommonUtils.dp2px(this, 100);
        EditText editText = (EditText) LayoutInflater.from(this).inflate(R.layout.chat_layout_label_edit, null);
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(Width, Height);
        textViewLayoutParams.setMargins(lr, 0, lr, b);
        editText.setLayoutParams(textViewLayoutParams);
        editText.setOnKeyListener((v, keyCode, event) -> {
            // Only Enter key-down is handled; key-up and other keys return false so normal editing
            // continues.
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                String content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)){
                    // Duplicate text returns false before the field is cleared, so the typed text
                    // and keyboard stay for correction. Empty or whitespace-only input skips the
                    // request but still hides the keyboard and clears the field.
                    boolean contain = mPresenter.isContain(content, list);
                    if (contain){
                        ToastUtils.showShort("标签重复");
                        return false;
                    }
                    //添加个性标签
                    mPresenter.addGroupTag(content);
                }
                CommonUtils.hideSoftInput(BaseApplication.app,editText);
                editText.setText("");
                return true;
            }
            return false;
        });
        return editText;
    }

    /**
     * 获取群标签回调
     * @param list
     */
    @Override
    public void getLabelSuccess(List<LabelBean> list) {
        this.list.clear();
        // A null or nameless entry is skipped. Later tags and the input field are still added.
        for (LabelBean bean :list){
            if (bean != null && !TextUtils.isEmpty(bean.getTagName())){
                // Each loaded tag gets a random color from the presenter, which changeState uses
                // for the fill or the text.
                bean.setColor(mPresenter.randomColor());
                if (selectList != null && selectList.contains(bean.getTagName())){
                    bean.setSelect(true);
                }
                label_layout.addView(createTextView(bean));
                this.list.add(bean);
            }else{
                continue;
            }
        }
        // Added after all chips so it is the last child; addGroupTagSuccess inserts new chips just
        // before it.
        label_layout.addView(createEditText());
    }

    @Override
    public void addGroupTagSuccess(LabelBean bean) {
        if (bean != null){
            bean.setColor(mPresenter.randomColor());
            View view = createTextView(bean);
            // getChildCount() - 1 is the input field's index, so the new chip lands just before it
            // and at the same index as its entry appended to list. Example: three chips plus the
            // field give count 4; the chip goes to index 3, and the bean becomes list entry 3.
            label_layout.addView(view,label_layout.getChildCount() - 1);
            this.list.add(bean);
            // Leaving edit mode after an add also re-evaluates every close icon.
            changeCloseState(false);
        }
    }

    @Override
    public void delGroupTagSuccess(String id) {
        // The index found in list doubles as the child index because the two are aligned; a result
        // of -1 is ignored.
        int position = mPresenter.findIdPosition(id, list);
        if (position != -1){
            // The position must not be past the last child; the view and the list entry are then
            // removed together so they stay in step.
            if ((label_layout.getChildCount() -1) >= position) {
                label_layout.removeViewAt(position);
                this.list.remove(position);
            }
        }
    }

    /**
     * Selected: white text on a rounded fill (8dp radius) in the tag's color. Unselected: text in
     * the tag's color on the stroked background. The color string must be accepted by
     * Color.parseColor, which throws otherwise.
     */
    public void changeState(TextView textView,LabelBean bean){
        int radius = CommonUtils.dp2px(this, 8);
        if (bean.isSelect()){
            textView.setTextColor(getResources().getColor(R.color.common_white));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setColor(Color.parseColor(bean.getColor()));
            textView.setBackground(gradientDrawable);
        }else{
            textView.setTextColor(Color.parseColor(bean.getColor()));
            textView.setBackgroundResource(R.drawable.chat_bg_cccccc_stroke_8);
        }
    }

    public void changeCloseState(boolean isClose){
        this.isClose = isClose;
        if (list == null){
            return;
        }
        // Walks children by index and relies on child i matching list entry i; children without a
        // close icon are skipped, and children past the end of list are left unchanged.
        for (int i = 0; i < label_layout.getChildCount(); i++){
            ImageView close = label_layout.getChildAt(i).findViewById(R.id.iv_close);
            if (close == null){
                continue;
            }
            if ((list.size() - 1) >= i){
                LabelBean bean = list.get(i);
                //系统标签不可删除
                if (bean != null && this.isClose && bean.getIsSystem() == 0){
                    close.setVisibility(View.VISIBLE);
                }else{
                    close.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
