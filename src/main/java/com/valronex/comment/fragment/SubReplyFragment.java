/*
 * Shows a paged list of comments for one item (godId). From that screen the user can like or
 * dislike the item, post comments and replies, expand or collapse child replies, and delete
 * comments. onCreateView binds the views, reads the arguments and asks the presenter for page 1.
 * Results arrive through the view callbacks (updateloadData, loadDataFail, insertCommentSuccess,
 * commentState, findChildrenEvaluateSuccess, deleteSuccess), which change the shared list or its
 * beans in place and then redraw. The item's like and dislike flags are pushed out through
 * synchronizeListener and received back through setSynchronizeData. Every action that needs an
 * identity passes isRegister first.
 */
package com.valronex.comment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.valronex.comment.R;
import com.valronex.comment.activity.InformActivity;
import com.valronex.comment.adapter.CommentAdapter;
import com.valronex.comment.bean.FabulousBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.listener.OnStateSynchronizeListener;
import com.valronex.comment.listener.OnSubGodChangener;
import com.valronex.comment.mvp.contract.ISubReplyContract;
import com.valronex.comment.mvp.presenter.SubReplyPresenter;
import com.valronex.comment.widget.CommentDialog;
import com.valronex.common.base.fragment.MvpBaseFragment;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.UserUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the contract's view and also as the click, dialog and adapter listener, so every user
 * action and every presenter result is handled in this one class.
 */
