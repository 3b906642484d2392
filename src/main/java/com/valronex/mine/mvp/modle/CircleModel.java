/*
 * Fetches and edits friends-circle posts over HTTP with OkGo and reports results through an
 * IRequestListener. A map from user id to display name is filled in the constructor from the
 * current user plus the locally stored friend list. Both list loaders use it to stamp names onto
 * posts, likes and comments, and to drop likes and comments from people not in the map. The two
 * loaders share one pair of paging fields, so a pull refresh must come before load-more, and
 * switching between the global feed and one user's feed mixes their page counts. Delete, like,
 * comment, cover and filter calls are single requests whose server data goes straight to the
 * listener.
 */
package com.valronex.mine.mvp.modle;

import android.text.TextUtils;
import android.util.Log;

import chat.valronex.base.bean.GetCircleBean;
import chat.valronex.base.mvp.model.UploadModel;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.module.Friend;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.bean.CommentConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CircleModel extends UploadModel {
    public static String TAG = "CircleModel";
    /**
     * Pass 1 as loadType to restart paging at page 0 and 2 to ask for the next page; any other
     * value reloads the current page unchanged.
     */
    private static final int TYPE_PULLREFRESH = 1;
    private static final int TYPE_UPLOADREFRESH = 2;
    /**
     * Zero-based index of the page last requested; pages hold 20 posts, so page 2 asks for
     * startNum 40.
     */
    private int currentPage;
    /**
     * Page count from the server's last non-null list response; it starts at 0, so a load-more
     * before any list has arrived ends at once with a null result.
     */
    private int totalPage;
    //key:userId  value:userName
    private Map<String,String> friendMap;

    /**
     * Fills friendMap at once, so the first list response can already be annotated and filtered.
     */
    public CircleModel() {
        friendMap = new HashMap<>();
        uoloadFriendList();
    }

    /**
     * 更新全局friendMap
     */
    public void uoloadFriendList(){
        // Clearing first means friends removed since the last call stop matching; call this again
        // after the friend list changes to refresh names.
        friendMap.clear();
        // The current user is added first, so their own posts, likes and comments are named and
        // kept; a friend entry with the same id would overwrite this name.
        friendMap.put(UserUtils.getUserId(), UserUtils.getUserName());
        List<Friend> data = FriendManager.getInstance().queryUserList();
        if (null != data) {
            for (int j = 0;
                 j < data.size(); ++j) {
                Friend bean = data.get(j);
                // Null entries and friends without an id are skipped; the stored value is whatever
                // showName returns for that friend.
                if (bean!=null&&null != bean.getUserId()) {
                    friendMap.put(bean.getUserId(),bean.showName());
                }
            }
        }
    }

    /**
     * 获取动态列表
     */
    public void loadData(int loadType,final IRequestListener<GetCircleBean> listener) {
        if (loadType == TYPE_PULLREFRESH) {
            currentPage = 0;
        } else if (loadType == TYPE_UPLOADREFRESH) {
            // Example: with totalPage 3 and currentPage 2, 2+1 >= 3, so there is no further page
            // and the listener gets null without any request; with currentPage 1 the page advances
            // to 2.
            if (currentPage + 1>= totalPage) {
                listener.loadSuccess(null);
                return;
            }
            // The page advances before the request is sent, and the response handlers read
            // currentPage when they run.
            currentPage++;
        }
        // The cached response is read only when the network request fails; startNum is the page
        // index times the fixed page size of 20, and the user id must parse as a long.
        OkGo.<CommonResponse<GetCircleBean>>post(Urls.GET_CIRCLE)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("userId", Long.parseLong(UserUtils.getUserId()))
                .params("type",0)
                .params("pageSize",20)
                .params("startNum",currentPage*20)
                .execute(new JsonCallback<CommonResponse<GetCircleBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GetCircleBean>> response) {
                        // A response whose data field is null is reported as loadError below.
                        GetCircleBean getCircleBean = response.body().data;
                        if (getCircleBean!=null) {
                            // The cover image is stored only from the first page, so later pages
                            // never overwrite it.
                            if(currentPage==0&&!TextUtils.isEmpty(getCircleBean.getCircleCover())){
                                UserUtils.setUserCircleImage(getCircleBean.getCircleCover());
                            }
                            GetCircleBean.CircleListBean listBean = getCircleBean.getCircleList();
                            if(listBean!=null){
                                // totalPage is refreshed from every non-null list, cached ones
                                // included, and drives the next load-more check.
                                totalPage=listBean.getTotalPage();
                                List<GetCircleBean.CircleListBean.DataBean> data = listBean.getData();
                                // When the data list is null the annotation loop is skipped, but
                                // the bean still goes to loadSuccess.
                                if(data!=null){
                                    GetCircleBean.CircleListBean.DataBean dataBean;
                                    for (int i = 0; i < data.size(); i++) {
                                        dataBean = data.get(i);
                                        // Null posts and posts with no creator are left untouched:
                                        // no name, no filtering of their likes or comments, and no
                                        // ownComment reset.
                                        if(dataBean==null||dataBean.getCreatedBy()==null)
                                            continue;
                                        // ownComment starts false for each post and turns true
                                        // only if a kept comment below was written by the current
                                        // user.
                                        dataBean.setOwnComment(false);
                                        String userId = dataBean.getCreatedBy();
                                        // A post by someone not in the map keeps whatever name the
                                        // server sent; only its likes and comments are filtered by
                                        // the map.
                                        if(friendMap.containsKey(userId)){
                                            dataBean.setUserName(friendMap.get(userId));
                                        }
                                        List<GetCircleBean.CircleListBean.DataBean.FabulousListBean> fabulousListBeans = dataBean.getFabulousList();
                                        if(fabulousListBeans!=null){
                                            Iterator<GetCircleBean.CircleListBean.DataBean.FabulousListBean>
                                                              iterator = fabulousListBeans.iterator();
                                            // Iterator.remove lets entries be dropped while
                                            // walking the list; null likes are neither named nor
                                            // removed.
                                            while (iterator.hasNext()) {
                                                GetCircleBean.CircleListBean.DataBean.FabulousListBean fabulousListBean = iterator.next();
                                                if(fabulousListBean!=null){
                                                    // A like survives only if its creator is the current
                                                    // user or a known friend. Example: likes by one
                                                    // friend and one stranger leave a single like, named
                                                    // from the map.
                                                    if(friendMap.containsKey(fabulousListBean.getCreatedBy()))
                                                        fabulousListBean.setUserName(friendMap.get(fabulousListBean.getCreatedBy()));
                                                    else
                                                        iterator.remove();
                                                }
                                            }
                                        }
                                        List<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> evaluateListBeans = dataBean.getEvaluateList();
                                        if(evaluateListBeans!=null){
                                            Iterator<GetCircleBean.CircleListBean.DataBean.EvaluateListBean>
                                                              iterator = evaluateListBeans.iterator();
                                            while (iterator.hasNext()) {
                                                GetCircleBean.CircleListBean.DataBean.EvaluateListBean evaluateListBean = iterator.next();
                                                if(evaluateListBean!=null){
                                                    String superUserId = evaluateListBean.getSuperUserId();
                                                    // A top-level comment, one with no superUserId, is
                                                    // kept when its writer is in the map.
                                                    if(null==superUserId&&friendMap.containsKey(evaluateListBean.getUserId())){
                                                        // Any kept comment by the current user marks the
                                                        // post, whether it is a top-level comment or a
                                                        // reply.
                                                        if (evaluateListBean.getUserId().equals(UserUtils.getUserId()))
                                                            dataBean.setOwnComment(true);
                                                        evaluateListBean.setUserName(friendMap.get(evaluateListBean.getUserId()));
                                                    } else if(null!=superUserId&&friendMap.containsKey(evaluateListBean.getSuperUserId())&&friendMap.containsKey(evaluateListBean.getUserId())){
                                                        if (evaluateListBean.getUserId().equals(UserUtils.getUserId()))
                                                            dataBean.setOwnComment(true);
                                                        evaluateListBean.setUserName(friendMap.get(evaluateListBean.getUserId()));
                                                        evaluateListBean.setSuperUserName(friendMap.get(evaluateListBean.getSuperUserId()));
                                                    }else
                                                        iterator.remove();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached only when data and circleList are both non-null;
                                // otherwise loadError is called.
                                listener.loadSuccess(getCircleBean);
                            } else {
                                // A response with data but no circleList is reported as an error,
                                // and totalPage keeps its old value.
                                listener.loadError();
                            }
                        } else {
                            listener.loadError();
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<CommonResponse<GetCircleBean>> response) {
                        super.onCacheSuccess(response);
                        // Cached responses run through the same annotation and paging code as live
                        // ones, using the current friendMap.
                        onSuccess(response);
                    }

                    @Override
                    public void onError(Response<CommonResponse<GetCircleBean>> response) {
                        super.onError(response);
                        // A failed request reports loadError; currentPage stays where the paging
                        // step above put it.
                        listener.loadError();
                    }
                });
    }

    /**
     * 获取某个用户下的动态列表
     */
    public void loadSingleFriendData(String friendId,int loadType,final IRequestListener<GetCircleBean> listener) {
        // Uses the same currentPage and totalPage as loadData, so switching between the two feeds
        // needs a pull refresh first.
        if (loadType == TYPE_PULLREFRESH) {
            currentPage = 0;
        } else if (loadType == TYPE_UPLOADREFRESH) {
            if (currentPage + 1>= totalPage) {
                listener.loadSuccess(null);
                return;
            }
            currentPage++;
        }
        // Same request as loadData plus createdBy; friendId must parse as a long, otherwise
        // Long.parseLong throws before anything is sent.
        OkGo.<CommonResponse<GetCircleBean>>post(Urls.GET_CIRCLE_BY_USER)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("userId", Long.parseLong(UserUtils.getUserId()))
                .params("type",0)
                .params("createdBy", Long.parseLong(friendId))
                .params("pageSize",20)
                .params("startNum",currentPage*20)
                .execute(new JsonCallback<CommonResponse<GetCircleBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GetCircleBean>> response) {
                        GetCircleBean getCircleBean = response.body().data;
                        if (getCircleBean!=null) {
                            // The cover is saved only on the first page of the current user's own
                            // posts.
                            if(currentPage==0&&StringUtil.isEquals(friendId, UserUtils.getUserId())&&!TextUtils.isEmpty(getCircleBean.getCircleCover())){
                                UserUtils.setUserCircleImage(getCircleBean.getCircleCover());
                            }
                            GetCircleBean.CircleListBean listBean = getCircleBean.getCircleList();
                            if(listBean!=null){
                                totalPage=listBean.getTotalPage();
                                List<GetCircleBean.CircleListBean.DataBean> data = listBean.getData();
                                if(data!=null){
                                    GetCircleBean.CircleListBean.DataBean dataBean;
                                    for (int i = 0; i < data.size(); i++) {
                                        dataBean = data.get(i);
                                        if(dataBean==null||dataBean.getCreatedBy()==null)
                                            continue;
                                        // Here ownComment is only ever set to true; a post with no
                                        // matching comment keeps the value it arrived with.
                                        String userId = dataBean.getCreatedBy();
                                        if(friendMap.containsKey(userId)){
                                            dataBean.setUserName(friendMap.get(userId));
                                        }
                                        List<GetCircleBean.CircleListBean.DataBean.FabulousListBean> fabulousListBeans = dataBean.getFabulousList();
                                        if(fabulousListBeans!=null){
                                            Iterator<GetCircleBean.CircleListBean.DataBean.FabulousListBean>
                                                              iterator = fabulousListBeans.iterator();
                                            while (iterator.hasNext()) {
                                                GetCircleBean.CircleListBean.DataBean.FabulousListBean fabulousListBean = iterator.next();
                                                if(fabulousListBean!=null){
                                                    if(friendMap.containsKey(fabulousListBean.getCreatedBy()))
                                                        fabulousListBean.setUserName(friendMap.get(fabulousListBean.getCreatedBy()));
                                                    else
                                                        iterator.remove();
                                                }
                                            }
                                        }
                                        List<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> evaluateListBeans = dataBean.getEvaluateList();
                                        if(evaluateListBeans!=null){
                                            Iterator<GetCircleBean.CircleListBean.DataBean.EvaluateListBean>
                                                              iterator = evaluateListBeans.iterator();
                                            while (iterator.hasNext()) {
                                                GetCircleBean.CircleListBean.DataBean.EvaluateListBean evaluateListBean = iterator.next();
                                                if(evaluateListBean!=null){
                                                    String superUserId = evaluateListBean.getSuperUserId();
                                                    if(null==superUserId&&friendMap.containsKey(evaluateListBean.getUserId())){
                                                        if (evaluateListBean.getUserId().equals(UserUtils.getUserId()))
                                                            dataBean.setOwnComment(true);
                                                        evaluateListBean.setUserName(friendMap.get(evaluateListBean.getUserId()));
                                                    } else if(null!=superUserId&&friendMap.containsKey(evaluateListBean.getSuperUserId())&&friendMap.containsKey(evaluateListBean.getUserId())){
                                                        if (evaluateListBean.getUserId().equals(UserUtils.getUserId()))
                                                            dataBean.setOwnComment(true);
                                                        evaluateListBean.setUserName(friendMap.get(evaluateListBean.getUserId()));
                                                        evaluateListBean.setSuperUserName(friendMap.get(evaluateListBean.getSuperUserId()));
                                                    }else
                                                        iterator.remove();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Same filtering rules as loadData: likes and comments from users
                                // outside friendMap are dropped before delivery.
                                listener.loadSuccess(getCircleBean);
                            } else {
                                listener.loadError();
                            }
                        } else {
                            listener.loadError();
                        }
                    }


                    @Override
                    public void onError(Response<CommonResponse<GetCircleBean>> response) {
                        super.onError(response);
                        listener.loadError();
                    }

                    @Override
                    public void onCacheSuccess(Response<CommonResponse<GetCircleBean>> response) {
                        super.onCacheSuccess(response);
                        onSuccess(response);
                    }
                });
    }

    /**
     * 删除朋友圈记录
     */
    public void deleteCircle(String id, final IRequestListener<String> listener) {
            // Only a successful response reaches the listener, with the server's data string; a
            // failed request produces no listener call.
            OkGo.<CommonResponse<String>>post(Urls.DELETE_CIRCLE)
                    .params("id", id)
                    .execute(new JsonCallback<CommonResponse<String>>() {
                        @Override
                        public void onSuccess(Response<CommonResponse<String>> response) {
                            String circleBean = response.body().getData();
                                listener.loadSuccess(circleBean);
                        }
                    });
    }
    /**
     * 朋友圈点赞
     * @param fabulousId 朋友圈id
     */
    public void favort(String fabulousId,final IRequestListener<GetCircleBean.CircleListBean.DataBean.FabulousListBean> listener) {
        // Cancelling by the same tag first drops a like request still in flight, so rapid taps
        // leave only the latest one running.
        OkGo.getInstance().cancelTag(Urls.INSERT_FABULOUS);
        // Same endpoint as DynamicBaseModel.fabulous, which sends type 2 instead; the current user
        // id must parse as a long.
        OkGo.<CommonResponse<GetCircleBean.CircleListBean.DataBean.FabulousListBean>>post(Urls.INSERT_FABULOUS)
                .tag(Urls.INSERT_FABULOUS)
                .params("fabulousId", fabulousId)
                .params("createdBy", Long.parseLong(UserUtils.getUserId()))
                .params("type",0)//0-朋友圈点赞
                .execute(new JsonCallback<CommonResponse<GetCircleBean.CircleListBean.DataBean.FabulousListBean>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<GetCircleBean.CircleListBean.DataBean.FabulousListBean>> response) {
                        Log.d(TAG, "favortonSuccess: ");
                        GetCircleBean.CircleListBean.DataBean.FabulousListBean prisBean = response.body().getData();
                        listener.loadSuccess(prisBean);
                    }
                });
    }

    /**
     * 添加评论
     */
    public void addComment(CommentConfig config,final IRequestListener<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> listener) {
            // superUserId is always sent, while orderNum is added only for a reply, when
            // StringUtil.isNull says superUserId is set.
            PostRequest post = OkGo.<CommonResponse<GetCircleBean.CircleListBean.DataBean.EvaluateListBean>>post(Urls.INSERT_EVALUATE)
                    .params("operationId", config.circleId)
                    .params("imageUrl", "")
                    .params("content", config.comment)
                    .params("userId", UserUtils.getUserId())
                    .params("type",0)//0-朋友圈评论
                    .params("superUserId", config.superUserId);
            if(!StringUtil.isNull(config.superUserId))
                post.params("orderNum", config.orderNum);
            // Only success reaches the listener, carrying the comment bean the server returns.
            post.execute(new JsonCallback<CommonResponse<GetCircleBean.CircleListBean.DataBean.EvaluateListBean>>() {
                            @Override
                            public void onSuccess(Response<CommonResponse<GetCircleBean.CircleListBean.DataBean.EvaluateListBean>> response) {
                                GetCircleBean.CircleListBean.DataBean.EvaluateListBean commentsBean = response.body().getData();
                                listener.loadSuccess(commentsBean);
                            }
                        });
    }

    /**
     * 评论删除
     */
    public void deleteComment(String id,final IRequestListener<String> listener) {
            OkGo.<CommonResponse<String>>post(Urls.DELETE_EVALUATE)
                    .params("id", id)
                    .execute(new JsonCallback<CommonResponse<String>>() {
                        @Override
                        public void onSuccess(Response<CommonResponse<String>> response) {
                            String circleBean = response.body().getData();
                            listener.loadSuccess(circleBean);
                        }
                    });
    }

    /**
     * 更换朋友圈背景图片
     * @param imgUrl 图片链接
     */
    public void insetCircleCover(String imgUrl) {
        // The server's reply is ignored; the stored cover is updated only when a later first-page
        // list response carries it.
        OkGo.<CommonResponse<String>>post(Urls.INSET_CIRCLE_COVER)
                .params("imgUrl", imgUrl)
                .params("userId", UserUtils.getUserId())
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                    }
                });
    }

    /**
     * 朋友圈设置过滤
     */
    public void insetCircleFilter(String userId,List<GetCircleBean.CircleListBean.DataBean> list,final IRequestListener<List<GetCircleBean.CircleListBean.DataBean>> listener) {
        // The user id is sent as operationIds; only after the server accepts it is the local list
        // narrowed by addFilter.
        OkGo.<CommonResponse<String>>post(Urls.INSET_CIRCLE_FILTER)
                .params("operationIds", userId)
                .params("type",0)//0-朋友圈设置过滤
                .execute(new JsonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Response<CommonResponse<String>> response) {
                        addFilter(userId,list,listener);
                    }
                });
    }

    /**
     * Returns a new list of the posts in list created by userId, leaving list itself unchanged.
     * Example: posts by "7", "9", "7" with userId "7" yield the first and third. list must not be
     * null; null entries are skipped.
     */
    public void addFilter(String userId, List<GetCircleBean.CircleListBean.DataBean> list,final IRequestListener<List<GetCircleBean.CircleListBean.DataBean>> listener) {
        List<GetCircleBean.CircleListBean.DataBean> circleList = new ArrayList<>();
        for (GetCircleBean.CircleListBean.DataBean bean : list) {
            if (bean == null)
                continue;
            if (StringUtil.isEquals(userId, bean.getCreatedBy()))
                circleList.add(bean);
        }
        listener.loadSuccess(circleList);
    }
}
