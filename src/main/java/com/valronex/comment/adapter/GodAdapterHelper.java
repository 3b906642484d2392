/*
 * Connects the god-comment list adapter's item callbacks to a CommentPresenter and writes the
 * presenter's results back into the adapter's beans. Taps on images, avatars, reactions, share,
 * delete, follow and reply arrive through GodAdapter.OnCommentStateChangener, and most of them
 * pass the item position on to mPresenter. The ICommentView callbacks then change that bean and
 * refresh its row. The reply dialog path is stateful: comment() stores currentPosition and
 * currenBean, and the dialog's later callbacks (share, godFabulous, commentNumber) read those
 * fields, so comment() must run before them. One ImageWatcherHelper built in the constructor
 * serves both post images and avatars.
 */
package com.valronex.comment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ResourcesHelperUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.github.ielse.imagewatcher.Utils;
import com.valronex.comment.activity.GoddetailsActivity;
import com.valronex.comment.activity.InformSetActivity;
import com.valronex.comment.activity.PersondetailActivity;
import com.valronex.comment.bean.FabulousBean;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.fragment.ReplyDialogFragment;
import com.valronex.comment.listener.OnSubGodChangener;
import com.valronex.comment.mvp.contract.ICommentContract;
import com.valronex.comment.mvp.presenter.CommentPresenter;
import com.valronex.comment.util.IntentUtil;
import com.valronex.comment.widget.ShareDialog;
import com.valronex.comment.widget.ShareHintDialog;
import com.valronex.comment.widget.SharePoster;
import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.FileUtils;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.ToastUtils;
import com.valronex.common.utils.ViewToImage;
import com.valronex.common.widget.DialogConfirm;
import com.valronex.common.widget.DialogRermission;
import com.valronex.common.widget.iwhelper.DecorationLayout;
import com.valronex.common.widget.iwhelper.GlideSimpleLoader;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GodAdapterHelper implements GodAdapter.OnCommentStateChangener, ICommentContract.ICommentView, OnSubGodChangener {


    /**
     * Its list is read and changed in place by the result callbacks, which then ask it to redraw.
     */
    private GodAdapter adapter;
    private CommentPresenter mPresenter;

    /**
     * A FragmentActivity is needed for the support fragment manager used by the reply dialog and
     * for RxPermissions.
     */
    private FragmentActivity context;
    /**
     * This may be null; it is called only after a confirmed delete has removed a row.
     */
    private OnItemNumberChangener onItemNumberChangener;
    private ImageWatcherHelper iwHelper;

    public GodAdapterHelper(FragmentActivity context, GodAdapter adapter, OnItemNumberChangener onItemNumberChangener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemNumberChangener = onItemNumberChangener;
        // The presenter gets this helper as its view, so request results come back to the
        // ICommentView methods below.
        mPresenter = new CommentPresenter(this);
        // The DecorationLayout serves as both the overlay view and the page listener, and is
        // attached back to the watcher so it can drive it.
        DecorationLayout rv_layout = new DecorationLayout(context);
        iwHelper = ImageWatcherHelper.with(context, new GlideSimpleLoader())
                .setTranslucentStatus(Utils.calcStatusBarHeight(context)) //沉浸状态栏的高度设置
                .setOtherView(rv_layout) //图片浏览时控件的加载
                .addOnPageChangeListener(rv_layout);//监听图片的相关操作
        rv_layout.attachImageWatcher(iwHelper);
    }

    //查看图片
    @Override
    public void clickImage(View v, int position, int itemPosition, List<String> urlList, GodCommentBean bean) {
        // Blank URLs are skipped, so uris can be shorter than urlList. For example, ["a", "", "b"]
        // gives two uris.
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            if (!TextUtils.isEmpty(url)) {
                uris.add(Uri.parse(url));
            }
        }
        SparseArray<ImageView> sparseArray = new SparseArray<>();
        ImageView imageView = (ImageView) v;
        // Only the tapped view is registered, keyed by its itemPosition, as the starting view for
        // the viewer.
        sparseArray.put(itemPosition, imageView);
        iwHelper.show(imageView, sparseArray, uris);
    }

    //神评论操作
    @Override
    public void GodState(int itemPosition, GodCommentBean bean, String godId, int state, boolean add) {
        // The result comes back through godStateData with the same itemPosition.
        mPresenter.insertGodFabulous(itemPosition, godId, state, 0, bean, add, null);
    }

    @Override
    public void topComment(View view, int godPosition, int commentPosition, GodCommentBean.EvaluateBean bean, boolean add) {
        // This is a reaction on a comment inside a god post. The result comes back through
        // commentStateData, which refreshes the parent row godPosition.
        mPresenter.insertCommentFabulous(godPosition, bean.getId(), 0, 1, bean, add);
    }

    /**
     * These are set only by comment() and read by the reply dialog callbacks. Before the first
     * comment() call they hold 0 and null.
     */
    private int currentPosition;
    private GodCommentBean currenBean;

    //评论点击
    @Override
    public void comment(int godPosition, GodCommentBean bean, int commentPositon) {
        this.currentPosition = godPosition;
        this.currenBean = bean;
        // Passing this helper as the OnSubGodChangener routes the dialog's share, reaction and
        // count callbacks back here.
        ReplyDialogFragment.newInstance(bean.getId(), GodAdapterHelper.this, bean.getIsSmilingFace(), bean.getIsCryingFace()).show(context.getSupportFragmentManager(), "ReplyDialogFragment");
    }

    //分享点击
    @Override
    public void share(int itemPosition, GodCommentBean bean) {
        new ShareDialog(context, new ShareDialog.OnShareStateChangener() {
            @Override
            public void share(ShareDialog dialog, SharePoster sharePoster, int position) {
                // Position 0 records a forward and opens the friend picker. Position 1 goes to
                // shareCircle, which records the forward itself. Any other position first saves
                // the poster image.
                if (position == 0) {
                    mPresenter.forward(itemPosition, bean);
                    shareFriend(bean);
                } else if (position == 1) {
                    shareCircle(itemPosition, bean);
                } else {
                    // Storage permission is requested on every poster save. If it is refused, the
                    // permission explanation dialog is shown instead.
                    new RxPermissions(context)
                            .request("android.permission.WRITE_EXTERNAL_STORAGE")
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {
                                    if (aBoolean) {
                                        ViewToImage viewToImage = new ViewToImage();
                                        File downloadsDir = FileUtils.getExternalDownload();
                                        // Without a downloads directory the save stops here with a
                                        // toast.
                                        if (downloadsDir == null) {
                                            ToastUtils.showShort("sd卡错误");
                                            return;
                                        }
                                        viewToImage.viewSaveToImage(sharePoster, downloadsDir, "share.png", new ViewToImage.OnImageChangener() {
                                            @Override
                                            public void change(File file) {
                                                // A missing result file ends the flow silently, with
                                                // no toast and no hint dialog.
                                                if (file == null || !file.exists()) {
                                                    return;
                                                }
                                                ToastUtils.showShort("分享图片已保存到本地");
                                                // The hint dialog gets type 0 for positions 2 and 3,
                                                // and type 1 for any other position.
                                                new ShareHintDialog(context, position == 2 || position == 3 ? 0 : 1) {
                                                    @Override
                                                    public void shareFennoroCircle(int shareType) {
                                                        // For shareType 2, shareCircle calls forward
                                                        // itself.
                                                        if (shareType != 2) {
                                                            // Every shareType except 2 records a forward here.
                                                            // So type 3 forwards and then opens the friend
                                                            // picker, and other types only forward.
                                                            mPresenter.forward(itemPosition, bean);
                                                        }
                                                        if (shareType == 2) {
                                                            shareCircle(itemPosition, bean);
                                                        } else if (shareType == 3) {
                                                            shareFriend(bean);
                                                        }
                                                    }
                                                }.show();
                                            }
                                        }, true);
                                    } else {
                                        new DialogRermission.Builder(context)
                                                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                                .build()
                                                .show();
                                    }
                                }
                            });
                }
                // The share dialog is dismissed for every choice once the chosen branch has been
                // started.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    //分享给好友
    private void shareFriend(GodCommentBean bean) {
        // Each field is sent separately, and the whole bean is also sent as JSON under "extra".
        ARouter.getInstance().build("/chat/activity/godSelect")
                .withString("godsCommentId", bean.getId())
                .withString("context", bean.getContext())
                .withString("fileUrl", bean.getFileUrl())
                .withString("godCommentName", bean.getGodCommentName())
                .withString("godCommentImgUrl", bean.getGodCommentImgUrl())
                .withString("extra", JsonUtil.toJson(bean))
                .navigation();
    }

    //分享给朋友圈
    private void shareCircle(int itemPosition, GodCommentBean bean) {
        // A null bean returns before any forward is recorded.
        if (bean == null) {
            return;
        }
        mPresenter.forward(itemPosition, bean);
        List<ResourcesBean> resList = ResourcesHelperUtil.resolve(bean.getFileUrl());
        // withParcelableArrayList needs an ArrayList, so the resolved list is cast to one.
        ArrayList<ResourcesBean> data = (ArrayList<ResourcesBean>) resList;
        ARouter.getInstance().build("/dynamic/activity/dynamic")
                .withInt("type", 1)
                .withString("title", bean.getContext() + "")
                .withParcelableArrayList("data", data)
                .navigation();
    }

    //删除
    @Override
    public void delete(int godPosition, GodCommentBean bean) {
        // The presenter delete runs only after the user confirms. deleteSuccess then removes the
        // bean.
        new DialogConfirm.Builder(context)
                .content("确定删除该条神评动态吗")
                .confirm(new DialogConfirm.IClickListener() {
                    @Override
                    public void click() {
                        mPresenter.delete(godPosition, bean);
                    }
                }).show();

    }

    //点击事件
    @Override
    public void itemClick(int position, GodCommentBean bean) {
        if (bean == null) {
            return;
        }
        //跳转神评详情
        Intent intent = new Intent(context, GoddetailsActivity.class);
        intent.putExtra("id", bean.getId());
        context.startActivity(intent);
    }

    //点击头像
    @Override
    public void headClick(View view,int position, GodCommentBean bean) {
        if (bean == null) {
            return;
        }
        // The current top activity decides the action. On InformSetActivity or
        // PersondetailActivity the avatar opens full screen, and anywhere else the creator's
        // detail page opens.
        Activity activity = AppManager.getInstance().currentActivity();
        if (activity instanceof InformSetActivity || activity instanceof PersondetailActivity) {
            List<Uri> uris = new ArrayList<>();
            Uri parse = Uri.parse(bean.getGodCommentImgUrl());
            uris.add(parse);
            SparseArray<ImageView> sparseArray = new SparseArray<>();
            ImageView imageView = (ImageView) view;
            sparseArray.put(0, imageView);
            iwHelper.show((ImageView) view, sparseArray, uris);
        } else {
            IntentUtil.startDetail(bean.getCreatedBy());
        }
    }

    //点击关注
    @Override
    public void attetnion(int position, GodCommentBean bean) {
        if (bean == null) {
            return;
        }
        // An isAttention of 0 means not followed, so follow. Any other value unfollows.
        // changeGodAttentionSuccess stores the state that comes back.
        if (bean.getIsAttention() == 0) {
            mPresenter.insertGodAttention(position, bean);
        } else {
            mPresenter.deleteGodAttention(position, bean);
        }
    }

    //贴图分享
    @Override
    public void share(String content) {
        // The content is ignored. This re-shares the bean saved by the last comment() call.
        share(currentPosition, currenBean);
    }

    //贴图回调
    @Override
    public void godFabulous(String id, int type, boolean add, IRequestListener<FabulousBean> listener) {
        // The id and type come from the dialog, but the position and bean come from the last
        // comment() call. The listener is passed on so the dialog also gets the result.
        mPresenter.insertGodFabulous(currentPosition, id, type, 0, currenBean, add, listener);
    }

    //评论回调
    @Override
    public void commentNumber(int number) {
        // This checks the bounds against the stored position. With 3 items, only positions 0 to 2
        // pass; otherwise nothing changes.
        if (adapter.getList() != null && adapter.getList().size() - 1 >= currentPosition) {
            GodCommentBean godCommentBean = adapter.getList().get(currentPosition);
            if (godCommentBean != null) {
                // The count is adjusted by number, so a negative number lowers it. The whole list
                // is then redrawn.
                godCommentBean.setEvaluateSize(godCommentBean.getEvaluateSize() + number);
            }
            adapter.notifyDataSetChanged();
        }
    }

    //state为神评论的操作状态，1为新增，其他为取消
    @Override
    public void godStateData(int itemPosition, boolean isSuccess, GodCommentBean godCommentBean, int state, FabulousBean fabulousBean) {
        // Nothing changes unless the request succeeded and returned a FabulousBean. Type 0 is the
        // smiling face and any other type is the crying face. A state of 1 adds the reaction and
        // any other state removes it.
        if (isSuccess && fabulousBean != null) {
            // The old counts and flags are read before any setter runs, so the exclusivity check
            // uses the previous flags.
            int smilingFaceSize = godCommentBean.getSmilingFaceSize();
            int isSmilingFace = godCommentBean.getIsSmilingFace();
            int cryingFaceSize = godCommentBean.getCryingFaceSize();
            int isCryingFace = godCommentBean.getIsCryingFace();
            if (fabulousBean.getType() == 0) {
                // 笑脸
                if (state == 1) {
                    // The two reactions exclude each other. For example, with smiling 5, crying 2
                    // and isCryingFace 1, adding a smile gives smiling 6, isSmilingFace 1, crying
                    // 1 and isCryingFace 0.
                    godCommentBean.setSmilingFaceSize(smilingFaceSize + 1);
                    godCommentBean.setIsSmilingFace(1);
                    if (isCryingFace == 1) {
                        godCommentBean.setIsCryingFace(0);
                        cryingFaceSize = cryingFaceSize - 1;
                        godCommentBean.setCryingFaceSize(cryingFaceSize);
                    }
                } else {
                    // Removal decrements the count without checking the current flag.
                    smilingFaceSize = smilingFaceSize - 1;
                    godCommentBean.setSmilingFaceSize(smilingFaceSize);
                    godCommentBean.setIsSmilingFace(0);
                }
            } else {
                // 哭脸
                if (state == 1) {
                    godCommentBean.setCryingFaceSize(cryingFaceSize + 1);
                    godCommentBean.setIsCryingFace(1);
                    if (isSmilingFace == 1) {
                        godCommentBean.setIsSmilingFace(0);
                        smilingFaceSize = smilingFaceSize - 1;
                        godCommentBean.setSmilingFaceSize(smilingFaceSize);
                    }
                } else {
                    cryingFaceSize = cryingFaceSize - 1;
                    godCommentBean.setCryingFaceSize(cryingFaceSize);
                    godCommentBean.setIsCryingFace(0);
                }
            }
            adapter.updateDataItem(itemPosition);
        }
    }

    @Override
    public void commentStateData(int godItemPosition, boolean isSuccess, GodCommentBean.EvaluateBean evaluateBean, int state, FabulousBean fabulousBean) {
        // The same reaction rules are applied to a single comment. The parent god row is refreshed
        // because the comment is drawn inside it.
        if (isSuccess && fabulousBean != null) {
            int smilingFaceSize = evaluateBean.getSmilingFaceSize();
            int isSmilingFace = evaluateBean.getIsSmilingFace();
            int cryingFaceSize = evaluateBean.getCryingFaceSize();
            int isCryingFace = evaluateBean.getIsCryingFace();
            if (fabulousBean.getType() == 0) {
                // 笑脸
                if (state == 1) {
                    evaluateBean.setSmilingFaceSize(smilingFaceSize + 1);
                    evaluateBean.setIsSmilingFace(1);
                    if (isCryingFace == 1) {
                        evaluateBean.setIsCryingFace(0);
                        cryingFaceSize = cryingFaceSize - 1;
                        evaluateBean.setCryingFaceSize(cryingFaceSize);
                    }
                } else {
                    smilingFaceSize = smilingFaceSize - 1;
                    evaluateBean.setSmilingFaceSize(smilingFaceSize);
                    evaluateBean.setIsSmilingFace(0);
                }
            } else {
                // 哭脸
                if (state == 1) {
                    evaluateBean.setCryingFaceSize(cryingFaceSize + 1);
                    evaluateBean.setIsCryingFace(1);
                    if (isSmilingFace == 1) {
                        evaluateBean.setIsSmilingFace(0);
                        smilingFaceSize = smilingFaceSize - 1;
                        evaluateBean.setSmilingFaceSize(smilingFaceSize);
                    }
                } else {
                    cryingFaceSize = cryingFaceSize - 1;
                    evaluateBean.setCryingFaceSize(cryingFaceSize);
                    evaluateBean.setIsCryingFace(0);
                }
            }
            adapter.updateDataItem(godItemPosition);
        }
    }

    @Override
    public void fowordSuccess(int position, GodCommentBean bean) {
        if (bean == null) {
            return;
        }
        // Each successful forward adds one to the local count, with no reload from the server.
        bean.setForwardSize(bean.getForwardSize() + 1);
        adapter.updateDataItem(position);
    }

    @Override
    public void deleteSuccess(int position, GodCommentBean bean) {
        // The row is removed by bean equality, not by position, so the removed row does not depend
        // on position still being current.
        if (adapter.getList() != null && adapter.getList().contains(bean)) {
            adapter.getList().remove(bean);
        }
        adapter.updateData();
        if (onItemNumberChangener != null) {
            onItemNumberChangener.change();
        }
    }

    //关注回调
    @Override
    public void changeGodAttentionSuccess(int position, GodCommentBean model, int state) {
        // The row is refreshed even when model is null.
        if (model != null) {
            model.setIsAttention(state);
        }
        adapter.updateDataItem(position);
    }

    /**
     * This is implemented by the owner so it can react when a delete changes the number of items.
     */
    public interface OnItemNumberChangener {
        void change();
    }

}
