/*
 * Builds a two-tab screen for picking recent chats or friends and groups, creating the presenter
 * from createPresenter and attaching it before the base onCreate runs, then detaching it on
 * destroy. A subclass calls setData to create both fragments and the tab bar, plus, in
 * multi-select mode, the head strip of chosen items; calling requestData then loads groups and
 * friends into the shared list and afterwards requests the conversation list built from it. The
 * list of every candidate and selectList of chosen ones are shared by both fragments, the search
 * dialog and the head adapter, and each selection change is followed by notifyHead and
 * notifyFragment to redraw them. Outside multi-select mode, taps go to fragmentChange instead.
 */
package com.valronex.chat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import chat.valronex.base.R;
import chat.valronex.base.adapter.BaseSelectHeadAdapter;
import chat.valronex.base.adapter.SelectHeadAdapter;
import chat.valronex.base.bean.ContactSortBean;
import chat.valronex.base.mvp.model.BaseContactModel;
import chat.valronex.base.mvp.model.BaseFriendModel;
import chat.valronex.base.mvp.model.BaseGroupModel;
import chat.valronex.base.widget.SelectHeadRecyclerView;

import com.valronex.chat.fragment.SelectContactDialogFragment;
import com.valronex.chat.fragment.SelectConversationFragment;
import com.valronex.chat.fragment.SelectFriendAndGroupFragment;
import com.valronex.chat.mvp.model.BaseConversationModel;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.base.adapter.BaseFragmentPagerAdapter;
import com.valronex.common.base.presenter.IBasePresenter;
import com.valronex.common.base.presenter.IBaseView;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.listener.IRermissionChangener;
import com.valronex.common.widget.DialogRermission;
import com.valronex.common.widget.MyToolTitle;
import com.valronex.common.widget.MyViewPager;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * V is the view type the presenter expects; onCreate casts the activity itself to IBaseView and
 * then V, so a subclass must implement that interface or the cast throws ClassCastException once a
 * presenter is created.
 */
public abstract class BaseSelectConversationActivity<V extends IBaseView,P extends IBasePresenter<V>> extends BaseActivity {
    public MyViewPager viewPager;

    public TextView tv_tab1;
    public TextView tv_tab2;
    public List<String> tabs=new ArrayList<>();
    public List<Fragment> fragmentList=new ArrayList<>();
    public BaseFragmentPagerAdapter baseFragmentPagerAdapter;
    /**
     * Position of the current page, shared by the tab click handlers, the pager listener and
     * changeTab, which colours the tab at this position.
     */
    public int index;
    public P mPresenter;
    /**
     * Holds the two tab labels in page order, matching the order in which setData adds tab titles
     * and fragments.
     */
    public TextView[] textViews;
    public SelectConversationFragment conversationFragment;
    public SelectFriendAndGroupFragment friendFragment;
    public View view_tab;
    public MyToolTitle toolbar;
    /**
     * Every candidate group and friend; model.getSelectList derives selectList from it, and it is
     * handed to the conversation model and the search dialog.
     */
    public ArrayList<ContactSortBean> list=new ArrayList<>();
    /**
     * Items currently chosen; the head adapter is built over this same list object, so it is
     * changed in place rather than replaced.
     */
    public ArrayList<ContactSortBean> selectList=new ArrayList<>();
    public View view_search;
    public SelectHeadRecyclerView rvHead;
    private SelectHeadAdapter selectAdater;
    public RxPermissions rp;
    public BaseContactModel model=new BaseContactModel();
    public BaseConversationModel conversationModel=new BaseConversationModel();
    public BaseFriendModel friendModel=new BaseFriendModel();
    public BaseGroupModel groupModel=new BaseGroupModel();