public class SubReplyFragment extends MvpBaseFragment<ISubReplyContract.ISubReplyView, ISubReplyContract.ISubReplyPresenter> implements ISubReplyContract.ISubReplyView,
        View.OnClickListener, CommentDialog.OnCommentDialogChangener, CommentAdapter.OnCommentStateChangener {

    private LRecyclerView recyclerview;
    /**
     * initAdapter hands this list to CommentAdapter. Each load, insert and delete callback changes
     * it in place and then calls initAdapter or notifyDataSetChanged to redraw.
     */
    private List<GodCommentBean.EvaluateBean> list = new ArrayList<>();
    private LRecyclerViewAdapter lAdapter;
    private CommentAdapter adapter;
    private View view_comment;
    private ImageView iv_share, iv_zan, iv_cai;
    private OnSubGodChangener subGodChangener;
    /**
     * Flags for the item's own like and dislike, read as 0 or non-zero by setState. The click
     * handlers keep them exclusive: setting one to 1 clears the other.
     */
    private int isSmilingFace, isCryingFace;
    private OnStateSynchronizeListener synchronizeListener;
    /**
     * Comes from the "type" argument. insertCommentSuccess adds a new top-level comment to this
     * list only when type is 1; for any other type it hands the comment to
     * synchronizeListener.addComment instead.
     */
    private int type;
    private View view_no_data;
    private ImageView iv_no_data;
    private TextView tv_data;
    private String godId;
    private CommentDialog dialog;

    /**
     * The ints and the id go into the arguments bundle and are read back in initData. The two
     * listeners are plain fields, not bundle entries, so they can be null, and each use below
     * checks for that.
     */
    public static SubReplyFragment newInstance(int isgod, String godId, OnSubGodChangener subGodChangener, OnStateSynchronizeListener synchronizeListener, int isSmilingFace, int isCryingFace) {

        Bundle args = new Bundle();
        args.putInt("type", isgod);
        args.putInt("isSmilingFace", isSmilingFace);
        args.putInt("isCryingFace", isCryingFace);
        args.putString("id", godId);
        SubReplyFragment fragment = new SubReplyFragment();
        fragment.setSubGodChangener(subGodChangener);
        fragment.setSynchronizeListener(synchronizeListener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Nothing happens here because loading is started from initData inside onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public ISubReplyContract.ISubReplyPresenter createPresenter() {
        return new SubReplyPresenter();
    }

    public void setSubGodChangener(OnSubGodChangener subGodChangener) {
        this.subGodChangener = subGodChangener;
    }

    public void setSynchronizeListener(OnStateSynchronizeListener synchronizeListener) {
        this.synchronizeListener = synchronizeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initData, because setState and initAdapter in initData touch
        // the bound views. Listeners are attached only once the adapter exists.
        root = inflater.inflate(R.layout.comment_fragment_subreply, container, false);
        initViews();
        initData();
        initListeners();
        isPrepared = true;
        // 若视图已有父布局，先将其移除
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    protected void initViews() {
        recyclerview = root.findViewById(R.id.recyclerView);
        view_comment = root.findViewById(R.id.view_comment);
        iv_share = root.findViewById(R.id.iv_share);
        iv_zan = root.findViewById(R.id.iv_zan);
        iv_cai = root.findViewById(R.id.iv_cai);
        view_no_data = root.findViewById(R.id.view_no_data);
        iv_no_data = root.findViewById(R.id.iv_no_data);
        tv_data = root.findViewById(R.id.tv_data);
    }

    @Override
    protected void initData() {

        // Assumes the fragment was built by newInstance. With no arguments, getArguments returns
        // null and the next line throws.
        Bundle arguments = getArguments();
        isSmilingFace = arguments.getInt("isSmilingFace");
        isCryingFace = arguments.getInt("isCryingFace");
        type = arguments.getInt("type");
        godId = arguments.getString("id");
        setState();
        // Clears the list before the first build so the list starts empty. Action 1 marks this
        // request as the first page.
        list.clear();
        initAdapter();
        mPresenter.findGodEvaluate(1, type, godId);
    }

    private void initAdapter() {
        // The first call builds everything: the layout manager, CommentAdapter over list, the
        // LRecyclerViewAdapter wrapper, and no pull-to-refresh. Later calls only show the empty
        // view when list is empty, end the pending load state and notify.
        if (lAdapter == null || recyclerview.getLayoutManager() == null) {
            ((DefaultItemAnimator) recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerview.setLayoutManager(layoutManager);
            adapter = new CommentAdapter(getActivity(), list, this);
            lAdapter = new LRecyclerViewAdapter(adapter);
            recyclerview.setAdapter(lAdapter);
            recyclerview.setPullRefreshEnabled(false);
        } else {
            view_no_data.setVisibility(list != null && list.size() != 0 ? View.GONE : View.VISIBLE);
            recyclerview.refreshComplete(20);
            lAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListeners() {
        view_comment.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_zan.setOnClickListener(this);
        iv_cai.setOnClickListener(this);
        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Action 2 asks for the next page. updateloadData uses the action to tell "no
                // comments at all" apart from "no more pages".
                mPresenter.findGodEvaluate(2, type, godId);
            }
        });
        view_no_data.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_comment) {
            // isReply 0, no target and flag -1 send the eventual text down the top-level branch of
            // sendMessage.
            createDialog(0, null, -1, null);
        } else if (v.getId() == R.id.iv_share) {
            if (subGodChangener!=null)
                subGodChangener.share(godId);
        } else if (v.getId() == R.id.iv_zan) {
            if (!isRegister()) return;
            if (subGodChangener != null)
                subGodChangener.godFabulous(godId, 0, isSmilingFace != 0 ? false : true, new IRequestListener<FabulousBean>() {
                    @Override
                    public void loadStatus(Object... objects) {
                        super.loadStatus(objects);
                        if (objects != null && objects.length >= 2) {
                            int action = (int) objects[0];
                            FabulousBean bean = (FabulousBean) objects[1];
                            if (bean != null) {
                                if (action == 1 && isCryingFace == 1) {
                                    isCryingFace = 0;
                                }
                                isSmilingFace = action == 1 ? 1 : 0;
                                setState();
                                if (synchronizeListener != null) {
                                    synchronizeListener.state(type, isSmilingFace, isCryingFace);
                                }
                            }
                        }
                    }

                    @Override
                    public void loadSuccess(FabulousBean bean) {
                    }
                });
        } else if (v.getId() == R.id.iv_cai) {
            if (!isRegister()) return;
            if (subGodChangener != null)
                subGodChangener.godFabulous(godId, 1, isCryingFace == 0 ? true : false, new IRequestListener<FabulousBean>() {
                    @Override
                    public void loadStatus(Object... objects) {
                        super.loadStatus(objects);
                        if (objects != null && objects.length >= 2) {
                            int action = (int) objects[0];
                            FabulousBean bean = (FabulousBean) objects[1];
                            if (bean != null) {

                                if (action == 1 && isSmilingFace == 1) {
                                    isSmilingFace = 0;
                                }
                                isCryingFace = action == 1 ? 1 : 0;
                                setState();
                                if (synchronizeListener != null) {
                                    synchronizeListener.state(type, isSmilingFace, isCryingFace);
                                }
                            }
                        }
                    }

                    @Override
                    public void loadSuccess(FabulousBean bean) {
                    }
                });
        } else if (v.getId() == R.id.view_no_data) {
            // Retries page 1. This view only reacts to taps after loadDataFail has made it
            // clickable for a network error.
            mPresenter.findGodEvaluate(1, type, godId);
        }
    }

    private void setState() {
        // Any non-zero flag selects the filled icon; 0 selects the empty one.
        iv_zan.setImageResource(isSmilingFace == 0 ? R.mipmap.comment_unlove : R.mipmap.comment_love);
        iv_cai.setImageResource(isCryingFace == 0 ? R.mipmap.comment_step_n : R.mipmap.comment_step_y);
    }

    @Override
    public void updateloadData(int action, List<GodCommentBean.EvaluateBean> list) {

        // A non-empty page is appended. An empty page on action 1 with nothing loaded shows a
        // non-clickable "no comments" view; any other empty result just marks the end of paging.
        if (list != null && list.size() != 0) {
            this.list.addAll(list);
        } else {
            if (action == 1 && this.list.size() == 0) {
                iv_no_data.setImageResource(R.mipmap.base_no_data_message);
                tv_data.setText("暂无评论");
                view_no_data.setVisibility(View.VISIBLE);
                view_no_data.setClickable(false);
            } else {
                recyclerview.setNoMore(true);
            }
        }
        initAdapter();
    }

    @Override
    public void loadDataFail(int action, Throwable throwable) {
        // Only changes the empty view when nothing is loaded yet. UnknownHostException and
        // ConnectException get the network icon and tap-to-retry; any other error, or a null one,
        // shows the non-clickable "no comments" view.
        if (list == null || list.size() == 0) {
            if (throwable != null && (throwable instanceof UnknownHostException || throwable instanceof ConnectException)) {
                iv_no_data.setImageResource(R.mipmap.base_no_data_network);
                tv_data.setText("网络错误，点击刷新");
                view_no_data.setClickable(true);
            } else {
                iv_no_data.setImageResource(R.mipmap.base_no_data_message);
                tv_data.setText("暂无评论");
                view_no_data.setClickable(false);
            }
        }
        // Also hides the loading footer. With an empty list, it makes the empty view visible.
        initAdapter();
    }

    @Override
    public void insertCommentSuccess(int position1, int postion2, GodCommentBean.EvaluateBean bean, String replyNmae) {

        // The new comment gets the local time. If the current user wrote it, it also gets their
        // stored name and avatar.
        if (bean == null) return;

        bean.setCreatedDate(System.currentTimeMillis());
        if (bean.getUserId() != null && bean.getUserId().equals(UserUtils.getUserId())) {
            bean.setGodCommentName(UserUtils.getGodCommentName());
            bean.setGodCommentImgUrl(UserUtils.getGodCommentImgurl());
        }
        // position1 0 means a top-level comment, which raises the comment count by 1. Otherwise
        // the bean is a reply appended to the children of list.get(postion2).
        if (position1 == 0) {
            if (type == 1) {
                list.add(0, bean);
                initAdapter();
                if (subGodChangener != null)
                    subGodChangener.commentNumber(1);
            } else {
                if (synchronizeListener != null)
                    synchronizeListener.addComment(bean);
            }
        } else {
            // The bounds check ignores stale indexes. With 5 comments, postion2 4 passes (4 >= 4)
            // and postion2 5 is dropped.
            if (list != null && list.size() - 1 >= postion2) {
                GodCommentBean.EvaluateBean evaluateBean = list.get(postion2);
                List<GodCommentBean.EvaluateBean> evaluateList = evaluateBean.getEvaluateList();
                if (evaluateList == null) {
                    evaluateList = new ArrayList<>();
                    evaluateBean.setEvaluateList(evaluateList);
                }
                if (replyNmae != null) bean.setSuperUserName(replyNmae);
                evaluateList.add(bean);
                initAdapter();
            }
        }
    }

    @Override
    public void commentState(boolean isSucess, GodCommentBean.EvaluateBean bean, int action, FabulousBean fabulousBean) {
        // Updates the counts on the comment bean without reloading. These locals read the
        // comment's own flags, not the item fields of the same name. bean must be non-null on
        // success.
        if (isSucess && fabulousBean != null) {
            int smilingFaceSize = bean.getSmilingFaceSize();
            int isSmilingFace = bean.getIsSmilingFace();
            int cryingFaceSize = bean.getCryingFaceSize();
            int isCryingFace = bean.getIsCryingFace();
            // Type 0 is like; any other type is dislike. Action 1 adds the vote and drops an
            // opposite one. For example, smile 3, cry 2 with cry set becomes smile 4, cry 1 with
            // smile set.
            if (fabulousBean.getType() == 0) {
                if (action == 1) {
                    bean.setSmilingFaceSize(++smilingFaceSize);
                    bean.setIsSmilingFace(1);
                    if (isCryingFace == 1) {
                        bean.setIsCryingFace(0);
                        bean.setCryingFaceSize(--cryingFaceSize);
                    }
                } else {
                    bean.setSmilingFaceSize(--smilingFaceSize);
                    bean.setIsSmilingFace(0);
                }
            } else {
                if (action == 1) {
                    bean.setCryingFaceSize(++cryingFaceSize);
                    bean.setIsCryingFace(1);
                    if (isSmilingFace == 1) {
                        bean.setIsSmilingFace(0);
                        bean.setSmilingFaceSize(--smilingFaceSize);
                    }
                } else {
                    bean.setCryingFaceSize(--cryingFaceSize);
                    bean.setIsCryingFace(0);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void findChildrenEvaluateSuccess(int action, GodCommentBean.EvaluateBean bean, List<GodCommentBean.EvaluateBean> list) {
        // Appends the fetched children to the parent's child list, creating it if needed. The flag
        // becomes 3 for an empty batch or fewer than 10 items, and 2 for 10 or more.
        if (list != null && list.size() != 0) {

            if (list.size() < 10) {
                bean.setFlagEvaluate(3);
            } else {
                bean.setFlagEvaluate(2);
            }

            List<GodCommentBean.EvaluateBean> evaluateList = bean.getEvaluateList();
            if (evaluateList == null) evaluateList = new ArrayList<>();

            evaluateList.addAll(list);
            bean.setEvaluateList(evaluateList);
        } else {
            bean.setFlagEvaluate(3);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSuccess(int status, int position, GodCommentBean.EvaluateBean bean) {
        // Status 1 removes a top-level comment by equality and lowers the count. Status 2 removes
        // a child from list.get(position). Any other case just redraws.
        if (status == 1 && list != null && list.contains(bean)) {
            list.remove(bean);
            if (subGodChangener != null)
                subGodChangener.commentNumber(-1);
        } else if (status == 2 && list != null && list.size() - 1 >= position) {
            GodCommentBean.EvaluateBean evaluateBean = list.get(position);
            if (evaluateBean != null && evaluateBean.getEvaluateList() != null && evaluateBean.getEvaluateList().contains(bean)) {
                evaluateBean.getEvaluateList().remove(bean);
            }
        }

        initAdapter();
    }

    private void createDialog(int isReply, GodCommentBean.EvaluateBean hotCommentsBean, int flag, String replyPhone) {
        // The dialog keeps isReply, the target, the flag and the phone, and returns them unchanged
        // in sendMessage.
        if (!isRegister()) return;
        dialog = new CommentDialog(getActivity(), this, isReply, hotCommentsBean, flag, replyPhone);
        dialog.show();
    }

    @Override
    public void sendMessage(CommentDialog commentDialog, View view1, String text, int isReply, GodCommentBean.EvaluateBean hotCommentsBean, int flag, String replyPhone) {
        // With no target, the text is sent as a top-level comment marked 0 with no reply fields.
        // With a target, it is marked 1 and carries the target's user id and name only when
        // isReply is not 1. The dialog closes whatever the request's outcome.
        if (hotCommentsBean == null) {
            mPresenter.insertComment(isReply, flag, text, godId, 0, null, null, null, null);
        } else {
            mPresenter.insertComment(isReply, flag, text, godId, 1, isReply == 1 ? null : hotCommentsBean.getUserId(), isReply != 1 ? hotCommentsBean.getGodCommentName() : null, hotCommentsBean.getOrderNum(), replyPhone);
        }
        if (commentDialog != null && commentDialog.isShowing())
            commentDialog.dismiss();
    }

    /**
     * Receives flags from elsewhere and redraws the icons without calling synchronizeListener, so
     * the change is not echoed back.
     */
    public void setSynchronizeData(int isSmilingFace, int isCryingFace) {
        this.isSmilingFace = isSmilingFace;
        this.isCryingFace = isCryingFace;
        setState();
    }


    /**
     * Puts a comment forwarded from elsewhere at the top of this list.
     */
    public void setSynchronizeData(GodCommentBean.EvaluateBean evaluateBean) {
        if (list == null)
            list = new ArrayList<>();
        list.add(0, evaluateBean);
        initAdapter();
    }


    @Override
    public void insertComment(int level, View view, int position, GodCommentBean.EvaluateBean hotCommentsBean, String parentPhone) {
        if (!isRegister()) return;
        createDialog(level, hotCommentsBean, position, parentPhone);
    }

    @Override
    public void commentFabulous(View view, int position, GodCommentBean.EvaluateBean evaluateBean, String commentId, int type, boolean isSelect) {
        if (!isRegister()) return;
        mPresenter.insertGodFabulous(commentId, type, 1, evaluateBean, isSelect);
    }

    @Override
    public void replyClick(int action, int position, GodCommentBean.EvaluateBean evaluateBean, String parentPhone) {
        // Action 0 opens a reply dialog. Actions 1 and 2 fetch children, and their result lands in
        // findChildrenEvaluateSuccess. Action 3 collapses the children.
        if (action == 0) {
            createDialog(1, evaluateBean, position, parentPhone);
        } else if (action == 1 || action == 2) {
            mPresenter.replyFlagEvaluate((action == 1 ? 1 : 2), evaluateBean, action, parentPhone);
        } else if (action == 3) {

            if (evaluateBean != null) {
                //收起为前三条评论
                List<GodCommentBean.EvaluateBean> evaluateList = evaluateBean.getEvaluateList();
                if (evaluateList != null && evaluateList.size() >= 3) {
                    // Lists with fewer than 3 children are left unchanged and keep their flag.
                    // subList is a view over the existing list, not a copy.
                    evaluateBean.setEvaluateList(evaluateList.subList(0, 3));
                    evaluateBean.setFlagEvaluate(1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void deleteComment(int status, int position, GodCommentBean.EvaluateBean evaluateBean) {

        if (!isRegister()) return;

        // The outcome arrives in deleteSuccess with the same status and position.
        mPresenter.delete(status, position, evaluateBean);
    }

    public boolean isRegister() {
        // The user counts as unregistered only when both the stored name and the avatar are empty.
        // Then InformActivity opens and false makes the caller stop.
        if (TextUtils.isEmpty(UserUtils.getGodCommentName()) && TextUtils.isEmpty(UserUtils.getGodCommentImgurl())) {

            Intent intent = new Intent(getActivity(), InformActivity.class);
            startActivity(intent);
            return false;
        } else
            return true;
    }
}
