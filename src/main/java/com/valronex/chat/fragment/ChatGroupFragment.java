/*
 * Lists the user's groups, split into recently active ones in the main list and the rest in a
 * collapsible list inside the main list's header. initAdapter reads the groups from GroupManager
 * into allList and builds both adapters. loadData runs on every resume and on group events; it
 * fetches group conversations from RongIMClient and splits allList into listMain and retractList.
 * A group goes to the main list only when it has a conversation whose sent time is within TIME of
 * now, and every other group is collapsed. The tag on view_all_group holds the expanded state as a
 * Boolean, and isOpen mirrors it onto the nested list and the arrow icon.
 */
package com.valronex.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.chat.R;
import com.valronex.chat.activity.ChatGroupActivity;
import com.valronex.chat.adpter.GroupListAdapter;
import com.valronex.chat.bean.GroupListBean;
import com.valronex.chat.utils.TimeSortUtil;
import com.valronex.common.base.fragment.BaseFragment;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.module.Groups;
import com.valronex.common.utils.ToastUtils;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupFragment extends BaseFragment {
    public static String TAG = "ChatGroupFragment";
    private View root;
    private LinearLayoutManager layoutManager;
    private View view_all_group;
    private ImageView iv_right;
    /**
     * Nested list inside the header that shows retractList; it is visible only while expanded.
     */
    private RecyclerView rl_retract;
    private View empty_view;
    private LRecyclerView recyclerview;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * adapterMain and retractAdapter hold listMain and retractList themselves, so the notify
     * methods clear and refill those lists in place and never replace them.
     */
    private GroupListAdapter adapterMain;//置顶
    private GroupListAdapter retractAdapter;//收起
    /**
     * After a successful split each group from allList is in exactly one of listMain or
     * retractList, because retractList is built as allList minus listMain.
     */
    private List<GroupListBean> allList = new ArrayList<>();//所有数据
    private List<GroupListBean> listMain = new ArrayList<>();//置顶数据
    private List<GroupListBean> retractList = new ArrayList<>();//收起的数据
    /**
     * Seven days in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000, which still fits in int
     * before widening to long.
     */
    private static final long TIME = 7 * 24 * 60 * 60 * 1000;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.chat_fragment_chat_group, container, false);
        // initListeners uses mLRecyclerViewAdapter, retractAdapter and view_all_group, which only
        // exist after initData has run initAdapter, so this order must hold.
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        lazyLoad();
        // Detaches root if it somehow has a parent, since a view with a parent cannot be returned
        // and added elsewhere.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || isVisible) {
            return;
        }
    }


    @Override
    protected void initViews() {
        RxBus.getDefault().register(this);
        recyclerview = root.findViewById(R.id.recyclerview);
        empty_view = root.findViewById(R.id.empty_view);
    }

    @Override
    protected void initData() {
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The split depends on the current time and the latest messages, so it is redone on every
        // resume; by then onCreateView has built the adapters and the header views.
        loadData();
    }

    @Override
    protected void initListeners() {
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Nothing to open while the main list is empty; otherwise the position is used
                // directly as an index into listMain.
                if (listMain == null || listMain.size() <= 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ChatGroupActivity.class);
                intent.putExtra("id", listMain.get(position).getGroupId());
                startActivity(intent);
            }
        });
        retractAdapter.setItemClickListener(new GroupListAdapter.OnItemClickListener() {
            @Override
            public void itemClickListener(View itemView, int position, int status) {
                if (retractList == null || retractList.size() <= 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ChatGroupActivity.class);
                intent.putExtra("id", retractList.get(position).getGroupId());
                startActivity(intent);
            }
        });
        // Toggles the collapsed list, or only shows a toast when nothing is collapsed; a null tag
        // counts as collapsed, so the first tap expands.
        view_all_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retractList == null || retractList.size() == 0) {
                    ToastUtils.showShort("没有更多群组");
                    return;
                }
                if (view_all_group.getTag() != null && (boolean) view_all_group.getTag()) {
                    view_all_group.setTag(false);
                } else {
                    view_all_group.setTag(true);
                }
                isOpen();
            }
        });
    }

    private void isOpen() {
        // Casts the tag to boolean, so it must already be set; every caller here sets it first
        // (the click handler, and both loadData callbacks set it to true).
        rl_retract.setVisibility((boolean) view_all_group.getTag() ? View.VISIBLE : View.GONE);
        iv_right.setImageResource((boolean) view_all_group.getTag() ? R.mipmap.base_arrow_down : R.mipmap.common_right);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGroupMessage(RxbusBean rxbusBean) {
        if (rxbusBean.getTag().equals("event_update_groups_chat")) {
            loadData();
        } else if (rxbusBean.getTag().equals("event_update_groups_data")) {
            // The event object is the id of the renamed group; its new name is read back from
            // GroupManager and written into the matching row of whichever list holds it.
            String groupId = (String) rxbusBean.getObj();
            //更新置顶群
            for (int i = 0; i < listMain.size(); i++) {
                GroupListBean bean = listMain.get(i);
                if (bean != null && groupId.equals(bean.getGroupId())) {
                    Groups groups = GroupManager.getInstance().queryUserList(groupId);
                    if (groups != null) {
                        bean.setGroupName("" + groups.getName());
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    }
                    // Stops at the first match whether or not the database returned the group; the
                    // collapsed list is still scanned afterwards.
                    break;
                }
            }
            //更新折叠群
            for (int i = 0; i < retractList.size(); i++) {
                GroupListBean bean = retractList.get(i);
                if (bean != null && groupId.equals(bean.getGroupId())) {
                    Groups groups = GroupManager.getInstance().queryUserList(groupId);
                    if (groups != null) {
                        bean.setGroupName("" + groups.getName());
                        retractAdapter.notifyDataSetChanged();
                    }
                    // Ends the handler at the first collapsed match.
                    return;
                }
            }
        } else if (rxbusBean.getTag().equals("event_update_groups")) {
            // Group membership changed: initAdapter rereads allList (the adapters already exist,
            // so only data is reloaded) and loadData splits it again.
            initAdapter();
            loadData();
        }
    }


    private void loadData() {
        // No groups at all: the empty view shows, the toggle row hides and both lists are cleared;
        // passing the empty allList only clears them because the notify methods copy from it.
        if (allList == null || allList.size() == 0) {
            view_all_group.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
            notifyMainAdapter(allList);
            notifyRetractAdapter(allList);
            return;
        }
        empty_view.setVisibility(View.GONE);
        // Asynchronous and limited to GROUP conversations; the lists change only when a callback
        // runs.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // No group conversations: every group is collapsed, the main list is emptied, and
                // the collapsed list is opened so the groups stay visible.
                if (conversations == null || conversations.size() == 0) {
                    view_all_group.setTag(true);
                    notifyRetractAdapter(allList);
                    notifyMainAdapter(null);
                    isOpen();
                    return;
                }
                List<GroupListBean> listTemp = new ArrayList<>();
                List<GroupListBean> retractTemp = new ArrayList<>();
                for (int i = 0; i < allList.size(); i++) {
                    GroupListBean groupBean = allList.get(i);
                    if (groupBean == null) {
                        continue;
                    }
                    // The first conversation whose target id equals the group id is attached to
                    // the bean and decides its place.
                    for (int j = 0; j < conversations.size(); j++) {
                        Conversation conversation = conversations.get(j);
                        if (groupBean.getGroupId().equals(conversation.getTargetId())) {
                            groupBean.setConversation(conversation);
                            // Example: a message sent 2 days ago gives 172,800,000 ms, not above
                            // TIME, so the group joins the main list; 8 days gives 691,200,000 ms,
                            // above 604,800,000, so it is left for the collapsed list, as are
                            // groups with no conversation.
                            if (System.currentTimeMillis() - conversation.getSentTime() > TIME) {
                                //大于7天了 放在收起列表里
                            } else {
                                //置顶
                                listTemp.add(groupBean);
                            }
                            break;
                        }
                    }
                }
                Log.d(TAG, "loadData: allList = " + allList.size());
                // removeAll matches by equals, and listTemp holds the same bean objects taken from
                // allList, so exactly the recent groups are removed.
                retractTemp.addAll(allList);
                retractTemp.removeAll(listTemp);
                notifyMainAdapter(listTemp);
                notifyRetractAdapter(retractTemp);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // On failure the lists keep their previous contents and the collapsed list is
                // opened.
                view_all_group.setTag(true);
                isOpen();
            }
        }, Conversation.ConversationType.GROUP);
    }

    public void notifyRetractAdapter(List<GroupListBean> retractTemp) {
        // Clears before copying, so allList itself can be passed in; an empty result hides the
        // toggle row, and a non-empty one is sorted by TimeSortUtil and shows the row.
        retractList.clear();
        if (retractTemp == null || retractTemp.size() == 0) {
            view_all_group.setVisibility(View.GONE);
        } else {
            retractList.addAll(retractTemp);
            Log.d(TAG, "notifyRetractAdapter: ");
            TimeSortUtil.sortList(retractList);
            view_all_group.setVisibility(View.VISIBLE);
        }
        retractAdapter.notifyDataSetChanged();
    }

    public void notifyMainAdapter(List<GroupListBean> listTemp) {
        // A null argument is treated as an empty list; otherwise the contents are copied in and
        // sorted by TimeSortUtil.
        listMain.clear();
        if (listTemp != null) {
            listMain.addAll(listTemp);
            TimeSortUtil.sortList(listMain);
        }
        adapterMain.notifyDataSetChanged();
    }


    private void initAdapter() {
        // allList is always rebuilt from the database, skipping null rows. The list adapters below
        // are built once per created view.
        List<Groups> groups = GroupManager.getInstance().queryUserList();
        allList.clear();
        Log.d(TAG, "initAdapter1:  allList = " + allList.size());
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                Groups bean = groups.get(i);
                if (bean != null) {
                    allList.add(new GroupListBean(bean.getGroupId(), bean.getName(), bean.getPortraitUri()));
                }
            }
        }
        Log.d(TAG, "initAdapter2:  allList = " + allList.size());
        if (recyclerview.getAdapter() == null) {
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerview.setLayoutManager(layoutManager);
            adapterMain = new GroupListAdapter(getContext(), listMain, 1);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapterMain);
            // The header from chat_group_top holds the toggle row and the nested collapsed list,
            // and initAdapterTop wires those views before the header is added above the main rows.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.chat_group_top, null, false);
            initAdapterTop(view);
            mLRecyclerViewAdapter.addHeaderView(view);
            recyclerview.setAdapter(mLRecyclerViewAdapter);
            recyclerview.setPullRefreshEnabled(false);
        }
    }


    private void initAdapterTop(View view) {
        view_all_group = view.findViewById(R.id.view_all_group);
        iv_right = view.findViewById(R.id.iv_right);
        rl_retract = view.findViewById(R.id.rl_retract);
        // The layout manager is set on each call, while retractAdapter is created once and reused,
        // keeping its link to retractList.
        rl_retract.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (retractAdapter == null) {
            retractAdapter = new GroupListAdapter(getActivity(), retractList, 0);
        }
        rl_retract.setAdapter(retractAdapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the bus stops delivering to this fragment
        // once it is destroyed.
        RxBus.getDefault().unregister(this);
    }
}
