/*
 * Mediates between a circle feed screen and CircleModel: each user action (refresh, like, comment,
 * delete, cover change, visibility filter) goes to the model with a listener that pushes the
 * result back into the view. Unlike the other presenters, it holds the view itself in a public
 * field set by the constructor, and recycle() clears it. Every callback that touches the view
 * first checks it for null, so replies arriving after recycle() are dropped. Failures reach the
 * view only for feed loads; the other error handlers are empty or absent.
 */
package com.valronex.mine.mvp.presenter;

import android.view.View;

import chat.valronex.base.bean.GetCircleBean;
import chat.valronex.base.bean.ResourcesBean;

import com.valronex.common.base.presenter.IRequestListener;
import com.valronex.common.utils.ResourceUtils;
import com.valronex.mine.bean.CommentConfig;
import com.valronex.mine.mvp.contract.ICircleContract;
import com.valronex.mine.mvp.modle.CircleModel;

import java.util.List;

public class CirclePresenter implements ICircleContract.Presenter {


    public ICircleContract.View view;
    private CircleModel circleModel;//数据


    public CirclePresenter(ICircleContract.View circleFragment) {
        circleModel = new CircleModel();
        this.view = circleFragment;
    }


    /**
     * 下拉刷新-加载更多
     */
    @Override
    public void loadData(int loadType) {

        // loadType is not interpreted here; it is passed to the model and echoed back to the view
        // so that refresh and load-more replies can be told apart.
        circleModel.loadData(loadType, new IRequestListener<GetCircleBean>() {
            @Override
            public void loadSuccess(GetCircleBean circleData) {
                if (view != null) {
                    view.update2loadData(loadType, circleData);
                }
            }

            @Override
            public void loadError() {
                if (view != null) {
                    view.loadDataFail(loadType);
                }
            }
        });
    }

    /**
     * 主页显示单人朋友圈数据
     *
     * @param userId   人物ID
     * @param loadType 刷新|更新
     */
    public void loadSingleData(String userId, int loadType) {
        // Handles replies the same way as loadData, but the model fetches only the given user's
        // posts.
        circleModel.loadSingleFriendData(userId, loadType, new IRequestListener<GetCircleBean>() {
            @Override
            public void loadSuccess(GetCircleBean circleData) {
                if (view != null) {
                    view.update2loadData(loadType, circleData);
                }
            }

            @Override
            public void loadError() {
                if (view != null) {
                    view.loadDataFail(loadType);
                }
            }
        });
    }


    /**
     * 删除一条朋友圈
     *
     * @param circleId
     */
    @Override
    public void deleteCircle(String circleId) {
        circleModel.deleteCircle(circleId, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String res) {
                if (view != null) {
                    // The view gets the deleted circle's id, not a position, so it must locate the
                    // item itself.
                    view.update2DeleteCircle(circleId);
                }
            }

            @Override
            public void loadError() {
            }
        });
    }

    @Override
    public void favort(int type, int circlePosition, String circleId) {
        // The model call is the same for both types and receives only circleId; type and
        // circlePosition stay local and only choose which view update runs on success. A type
        // other than 0 or 1 updates nothing.
        circleModel.favort(circleId, new IRequestListener<GetCircleBean.CircleListBean.DataBean.FabulousListBean>() {
            @Override
            public void loadSuccess(GetCircleBean.CircleListBean.DataBean.FabulousListBean res) {
                if (view != null) {
                    // 0: 点赞, 1: 取消点赞
                    if (type == 0) {
                        view.update2AddFavorite(circlePosition, circleId, res);
                    } else if (type == 1) {
                        view.update2DeleteFavort(circlePosition, circleId, res);
                    }
                }
            }

            @Override
            public void loadError() {
            }
        });
    }

    public void addComment(CommentConfig config) {
        // A null config returns before any request, so nothing is sent or shown.
        if (config == null) {
            return;
        }
        circleModel.addComment(config, new IRequestListener<GetCircleBean.CircleListBean.DataBean.EvaluateListBean>() {
            @Override
            public void loadSuccess(GetCircleBean.CircleListBean.DataBean.EvaluateListBean res) {
                if (view != null) {
                    view.update2AddComment(config, res);
                }
            }

            @Override
            public void loadError() {
            }
        });
    }

    @Override
    public void deleteComment(int circlePosition, String commentId) {
        /**
         * 异步删除一个评论
         */

        circleModel.deleteComment(commentId, new IRequestListener<String>() {
            @Override
            public void loadSuccess(String res) {
                if (view != null) {
                    // The view gets the position and comment id from the original call, not from
                    // the server reply, which is ignored.
                    view.update2DeleteComment(circlePosition, commentId);
                }
            }

            @Override
            public void loadError() {
            }
        });
    }

    @Override
    public void uploadCircleCover(String circlePic) {
        ResourcesBean bean = new ResourcesBean(circlePic);
        // The cover image is measured locally first; index 0 of the returned array is used as the
        // width and index 1 as the height.
        int[] imageWidthHeight = ResourceUtils.getImageWidthHeight(circlePic);
        bean.setWidth(imageWidthHeight[0]);
        bean.setHeight(imageWidthHeight[1]);
        circleModel.uploadResource(bean, new IRequestListener<List<ResourcesBean>>() {
            @Override
            public void loadSuccess(List<ResourcesBean> res) {
                // Takes the first returned entry as the new cover source, so the reply must hold
                // at least one entry; the cover update's outcome is not reported to the view.
                String source = res.get(0).getSource();
                circleModel.insetCircleCover(source);
            }

            @Override
            public void loadError() {
            }
        }, 0, 0);
    }

    @Override
    public void uoloadFriendList() {
        circleModel.uoloadFriendList();
    }

    @Override
    public void insetCircleFilter(String circleId, List<GetCircleBean.CircleListBean.DataBean> selectDatas) {
        circleModel.insetCircleFilter(circleId, selectDatas, new IRequestListener<List<GetCircleBean.CircleListBean.DataBean>>() {
            @Override
            public void loadSuccess(List<GetCircleBean.CircleListBean.DataBean> userList) {
                if (view != null) {
                    view.addFilterSuccess(userList);
                }
            }
        });
    }

    public void showEditTextBody(CommentConfig config) {
        if (view != null) {
            // Only asks the view to show the comment input for this config; no request is made.
            view.updateEditTextBodyVisible(View.VISIBLE, config);
        }
    }


    public void recycle() {
        // After this, in-flight callbacks find the view null and skip their updates.
        view = null;
    }


}
