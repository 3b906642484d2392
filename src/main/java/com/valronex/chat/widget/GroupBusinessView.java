/*
 * Shows a resizable panel listing group members' business cards, loaded page by page through a
 * presenter. setGroupId stores the id and requests page 1. The presenter answers through
 * updateloadData or loadDataFail, which update the shared list that the adapter wraps and then end
 * the recycler's loading state. Dragging the view_drag handle sets the recycler's height from the
 * finger's raw Y, measured against this view's window Y that is recorded after the first layout.
 * setParams hides the panel and notifies the listener when a height falls below half the minimum,
 * caps heights at the limit set by max(), and reduction() restores the minimum height.
 */
package com.valronex.chat.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.chat.R;
import com.valronex.chat.adpter.GroupBusinessAdapter;
import com.valronex.chat.bean.GetGroupBusinessBean;
import com.valronex.chat.mvp.contract.IGroupBusinessContract;
import com.valronex.chat.mvp.presenter.GroupBusinessPresenter;
import com.valronex.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：群成员名片列表
 */
public class GroupBusinessView extends LinearLayout implements IGroupBusinessContract.IGroupBusinessView {


    private Context context;

    private View view_drag;

    private LRecyclerView recycler;

    private GroupBusinessPresenter presenter;

    /**
     * dragHeight and titleHeight (40dp and 28dp in pixels) are subtracted from the drag distance
     * so that only the list's own height remains.
     */
    private int dragHeight;

    private int titleHeight;

    private float  mLastRawY;

    private OnVisibilityChangener onVisibilityChangener;

    /**
     * Window Y of this view's top. It is set in a post() after layout and stays 0 until then.
     */
    private int locationY;

    private GroupBusinessAdapter adapter;

    /**
     * This same instance is handed to the adapter and is never reassigned here, so changes show
     * once notifyDataSetChanged runs.
     */
    private List<GetGroupBusinessBean> list = new ArrayList<>();

    private LRecyclerViewAdapter lAdapter;

    private String groupId;

    private int minHeight;

    /**
     * Stays 0 until max() runs; setParams treats 0 as no upper limit.
     */
    private int maxHeight;

    public GroupBusinessView(Context context) {
        this(context, null);
    }

    public GroupBusinessView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GroupBusinessView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        inflate(context, R.layout.chat_layout_group_business, this);
        view_drag = findViewById(R.id.view_drag);
        recycler = findViewById(R.id.recycler);
    }

    /**
     * describe：初始化数据
     */
    private void initData(){
        presenter = new GroupBusinessPresenter(this);
        dragHeight = CommonUtils.dp2px(context,40);
        titleHeight = CommonUtils.dp2px(context,28);
        minHeight = CommonUtils.dp2px(context,110);
        initAdapter();

        // Posted so that it runs after layout, when getLocationInWindow returns a real position.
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
        adapter = new GroupBusinessAdapter(context, list);
        lAdapter = new LRecyclerViewAdapter(adapter);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(lAdapter);
    }

    /**
     * describe：点击时间的初始化
     */
    private void initListener(){
        lAdapter.setOnItemClickListener((view, position) -> {
            // A click is handled only when its position lies inside the current list.
            if (list != null && list.size() - 1 >= position) {
                GetGroupBusinessBean bean = list.get(position);
                if (bean != null) {
                    //用户卡片
                    DialogGroupBusiness.Builder builder = new DialogGroupBusiness.Builder(context);
                    builder.business(bean).build().show();
                }
            }
        });

        view_drag.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The raw action is compared, so only plain DOWN and MOVE match; UP, CANCEL and
                // the rest go to default.
                int action = event.getAction();
                float rawY = event.getRawY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {

                        // DOWN only stores the position; resizing starts with the first MOVE.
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
                // Consuming every event, including DOWN, keeps the following MOVE events coming to
                // this handle.
                return true;
            }
        });
        recycler.setOnRefreshListener(()->{
            // Pull-to-refresh reloads page 1, which updateloadData treats as a replacement of the
            // list.
            getData(1);
        });
        recycler.setOnLoadMoreListener(()->{
            getData(2);
        });
    }
    /**
     * describe：获取名片群
     */
    public void getData(int page){
        presenter.getGroupUserCard(page,groupId);
    }
    /**
     * describe：刷新数据
     */
    private void notifyData(){
        // Called on success and on failure alike, so the recycler's loading indicator is always
        // ended after a response.
        recycler.refreshComplete(20);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateloadData(int page, List<GetGroupBusinessBean> list) {
        // A non-empty page 1 replaces the list, and other non-empty pages append to it. A null or
        // empty result leaves the list unchanged; if rows already exist it marks no more data, and
        // if the list is empty it sets nothing.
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
    public void loadDataFail(int page) {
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
        // Every call reloads page 1 for the new id.
        getData(1);
    }

    /**
     * describe：改变大小的方法
     */
    public void changeParams(){
        // Example: with locationY 200, a finger at raw Y 800, dragHeight 120 and titleHeight 84,
        // the height is 800 - 200 - 120 - 84 = 396 pixels.
        int height = (int) (mLastRawY - locationY) - dragHeight - titleHeight;
        setParams(height);
    }

    /**
     * describe：底层控件自适应
     */
    public void reduction(){
        // Resets the scroll, puts the list back at minHeight and shows the panel again. This
        // undoes a hide by setParams, since minHeight is never below the hide threshold.
        recycler.setScrollY(0);
        setParams(minHeight);
        setVisibility(VISIBLE);
    }

    /**
     * After layout, the cap is the distance from this view's top to belowView's top, minus the
     * handle and title heights, and a list already taller is shrunk to it. A cap below half of
     * minHeight hides the panel through setParams.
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
        // Below half of minHeight the panel hides instead of resizing, and the layout params stay
        // as they were. For example, with minHeight 330 the threshold is 165, so a drag to 160
        // hides the panel while 170 resizes it.
        if (height < minHeight / 2) {
            setVisibility(GONE);
            if (null != onVisibilityChangener) {
                onVisibilityChangener.gone();
            }
            return;
        }
        if (maxHeight > 0 && height >= maxHeight) {
            height = maxHeight;
        }
        LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) recycler.getLayoutParams();
        // Width is forced to MATCH_PARENT on every resize; only the height follows the drag.
        pp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pp.height = height;
        recycler.setLayoutParams(pp);
    }

    /**
     * describe：显示隐藏得回调
     */
    public interface OnVisibilityChangener {
        /**
         * Called each time setParams hides the panel; showing it again through reduction does not
         * call anything.
         */
        void gone();
    }

    /**
     * describe：获取列表数据
     */
    public List<GetGroupBusinessBean> getList(){
        // Returns the live backing list, not a copy; edits made through it show only after the
        // adapter is notified.
        return list;
    }
}
