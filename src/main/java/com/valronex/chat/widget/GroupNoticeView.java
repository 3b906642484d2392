/*
 * Shows a resizable panel listing a group's announcements, loaded page by page through a
 * presenter, with the same drag-to-resize scheme as the member card panel. setGroupId stores the
 * id, wires the adapter's per-row delete request to presenter.delNotice, and loads page 1. The
 * presenter answers through updateloadData, loadDataFail or deleteSuccess, all of which end in
 * notifyData. Tapping a row opens the detail screen with that notice. The panel hides itself when
 * a drag shrinks it below half the minimum height or when the last notice is deleted, and both
 * cases notify the listener.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.chat.R;
import com.valronex.chat.activity.GroupNoticeDetailActivity;
import com.valronex.chat.adpter.GroupNoticeAdapter;
import com.valronex.chat.bean.GroupNoticeBean;
import com.valronex.chat.mvp.contract.IGroupNoticeContract;
import com.valronex.chat.mvp.presenter.GroupNoticePresenter;
import com.valronex.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：群公告列表
 */
public class GroupNoticeView extends LinearLayout implements IGroupNoticeContract.IGroupNoticeView {


    private Context context;

    private View view_drag;

    private LRecyclerView recycler;

    private IGroupNoticeContract.IGroupNoticePresenter presenter;

    private int dragHeight;

    private int titleHeight;

    private float  mLastRawY;

    private OnVisibilityChangener onVisibilityChangener;

    /**
     * Window Y of this view's top, set in a post() after layout and 0 until then; changeParams and
     * max() measure from it.
     */
    private int locationY;

    private GroupNoticeAdapter adapter;

    /**
     * Shared with the adapter and never reassigned here, so removals and additions show once
     * notifyDataSetChanged runs.
     */
    private List<GroupNoticeBean.GroupNoticeDataBean> list = new ArrayList<>();

    private LRecyclerViewAdapter lAdapter;

    private String groupId;

    private int minHeight;

    /**
     * Stays 0 until max() runs; setParams treats 0 as no upper limit.
     */
    private int maxHeight;

    public GroupNoticeView(Context context) {
        this(context, null);
    }

