/*
 * Base screen for picking contacts. A subclass supplies a presenter, attached before
 * super.onCreate and detached in onDestroy, and then calls setData with contact lists keyed by
 * category. setData builds a tab title and a list fragment per entry. In multi-select mode it also
 * keeps selectList in step with check changes and shows the chosen contacts in a header strip.
 * setSelectData rebuilds selectList from map, and notifyHead and notifyFragment redraw the header
 * and every fragment after a change. The permission helpers share one lazily created RxPermissions
 * instance.
 */
package chat.valronex.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import chat.valronex.base.R;
import chat.valronex.base.adapter.BaseSelectHeadAdapter;
import chat.valronex.base.adapter.SelectHeadAdapter;
import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.fragment.BaseSelectContactDialogFragment;
import chat.valronex.base.fragment.BaseSelectContactFragment;
import chat.valronex.base.mvp.model.BaseContactModel;
import chat.valronex.base.widget.SelectHeadRecyclerView;

import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.base.adapter.BaseFragmentPagerAdapter;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.widget.DialogRermission;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.MyViewPager;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseSelectActivity<V extends IBaseView, P extends IBasePresenter<V>> extends BaseActivity {

    public P mPresenter;
    public MyToolTitle toolbar;
    public View view_search;
    public SelectHeadRecyclerView rvHead;
    public View view_tab;
    public TextView[] textViews;
    public TextView tv_tab1;
    public TextView tv_tab2;
    public MyViewPager viewPager;
    public RxPermissions rp;
    /**
     * Stays null unless setData ran in multi-select mode; notifyHead and the search callback use
     * that to skip header work.
     */
    private SelectHeadAdapter selectAdater;
    public List<String> tabs = new ArrayList<>();
    public BaseFragmentPagerAdapter baseFragmentPagerAdapter;
    public List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Contact lists keyed by category 1 to 4; the same map is given to the search dialog, and
     * setSelectData rebuilds selectList from it through model.getSelectList.
     */
    public Map<Integer, ArrayList<ContactSortBean>> map;
    /**
     * Contacts shown in the header strip; fragment callbacks and header taps change it directly.
     */
    public ArrayList<ContactSortBean> selectList = new ArrayList<>();
    /**
     * Current page index, which is also the tag of the matching tab text view.
     */
    public int index;
    public BaseContactModel model = new BaseContactModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created and attached before super.onCreate runs; the unchecked cast assumes the subclass
        // implements V.
        mPresenter = createPresenter();
        if (mPresenter != null)
            mPresenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }



    @Override
    protected void onDestroy() {

        // Detached before the base class tears down.
        if (mPresenter != null)
            mPresenter.detachView();
        super.onDestroy();
    }

    public abstract P createPresenter();

    @Override
    protected void initView() {
        setContentView(R.layout.base_activity_base_select_friend);
        toolbar = findViewById(R.id.toolbar);
        view_search = findViewById(R.id.view_search);
        rvHead = findViewById(R.id.select_recyclerView);
        view_tab = findViewById(R.id.view_tab);
        tv_tab1 = findViewById(R.id.tv_tab1);
        tv_tab2 = findViewById(R.id.tv_tab2);
        viewPager = findViewById(R.id.viewPager);
        textViews = new TextView[]{tv_tab1, tv_tab2};

    }


    /**
     * Each call appends to tabs and fragmentList rather than replacing them.
     */
    public void setData(boolean isCheckSelect, Map<Integer, ArrayList<ContactSortBean>> map) {
        this.map = map;
        for (Map.Entry<Integer, ArrayList<ContactSortBean>> entry : map.entrySet()) {
            // Keys 1 to 4 each add a tab title; a null list still adds its title but no fragment.
            switch (entry.getKey()) {
                case 1:
                    tabs.add("好友");
                    break;
                case 2:
                    tabs.add("通讯录");
                    break;
                case 3:
                    tabs.add("群聊");
                    break;
                case 4:
                    tabs.add("群成员");
                    break;
            }
            ArrayList<ContactSortBean> data = entry.getValue();
            if (data != null) {
                BaseSelectContactFragment fragment = BaseSelectContactFragment.newInstance(isCheckSelect, data, new BaseSelectContactFragment.ISelectChangeListener() {
                    @Override
                    public void notify(ContactSortBean item, boolean isSelect) {
                        // In multi-select mode a check adds the item. An uncheck removes the entry
                        // that model.findByList matches in selectList, if there is one. In
                        // single-select mode the change goes to the fragmentChange hook instead.
                        if (isCheckSelect) {
                            if (isSelect) {
                                selectList.add(item);
                            } else {
                                item = model.findByList(item, selectList);
                                if (item != null && selectList.contains(item)) {
                                    selectList.remove(item);
                                }
                            }
                            notifyHead();
                        } else {
                            fragmentChange(item, isSelect);
                        }
                    }
                });
                fragmentList.add(fragment);
            }
        }
        // Seeds selectList from items already marked in map before the header adapter is built on
        // it.
        setSelectData();
        if (isCheckSelect) {
            initHeadAdapter();
        }
        initFragment();
    }

    /**
     * Hook for single-select mode; does nothing unless a subclass overrides it.
     */
    public void fragmentChange(ContactSortBean item, boolean isSelect) {

    }

    @Override
    protected void initListener() {
        view_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the dialog finishes, selectList is rebuilt from map only in multi-select
                // mode, then the header and all fragments are redrawn.
                BaseSelectContactDialogFragment.newInstance(true, new BaseSelectContactDialogFragment.IDismissListener() {
                    @Override
                    public void searchFinish() {
                        if (selectAdater != null) setSelectData();
                        notifyHead();
                        notifyFragment();
                    }
                }, map)
                        .show(getSupportFragmentManager(), "SearchFriendAndMailDialogFragment");
            }

        });
    }

    private void initFragment() {
        // The tab bar is filled and made visible only with exactly two tabs, matching the two
        // entries of textViews.
        if (tabs.size() == 2) {
            for (int i = 0; i < tabs.size(); i++) {
                textViews[i].setText("" + tabs.get(i));
                textViews[i].setTag(i);
                textViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        index = (int) view.getTag();
                        viewPager.setCurrentItem(index);
                    }
                });
            }
            view_tab.setVisibility(View.VISIBLE);
        }
        baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(baseFragmentPagerAdapter);
        // Opens at index, which is 0 unless a subclass has set it.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int search) {
                // Both tab clicks and swipes end here, so index and tab colours follow the visible
                // page.
                index = search;
                viewPager.setCurrentItem(index);
                changeTab();
            }

            @Override
            public void onPageScrollStateChanged(int search) {
            }

            @Override
            public void onPageScrolled(int search, float arg1, int arg2) {
            }


        });

    }

    /**
     * Called only on a page change, so the colours before the first swipe or click come from the
     * layout.
     */
    private void changeTab() {
        for (int i = 0; i < textViews.length; i++) {
            if (index == i) {
                textViews[i].setTextColor(getResources().getColor(R.color.common_text_color_000));
            } else {
                textViews[i].setTextColor(getResources().getColor(R.color.common_text_color_808080));
            }
        }

    }

    private void initHeadAdapter() {
        selectAdater = new SelectHeadAdapter(this, selectList);
        rvHead.setAdapter(selectAdater);
        rvHead.setVisibility(selectList.size() > 0 ? View.VISIBLE : View.GONE);
        selectAdater.setItemHeadClickener(new BaseSelectHeadAdapter.ItemHeadClickener<ContactSortBean>() {
            @Override
            public void headClickener(View view, int position, ContactSortBean item) {
                // Clears the select flag on the matching item in the map list for its type,
                // removes the tapped header entry, and redraws the header and fragments so the
                // check box clears too.
                if (item == null) return;
                int type = item.getType();
                item = model.findByList(item, map.get(type));
                if (item != null) {
                    item.setSelect(false);
                }
                selectList.remove(position);
                notifyHead();
                notifyFragment();
            }
        });
    }

    /**
     * With map null the list is left empty.
     */
    public void setSelectData() {
        selectList.clear();
        if (map != null) {
            for (Map.Entry<Integer, ArrayList<ContactSortBean>> entry : map.entrySet()) {
                ArrayList<ContactSortBean> data = entry.getValue();
                selectList.addAll(model.getSelectList(data));
            }
        }
    }

    public void notifyFragment() {
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                // The cast holds because setData adds only BaseSelectContactFragment instances.
                BaseSelectContactFragment selectContactFragment = (BaseSelectContactFragment) fragment;
                selectContactFragment.notifyAdapter();
            }
        }
    }


    public void notifyHead() {
        // The header exists only in multi-select mode.
        if (selectAdater == null) return;
        rvHead.setVisibility(selectList.size() > 0 ? View.VISIBLE : View.GONE);
        selectAdater.notifyDataSetChanged();
    }

    /**
     * 获取RxPermissions对象
     */
    @Override
    public RxPermissions getRxPermissions() {
        // Created on first use and reused by requestRermission.
        if (rp == null) {
            rp = new RxPermissions(this);
        }
        return rp;
    }

    @Override
    public void requestRermission(final IRermissionChangener iRermissionChangener, final String... rermission) {
        if (rp == null) {
            rp = new RxPermissions(this);
        }

        // request emits one combined result. On denial only the first permission that is not
        // granted gets an explanation dialog and the listener is not called. success runs only
        // when all are granted.
        rp.request(rermission)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            for (String rer : rermission) {
                                if (!rp.isGranted(rer)) {
                                    DialogRermission.Builder builder = new DialogRermission.Builder(BaseSelectActivity.this);
                                    DialogRermission mDRermission = builder
                                            .permission(rer)
                                            .build();
                                    mDRermission.show();
                                    break;
                                }
                            }
                        } else {
                            if (iRermissionChangener != null) {
                                iRermissionChangener.success();
                            }
                        }
                    }
                });
    }

}