    public abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter=createPresenter();
        // A null presenter is allowed and simply skips attaching.
        if (mPresenter!=null) mPresenter.attachView((V)(IBaseView)this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Detaches before the base teardown, the reverse of the attach order in onCreate.
        if (mPresenter!=null) mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.base_activity_base_select_friend);
        toolbar=findViewById(R.id.toolbar);
        view_search=findViewById(R.id.view_search);
        rvHead=findViewById(R.id.select_recyclerView);
        view_tab = findViewById(R.id.view_tab);
        tv_tab1 = findViewById(R.id.tv_tab1);
        tv_tab2 = findViewById(R.id.tv_tab2);
        viewPager = findViewById(R.id.viewPager);
        // The order fixes the tab index: position 0 is tv_tab1 and position 1 is tv_tab2.
        textViews = new TextView[]{tv_tab1,tv_tab2};
    }

    /**
     * 加载会话
     */
    private void getConversationData() {
        // Passes the loaded friend and group list to the model, which reports the chat list
        // through loadSuccess; the result is dropped if the conversation fragment has not been
        // created.
        conversationModel.getConversationList(list,new IRequestListener<List<ContactSortBean>>() {
            @Override
            public void loadSuccess(List<ContactSortBean> conversationSortBeans) {
                if (conversationFragment!=null){
                    conversationFragment.setData(conversationSortBeans);
                }
            }
        });
    }

    /**
     * 加载好友、群组
     */
    private void getFriendData() {
        // Returns early while list holds items, so contacts load only once; an empty result, such
        // as no friends and no groups, lets a later call try again.
        if (list.size()>0) return;
        // Groups are added first, then friends, so in the combined list every group precedes every
        // friend.
        List<ContactSortBean> resultList=new ArrayList<>();
        List<ContactSortBean> friendList = friendModel.getFriendList();
        List<ContactSortBean> groupList = groupModel.getGroupList();
        if (groupList!=null){
            resultList.addAll(groupList);
        }
        if (friendList!=null){
            resultList.addAll(friendList);
        }

        // friendFragment must already exist here, so setData has to run before requestData.
        friendFragment.setFriendData(resultList);
        list.clear();
        list.addAll(resultList);
        // Conversations load only after list is filled, because that request receives list.
        getConversationData();
    }

    /**
     * Each call appends two more tab titles and fragments, and with more than two tabs
     * initFragment skips wiring the labels, so it is meant to run once; isCheckSelect chooses
     * multi-select with a head strip over single taps routed to fragmentChange.
     */
    public void setData(final boolean isCheckSelect) {

        tabs.add("最新聊天");
        tabs.add("好友列表");
        conversationFragment = SelectConversationFragment.newInstance(isCheckSelect,new SelectConversationFragment.ISelectChangeListener() {
            @Override
            public void notify(ContactSortBean bean, boolean isAdd) {
                // In multi-select mode selectList mirrors the fragment checkmarks; removal uses
                // model.findByList to locate the stored entry matching the bean, and removes
                // nothing when none is found.
                if (isCheckSelect){
                    //始终同步fragment和head的状态
                    if (isAdd){
                        selectList.add(bean);
                    }else {
                        ContactSortBean findBean = model.findByList(bean, selectList);

                        if (findBean!=null && selectList.contains(findBean)) {
                            selectList.remove(findBean);
                        }
                    }
                    notifyHead();
                    notifyFragment();
                }else {
                    fragmentChange(bean,isAdd);
                }
            }
        });


        fragmentList.add(conversationFragment);
        // Same selection handling as the conversation listener, so picks from either tab land in
        // the one selectList.
        friendFragment = SelectFriendAndGroupFragment.newInstance(isCheckSelect,new SelectFriendAndGroupFragment.ISelectChangeListener() {
            @Override
            public void notify(ContactSortBean bean, boolean isAdd) {
                if (isCheckSelect){
                    //始终同步fragment和head的状态
                    if (isAdd){
                        selectList.add(bean);
                    }else {
                        ContactSortBean findBean = model.findByList(bean, selectList);
                        if (findBean!=null && selectList.contains(findBean)) {
                            selectList.remove(findBean);
                        }
                    }
                    notifyHead();
                    notifyFragment();
                }else {
                    fragmentChange(bean,isAdd);
                }
            }
        });

        fragmentList.add(friendFragment);

        // selectList is rebuilt from list before the head adapter is created over it; if list is
        // still empty the strip starts empty and hidden.
        setSelectData();
        if (isCheckSelect) initHeadAdapter();
        initFragment();
    }

    public void requestData(){
        getFriendData();
    }

    private void initFragment() {
        // Labels are wired only when exactly two titles exist; each label stores its position as
        // its tag so the click handler can switch to that page.
        if (tabs.size()==2){
            for (int i = 0; i < tabs.size(); i++) {
                textViews[i].setText(tabs.get(i)+"");
                textViews[i].setTag(i);
                textViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        index=(int)v.getTag();
                        viewPager.setCurrentItem(index);
                    }
                });
            }
            view_tab.setVisibility(View.VISIBLE);
        }
        baseFragmentPagerAdapter=new BaseFragmentPagerAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(baseFragmentPagerAdapter);
        // Opens on the page held in index, which is 0 unless set earlier.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // index is updated before changeTab so the newly selected tab takes the dark
                // colour and the other the grey one.
                index=position;
                viewPager.setCurrentItem(index);
                changeTab();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initListener() {
        view_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search dialog works on the shared list; when it finishes, selectList is
                // rebuilt from list only in multi-select mode, where the head adapter exists, and
                // then head and fragments redraw.
                SelectContactDialogFragment.newInstance(true, new SelectContactDialogFragment.IDismissListener() {
                    @Override
                    public void searchFinish() {
                        if (selectAdater!=null){
                            setSelectData();
                        }
                        notifyHead();
                        notifyFragment();
                    }
                },list).show(getSupportFragmentManager(),"SelectContactDialogFragment");
            }
        });
    }

    /**
     * 选择
     */
    private void changeTab(){
        // Example: with index 1, tv_tab1 gets the 808080 colour and tv_tab2 the 000 colour.
        for (int i = 0; i < textViews.length; i++) {
            if (index==i){
                textViews[i].setTextColor(getResources().getColor(R.color.common_text_color_000));
            }else {
                textViews[i].setTextColor(getResources().getColor(R.color.common_text_color_808080));
            }
        }
    }

    private void initHeadAdapter() {
        selectAdater = new SelectHeadAdapter(this, selectList);
        rvHead.setAdapter(selectAdater);
        // The strip is hidden whenever nothing is chosen.
        rvHead.setVisibility( selectList.size()>0?View.VISIBLE: View.GONE);

        selectAdater.setItemHeadClickener(new BaseSelectHeadAdapter.ItemHeadClickener<ContactSortBean>() {
            @Override
            public void headClickener(View view, int position, ContactSortBean item) {
                // Tapping a head item deselects it: its match in list is unmarked so the fragments
                // redraw it unchecked, and the entry at the tapped position leaves selectList.
                if (item==null)return;
                //同步选中状态
                ContactSortBean findBean = model.findByList(item, list);
                if (findBean!=null) findBean.setSelect(false);
                selectList.remove(position);
                notifyHead();
                notifyFragment();
            }
        });
    }

    /**
     * 更新selectList数据
     */
    public void setSelectData(){
        // Cleared and refilled in place because the head adapter holds this same list instance.
        selectList.clear();
        selectList.addAll(model.getSelectList(list));
    }

    /**
     * Rebuilds both fragments' adapters so their checkmarks reflect the current selection; either
     * fragment may still be null before setData.
     */
    public void notifyFragment(){
        if (conversationFragment!=null) {
            conversationFragment.initAdapter();
        }
        if (friendFragment!=null) {
            friendFragment.initdapter();
        }
    }

    public void notifyHead(){
        // Does nothing outside multi-select mode, where no head adapter was created.
        if (selectAdater==null)return;
        rvHead.setVisibility( selectList.size()>0?View.VISIBLE: View.GONE);
        selectAdater.notifyDataSetChanged();
    }

    /**
     * 非多选模式下点击item时的回调,由子类实现
     */
    public void fragmentChange(ContactSortBean item,boolean isGroup){}


    /**
     * 权限的申请和请求
     */
    @Override
    public RxPermissions getRxPermissions() {
        // Created on first use and kept for reuse by requestRermission.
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
        rp.request(rermission).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // RxPermissions emits true only when every requested permission is granted; on
                // false, a dialog is shown for the first permission still denied and the listener
                // is not called.
                if (!aBoolean) {
                    for (String s : rermission) {
                        boolean granted = rp.isGranted(s);
                        if (!granted) {
                            new DialogRermission.Builder(BaseSelectConversationActivity.this
                            ).permission(s).build().show();
                            return;
                        }
                    }
                } else {
                    if (iRermissionChangener != null) iRermissionChangener.success();
                }
            }
        });
    }
}