    public GroupNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GroupNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initData();
        initListener();
    }

    /**
     * describe：初始化视图
     */
    private void initView() {
        inflate(context, R.layout.chat_layout_group_notice, this);
        view_drag = findViewById(R.id.view_drag);
        recycler = findViewById(R.id.recycler);
    }

    /**
     * describe：初始化数据
     */
    private void initData(){
        presenter = new GroupNoticePresenter(this);
        dragHeight = CommonUtils.dp2px(context,40);
        titleHeight = CommonUtils.dp2px(context,28);
        // A minHeight of 90dp means any drag below 45dp hides the panel.
        minHeight = CommonUtils.dp2px(context,90);
        initAdapter();

        // Posted so that it runs after layout, when the window position is known.
        post(new Runnable() {
            @Override
            public void run() {
                int[] ints = new int[2];
                getLocationInWindow(ints);
                locationY = ints[1];
            }
        });
    }

    /**
     * describe：适配器的初始化
     */
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        adapter = new GroupNoticeAdapter(context, list);
        lAdapter = new LRecyclerViewAdapter(adapter);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(lAdapter);
    }

    /**
     * describe：点击时间的初始化
     */
    private void initListener(){
        view_drag.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                float rawY = event.getRawY();

                // Only plain DOWN and MOVE match; any other action is consumed without effect.
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {

                        mLastRawY = rawY;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        mLastRawY = rawY;
                        changeParams();
                        break;
                    }
                    default:
                        break;
                }
                // Returning true for DOWN is what lets the following MOVE events reach this
                // handle.
                return true;
            }
        });
        // Refresh reloads page 1, which replaces the list in updateloadData.
        recycler.setOnRefreshListener(()->{
            getData(1);
        });
        recycler.setOnLoadMoreListener(()->{
            getData(2);
        });

        lAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only positions inside the current list open a detail screen.
                if(list != null && list.size() - 1 >= position){
                    GroupNoticeBean.GroupNoticeDataBean dataBean = list.get(position);
                    if(dataBean != null){
                        Intent intent =  new Intent(context, GroupNoticeDetailActivity.class);
                        // The bean goes in as the "data" extra, which compiles only if it is
                        // Serializable or Parcelable.
                        intent.putExtra("data",dataBean);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * describe：群公告通知，列表为空时重新加载
     */
    public void eventChatGroupNotice() {
        // Reloads only when nothing is shown, so an announcement event on a filled list leaves it
        // as it is.
        if(list == null || list.size() ==0){
            getData(1);
        }
    }
    /**
     * describe：获取群公告
     */
    private void getData(int page){
        presenter.getNotice(page,groupId);
    }


    /**
     * describe：刷新数据
     */
    private void notifyData(){
        recycler.refreshComplete(20);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateloadData(int page, List<GroupNoticeBean.GroupNoticeDataBean> list) {
        // A non-empty page 1 replaces the list and later pages append. A null or empty result
        // marks no more data only when rows already exist.
        if(list != null && list.size() !=0){
            if(page == 1){
                this.list.clear();
            }
            this.list.addAll(list);
        }else{
            if(this.list != null && this.list.size() >0){
                recycler.setNoMore(true);
            }
        }
        notifyData();
    }

    @Override
    public void loadDataFail(int page, Throwable error) {
        // Both page and error are ignored; the call only ends the loading state and redraws.
        notifyData();
    }

    @Override
    public void deleteSuccess(GroupNoticeBean.GroupNoticeDataBean bean,int position) {
        // Removal matches the bean by equals, not by position, and the position argument goes
        // unused. When the last notice is removed, the panel hides and the listener is told, just
        // as for a drag below the threshold.
        if(list.contains(bean)){
            list.remove(bean);
            if(list.size() == 0){
                setVisibility(GONE);
                if(onVisibilityChangener != null){
                    onVisibilityChangener.gone();
                }
            }
        }
        notifyData();
    }

    //设置是否显示
    public void setOnVisibilityChangener(OnVisibilityChangener onVisibilityChangener){
        this.onVisibilityChangener = onVisibilityChangener;
    }

    /**
     * describe：设置群id
     */
    public void setGroupId(String groupId){
        this.groupId = groupId;
        // The adapter receives the group id and a callback. A delete request from a row goes to
        // the presenter with the bean, its position and its id, and the result comes back through
        // deleteSuccess.
        adapter.isDelete(groupId, new GroupNoticeAdapter.OnStateChangener() {
            @Override
            public void delete(GroupNoticeBean.GroupNoticeDataBean bean, int position) {
                presenter.delNotice(bean,position,bean.getId());
            }
        });
        getData(1);
    }

    /**
     * describe：改变大小的方法
     */
    public void changeParams(){
        // Example: with locationY 150, a finger at raw Y 650, dragHeight 120 and titleHeight 84,
        // the height is 650 - 150 - 120 - 84 = 296 pixels.
        int height = (int) (mLastRawY - locationY) - dragHeight - titleHeight;
        setParams(height);
    }

    /**
     * describe：底层控件自适应
     */
    public void reduction(){
        // Resets the scroll and puts the list back at minHeight before showing the panel.
        // minHeight is above the hide threshold, so this never hides it.
        recycler.setScrollY(0);
        setParams(minHeight);
        setVisibility(VISIBLE);
    }

    /**
     * After layout, the cap is belowView's window top minus this view's top and the handle and
     * title heights. A cap below half of minHeight hides the panel.
     */
    public void max(View belowView){
        post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                belowView.getLocationInWindow(location);
                maxHeight = location[1] - titleHeight - dragHeight - locationY;
                LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) recycler.getLayoutParams();
                if (pp.height > maxHeight) {
                    setParams(maxHeight);
                }
            }
        });
    }


    /**
     * describe：设置高度的方法
     */
    private void setParams(int height){
        // Below half of minHeight the panel hides and the layout params stay unchanged.
        if (height < minHeight / 2) {
            setVisibility(GONE);
            if (null != onVisibilityChangener) {
                onVisibilityChangener.gone();
            }
            return;
        }
        // The cap applies only once max() has set maxHeight above 0.
        if (maxHeight > 0 && height >= maxHeight) {
            height = maxHeight;
        }
        LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) recycler.getLayoutParams();
        pp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pp.height = height;
        recycler.setLayoutParams(pp);
    }

    /**
     * describe：显示隐藏得回调
     */
    public interface OnVisibilityChangener {
        /**
         * Called from setParams when a drag hides the panel and from deleteSuccess when the list
         * empties.
         */
        void gone();
    }

    /**
     * describe：获取列表数据
     */
    public List<GroupNoticeBean.GroupNoticeDataBean> getList(){
        // Returns the live backing list, not a copy.
        return list;
    }
}
