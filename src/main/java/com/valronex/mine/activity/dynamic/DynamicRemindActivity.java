/*
 * Lets the user choose one of four options, shown as rows whose check boxes sit at indices 0 to 3;
 * options 2 and 3 each carry a contact list picked in SelectRemindActivity. The incoming "type"
 * and "data" extras preselect a box and show the avatars of the chosen contacts, and picking
 * contacts for one option clears the other's list. The toolbar's right button returns the checked
 * index as "type", plus the matching list as "data" for 2 and 3, and refuses an empty list.
 */
package com.valronex.mine.activity.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.model.BaseContactModel;
import chat.valronex.base.widget.FourView;

import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.mine.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicRemindActivity extends BaseActivity implements View.OnClickListener {

    private MyToolTitle toolbar;
    private View view_right_part;
    private View view_right_no_see;
    private CheckBox cb_all;
    private CheckBox cb_private;
    private CheckBox cb_part;
    private CheckBox cb_no_see;
    private View view_all;
    private View view_private;
    private View view_part;
    private View view_no_see;
    private FourView fv_part;
    private FourView fv_no_see;
    /**
     * Set to 2 or 3 when a picker opens and sent to it; rightClick works from a local computed
     * from the boxes.
     */
    private int type;
    private CheckBox[] checkBoxes;
    private View[] views;
    /**
     * Lists for options 2 and 3; after a picker returns only the one just edited is kept, because
     * each result nulls the other.
     */
    ArrayList<ContactSortBean> partList;
    ArrayList<ContactSortBean> noSeeList;

    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity_dynamic_remind);
        toolbar = findViewById(R.id.toolbar);
        view_right_part = findViewById(R.id.view_right_part);
        view_right_no_see = findViewById(R.id.view_right_no_see);
        cb_all = findViewById(R.id.cb_all);
        cb_private = findViewById(R.id.cb_private);
        cb_part = findViewById(R.id.cb_part);
        cb_no_see = findViewById(R.id.cb_no_see);
        fv_part = findViewById(R.id.fv_part);
        fv_no_see = findViewById(R.id.fv_no_see);
        view_all = findViewById(R.id.view_all);
        view_private = findViewById(R.id.view_private);
        view_part = findViewById(R.id.view_part);
        view_no_see = findViewById(R.id.view_no_see);

        checkBoxes = new CheckBox[]{cb_all, cb_private, cb_part, cb_no_see};
        views = new View[]{view_all, view_private, view_part, view_no_see};

        // The incoming index, 0 when missing, checks the matching box; dataList seeds a list only
        // when it is 2 or 3.
        int type = getIntent().getIntExtra("type", 0);

        ArrayList<ContactSortBean> dataList = getIntent().getParcelableArrayListExtra("data");

        changeStatus(type);

        if (dataList != null) {
            BaseContactModel generalContactModel = new BaseContactModel();
            // getSelectList's result supplies the avatars, while the full dataList is kept as the
            // list sent back and passed to the picker.
            ArrayList<ContactSortBean> selectList = (ArrayList<ContactSortBean>) generalContactModel.getSelectList(dataList);
            if (type == 2) {
                partList = dataList;
                showSelectHead(selectList, fv_part);
            } else if (type == 3) {
                noSeeList = dataList;
                showSelectHead(selectList, fv_no_see);
            }
        }

    }

    @Override
    protected void initListener() {
        super.initListener();
        view_right_part.setOnClickListener(this);
        view_right_no_see.setOnClickListener(this);
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View v) {
                // The first checked box wins; with none checked, type stays 0. Example: box 3
                // checked and noSeeList empty shows a toast and returns without finishing.
                int type = 0;
                for (int i = 0; i < checkBoxes.length; i++) {
                    if (checkBoxes[i].isChecked()) {
                        type = i;
                        break;
                    }
                }
                Intent intent = new Intent();
                switch (type) {
                    case 2:
                        if (partList == null || partList.size() == 0) {
                            ToastUtils.showShort("请至少选择一条数据");
                            return;
                        }
                        intent.putParcelableArrayListExtra("data", partList);
                        break;

                    case 3:
                        if (noSeeList == null || noSeeList.size() == 0) {
                            ToastUtils.showShort("请至少选择一条数据");
                            return;
                        }
                        intent.putParcelableArrayListExtra("data", noSeeList);
                        break;
                }

                intent.putExtra("type", type);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        for (int i = 0; i < views.length; i++) {
            // The tag stores the row's index so one listener shape maps each row to its check box.
            views[i].setTag(i);
            views[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int page = (int) view.getTag();
                    changeStatus(page);
                }
            });
        }
    }

    /**
     * Checks only the box at type and unchecks the rest, so an index outside 0 to 3 leaves every
     * box unchecked.
     */
    public void changeStatus(int type) {
        for (int i = 0; i < checkBoxes.length; i++) {
            if (i == type) {
                checkBoxes[i].setChecked(true);
            } else {
                checkBoxes[i].setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Opening a picker checks the box first and passes the current list so earlier choices
        // appear again; request codes 101 and 102 tell the two results apart.
        if (view.getId() == R.id.view_right_part) {
            changeStatus(2);
            Intent intent = new Intent(this, SelectRemindActivity.class);
            if (partList != null) {
                intent.putParcelableArrayListExtra("data", partList);
            }
            type = 2;
            intent.putExtra("type", type);
            startActivityForResult(intent, 101);
        } else if (view.getId() == R.id.view_right_no_see) {
            changeStatus(3);
            Intent intent1 = new Intent(this, SelectRemindActivity.class);
            if (noSeeList != null) {
                intent1.putParcelableArrayListExtra("data", noSeeList);
            }
            type = 3;
            intent1.putExtra("type", type);
            startActivityForResult(intent1, 102);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success "data" replaces the edited list and "select" gives the avatars to show, while
        // the other list and its avatars are cleared; a cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            ArrayList<ContactSortBean> selectList = data.getParcelableArrayListExtra("select");
            switch (requestCode) {
                case 101:
                    partList = data.getParcelableArrayListExtra("data");
                    fv_no_see.clear();
                    noSeeList = null;
                    showSelectHead(selectList, fv_part);
                    break;

                case 102:
                    noSeeList = data.getParcelableArrayListExtra("data");
                    fv_part.clear();
                    partList = null;
                    showSelectHead(selectList, fv_no_see);
                    break;
            }
        }
    }

    private void showSelectHead(ArrayList<ContactSortBean> selectList,
                                FourView fourView
    ) {
        // Clearing first means a null list leaves the view empty; null entries are skipped when
        // collecting head URLs.
        fourView.clear();
        if (selectList != null) {
            List<String> headUrlList = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                ContactSortBean contactDetail = selectList.get(i);
                if (contactDetail != null) {
                    headUrlList.add(contactDetail.getHeadUrl());
                }
            }
            fourView.setImages(headUrlList);
        }
    }
}
