/*
 * Shows a grid of contacts tied to a circle filter chosen by the "type" extra and lets the user
 * add to it, remove from it, or open a contact. The presenter's selectCircleFilter answers through
 * loadSuccess or loadFail. sourceList holds only the real contacts, while list (the adapter's
 * data) is sourceList plus trailing add and delete tiles. Add and delete both go to
 * SelectAuthrityActivity under one request code; onActivityResult uses the returned "mode" to
 * merge or remove the chosen contacts in both lists.
 */
package com.valronex.mine.activity.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import chat.valronex.base.bean.ContactSortBean;

import com.valronex.common.base.activity.MvpBaseActivity;
import com.valronex.common.base.adapter.AbAdapter;
import com.valronex.common.base.adapter.AbViewHolder;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.MyGridView;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.RoundImageView;
import com.valronex.mine.R;
import com.valronex.mine.mvp.contract.IDynimicAuthorityContract;
import com.valronex.mine.mvp.presenter.DynimicAuthorityPresenter;

import java.util.ArrayList;
import java.util.List;

public class DynamicAuthorityActivity extends MvpBaseActivity<IDynimicAuthorityContract.IAuthorityView, IDynimicAuthorityContract.IAuthorityPresenter> implements IDynimicAuthorityContract.IAuthorityView {
    private MyToolTitle toolbar;
    private MyGridView grid_view;
    private AbAdapter<ContactSortBean> abAdapter;
    //本地缓存  主要用来还原加减操作前的数据列表
    private List<ContactSortBean> sourceList = new ArrayList<>();
    /**
     * The adapter is built over this same instance, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private List<ContactSortBean> list = new ArrayList<>();


    /**
     * One request code serves both the add and the delete screen; the returned "mode" extra tells
     * them apart.
     */
    public static int REQUEST_CODE = 50;
    private int type;
    public static final String ADD = "add";
    public static final String DELETE = "delete";
    private View view_no_data;

    @Override
    public IDynimicAuthorityContract.IAuthorityPresenter createPresenter() {
        return new DynimicAuthorityPresenter();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_dynamic_authority);
        toolbar = findViewById(R.id.toolbar);
        grid_view = findViewById(R.id.grid_view);
        view_no_data = findViewById(R.id.view_no_data);
    }

    @Override
    protected void initData() {
        super.initData();
        // Missing extra gives -1; only type 0 changes the title, and the same value is passed to
        // the presenter and to the picker.
        type = getIntent().getIntExtra("type", -1);
        if (type == 0) toolbar.setTitleCenter("不看他(她)");
        initAdapter();
        mPresenter.selectCircleFilter(type);
    }

    @Override
    protected void initListener() {
        super.initListener();
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click on a position past the end of the list.
                if (list == null || list.size() - 1 < position) return;
                ContactSortBean bean = list.get(position);
                if (bean == null) return;
                if (StringUtil.isEquals(bean.getName(), ADD)) {//进入添加界面
                    Intent intent = new Intent(DynamicAuthorityActivity.this, SelectAuthrityActivity.class);
                    intent.putExtra("mode", 0);
                    intent.putExtra("type", type);
                    ArrayList<String> idsList = new ArrayList<>();
                    // Ids are taken from sourceList rather than list so the add and delete tiles
                    // are never sent to the picker.
                    for (int i = 0; i < sourceList.size(); i++) {
                        ContactSortBean contactSortBean = sourceList.get(i);
                        if (contactSortBean == null || contactSortBean.getUserId()==null) continue;
                        idsList.add(contactSortBean.getUserId());
                    }
                    intent.putExtra("id",StringUtil.dataToString(idsList));
                    startActivityForResult(intent, REQUEST_CODE);
                } else if (StringUtil.isEquals(bean.getName(), DELETE)) {//进入删除界面
                    // The delete tile only appears when data exists, but this check keeps the
                    // picker from opening with nothing to remove.
                    if (sourceList == null || sourceList.size() == 0) {
                        ToastUtils.showShort("暂无数据");
                        return;
                    }
                    Intent intent = new Intent(DynamicAuthorityActivity.this, SelectAuthrityActivity.class);
                    // The cast holds because sourceList is created as an ArrayList.
                    intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) sourceList);
                    intent.putExtra("mode", 1);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    AppManager.getInstance().startQuickPersonalDetail(bean.getUserId());
                }
            }
        });
        view_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.selectCircleFilter(type);
            }
        });
    }

    private void initAdapter() {
        abAdapter = new AbAdapter<ContactSortBean>(this, list, R.layout.mine_item_authority) {
            @Override
            public void convert(AbViewHolder holder, ContactSortBean item, final int position) {
                RoundImageView imageView = (RoundImageView) holder.getView(R.id.iv_head);
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                if (StringUtil.isEquals(item.getName(), ADD)) {
                    imageView.setImageResource(R.mipmap.common_add_circle);
                    tv_name.setText("");
                    // When the add tile is the only item the name row is removed; otherwise
                    // INVISIBLE keeps its space so tiles line up with named contacts.
                    tv_name.setVisibility(list.size() == 1 ? View.GONE : View.INVISIBLE);

                } else if (StringUtil.isEquals(item.getName(), DELETE)) {
                    imageView.setImageResource(R.mipmap.common_delete_circle);
                    tv_name.setText("");
                    tv_name.setVisibility(View.GONE);
                } else {
                    imageView.loadHeadImage(item.getHeadUrl());
                    tv_name.setText(StringUtil.showName(item.getName()));
                    tv_name.setVisibility(View.VISIBLE);
                }
            }
        };
        grid_view.setAdapter(abAdapter);
    }

    @Override
    public void loadSuccess(List<ContactSortBean> data) {
        view_no_data.setVisibility(View.GONE);
        list.clear();
        sourceList.clear();
        if (data != null && data.size() != 0) {
            list.addAll(data);
            sourceList.addAll(data);
        }
        // The add tile is always appended, the delete tile only when there is data: three contacts
        // give five items, zero contacts give one.
        structureData(ADD);
        if (data != null && data.size() != 0)
            structureData(DELETE);
        abAdapter.notifyDataSetChanged();
    }

    private void structureData(String s) {
        // A tile is marked only by its name being ADD or DELETE, which is how the click listener
        // and the adapter recognise it.
        ContactSortBean bean = new ContactSortBean(s, 1);
        list.add(bean);
    }

    @Override
    public void loadFail() {
        view_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            int mode = data.getIntExtra("mode", -1);
            // This local list shadows the field, so the field is reached through this.list below.
            ArrayList<ContactSortBean> list = data.getParcelableArrayListExtra("data");
            if (list != null)
                for (ContactSortBean bean : list) {
                    if (bean != null)
                        bean.setSelect(false);
                }
            // Added contacts are appended to sourceList, then the displayed list is rebuilt with
            // both tiles after them.
            if (mode == 0 && list != null) {
                sourceList.addAll(list);
                this.list.clear();
                this.list.addAll(sourceList);
                structureData(ADD);
                structureData(DELETE);
            } else if (mode == 1 && list != null) {
                // When every contact is removed only the add and delete tiles remain (size 2), so
                // the trailing delete tile is dropped.
                this.sourceList.removeAll(list);
                this.list.removeAll(list);
                if (this.list.size() == 2)
                    this.list.remove(this.list.size() - 1);
            }
            abAdapter.notifyDataSetChanged();
        }
    }
}
