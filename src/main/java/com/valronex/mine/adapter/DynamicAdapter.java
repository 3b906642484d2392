/*
 * Binds a feed of circle posts into a RecyclerView, one row per DataBean in the backing list.
 * getItemViewType maps each post's order flag to a view type, and onCreateViewHolder picks a
 * holder class for it from one shared layout. onBindViewHolder then fills the header, text,
 * address, audio bar, like and comment block and media section, and attaches listeners that call
 * back into the CirclePresenter. Several of those listeners skip their work while no presenter has
 * been set. Besides the list, the only adapter-wide state is a timestamp that throttles like
 * clicks across all rows.
 */
package com.valronex.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.activity.ComplaintActivity;
import chat.valronex.base.bean.GetCircleBean;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ResourcesHelperUtil;
import chat.valronex.base.widget.ExpandTextView;
import chat.valronex.base.widget.MultiImageView;
import chat.valronex.base.widget.spannable.UrlOrEmojiMatching;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.common.audio.AudioPlayManager;
import com.valronex.common.audio.IAudioPlayListener;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.mine.R;
import com.valronex.mine.activity.dynamic.FriendCircleActivity;
import com.valronex.mine.activity.dynamic.HomeActivity;
import com.valronex.mine.adapter.viewholder.CircleViewHolder;
import com.valronex.mine.adapter.viewholder.ImageViewHolder;
import com.valronex.mine.adapter.viewholder.URLViewHolder;
import com.valronex.mine.adapter.viewholder.VideoViewHolder;
import com.valronex.mine.bean.CommentConfig;
import com.valronex.mine.bean.User;
import com.valronex.mine.mvp.presenter.CirclePresenter;
import com.valronex.mine.widgets.CommentListView;
import com.valronex.mine.widgets.PopwindowDynamic;
import com.valronex.mine.widgets.PraiseListView;
import com.valronex.mine.widgets.dialog.CommentDialog;
import com.valronex.mine.widgets.dialog.CopyDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 说说列表
 */
public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and compared against holder.viewType near the
     * end of onBindViewHolder to choose which media section to fill.
     */
    public static final int TYPE_IMG = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_SPEECH = 2;
    public static final int TYPE_URL = 3;

    /**
     * Time in milliseconds of the last accepted like click. It is shared by every row, so a like
     * on one post blocks likes on any post for the next 2000 ms.
     */
    private long mLasttime = 0;

    /**
     * 当前列表
     */
    private List<GetCircleBean.CircleListBean.DataBean> list = new ArrayList<>();
    /**
     * Used to load drawables and to open the copy, comment and popup dialogs and the complaint
     * activity.
     */
    private Context context;
    /**
     * Receives delete, filter, like, comment and image-click actions from the rows. While it is
     * null, the actions that check for null do nothing.
     */
    private CirclePresenter presenter;

    /**
     * Listeners read this field when clicked, not when bound, so rows bound earlier still reach a
     * presenter set later.
     */
    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }

    public DynamicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it change what the adapter
     * shows once a notify call follows.
     */
    public List<GetCircleBean.CircleListBean.DataBean> getDatas() {
        return list;
    }

    /**
     * Swaps the backing list without notifying the RecyclerView, so callers must follow with a
     * notify call.
     */
    public void setDatas(List<GetCircleBean.CircleListBean.DataBean> list) {
        this.list = list;
    }

    /**
     * Maps the order flag to a view type: 3 gives TYPE_VIDEO, 0 gives TYPE_SPEECH and 1 gives
     * TYPE_URL. Any other value, for example 2, falls through to TYPE_IMG.
     */
    @Override
    public int getItemViewType(int position) {
        GetCircleBean.CircleListBean.DataBean dataBean = list.get(position);
        if (dataBean.getOrderFlag() == 3) return TYPE_VIDEO;
        else if (dataBean.getOrderFlag() == 0) return TYPE_SPEECH;
        else if (dataBean.getOrderFlag() == 1) return TYPE_URL;
        else return TYPE_IMG;
    }

    /**
     * Every view type inflates the same item layout and only the holder class differs: TYPE_VIDEO
     * builds a URLViewHolder, TYPE_URL a VideoViewHolder, and TYPE_SPEECH and TYPE_IMG an
     * ImageViewHolder. The class chosen here decides which instanceof branch at the end of
     * onBindViewHolder can run.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_adapter_circle_item, parent, false);
        if (viewType == TYPE_VIDEO) return new URLViewHolder(view);
        else if (viewType == TYPE_SPEECH) return new ImageViewHolder(view);
        else if (viewType == TYPE_URL) return new VideoViewHolder(view);
        else return new ImageViewHolder(view);
    }

    /**
     * Sets the visibility of each section in both directions, so content from a recycled holder's
     * previous post is hidden again. Listeners capture this position and data bean, so they act on
     * the row as it was when bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // The cast relies on each holder from onCreateViewHolder being a CircleViewHolder, whose
        // shared fields are used below.
        final CircleViewHolder holder = (CircleViewHolder) viewHolder;

        final GetCircleBean.CircleListBean.DataBean data = list.get(position);
        String headUrlString = data.getHeaderImgUrl();
        final String addString = data.getAddress();
        final String createId = data.getCreatedBy();
        // Recommended posts hide the time and the bottom bar and ignore avatar clicks.
        final boolean isRecommend = data.isRecommend();

        // getCreatedDate is passed to the Date constructor, so it is read as epoch milliseconds.
        String timeString = DateUtil.showDate(new Date(data.getCreatedDate()));
        holder.headIv.loadHeadImage(headUrlString);
        holder.nameTv.setText(StringUtil.showName(data.getUserName())); //显示对应的名字
        holder.timeTv.setText(timeString);
        holder.timeTv.setVisibility(isRecommend ? View.GONE : View.VISIBLE);
        final String content = data.getContext();
        if (!TextUtils.isEmpty(content)) {

            //点击展开关闭文本
            holder.contentTv.setExpand(data.isExpand());
            // The expand state is written back into the data bean so a recycled row restores
            // whether this post's text was expanded.
            holder.contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                @Override
                public void statusChange(boolean isExpand) {
                    data.setExpand(isExpand);
                }
            });

            //显示内容
            holder.contentTv.setText(UrlOrEmojiMatching.formatUrlString(content));

            //长按复制
            holder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The dialog gets the raw content string, not the formatted text shown in the
                    // view.
                    new CopyDialog(context, content).show();
                    return true;
                }
            });
        }
        // Null or empty content hides the text view.
        holder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(addString)) {
            holder.tv_address.setText(addString + "");
            holder.tv_address.setVisibility(View.VISIBLE);

            //导航
            holder.tv_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Coordinates are read at click time as "longitude,latitude". For
                    // "12.5,40.25", strings[0] gives longitude 12.5 and strings[1] gives latitude
                    // 40.25. Parts after the second are ignored, fewer than two parts skip
                    // navigation, and a non-numeric part makes Double.valueOf throw.
                    String coordinate = data.getCoordinate();
                    if (!TextUtils.isEmpty(coordinate)) {
                        String[] strings = coordinate.split(",");
                        if (strings.length >= 2) {
                            ARouter.getInstance().build("/chat/NavigationLocation")
                                    .withDouble("longitude", Double.valueOf(strings[0]))
                                    .withDouble("latitude", Double.valueOf(strings[1]))
                                    .withString("data", addString + "")
                                    .navigation();
                        }
                    }
                }
            });
        } else {
            holder.tv_address.setVisibility(View.GONE);
        }
        //点击头像
        holder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isRecommend is checked again on the bean at click time. From a HomeActivity the
                // author's circle page opens by route; from anywhere else the quick personal
                // detail screen opens.
                if (createId != null && !data.isRecommend()) {
                    if (AppManager.getInstance().currentActivity() instanceof HomeActivity) {
                        ARouter.getInstance().build("/dynamic/activity/friendcircle").withString("id", createId).navigation();
                    } else {
                        AppManager.getInstance().startQuickPersonalDetail(createId);
                    }
                }
            }
        });

        // Reset first, then shown only on the first recommended post of a run: at position 0, or
        // when the previous post is not recommended. For recommend flags [false, true, true], only
        // index 1 shows it.
        holder.view_recommend.setVisibility(View.GONE);
        if (isRecommend) {
            if (position == 0) {
                holder.view_recommend.setVisibility(View.VISIBLE);
            } else {
                GetCircleBean.CircleListBean.DataBean bean = list.get(position - 1);
                if (!bean.isRecommend()) {
                    holder.view_recommend.setVisibility(View.VISIBLE);
                }
            }
        }

        //底部
        final boolean isMe = createId != null && UserUtils.getUserId().equals(createId);

        //是否是自己的圈子
        holder.complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isMe is true only when the logged-in user id equals the author id, and a null
                // createId gives false. The popup opens in own-post or other-post mode from that
                // flag. contentClick deletes the post for the owner and opens the complaint screen
                // for anyone else.
                new PopwindowDynamic(context) {
                    @Override
                    public void contentClick() {
                        if (isMe) {
                            if (presenter != null) {
                                presenter.deleteCircle(data.getCircleId());
                            }
                        } else {
                            Intent intent = new Intent(context, ComplaintActivity.class);
                            intent.putExtra("id", data.getCircleId());
                            intent.putExtra("type", 3); //朋友圈投诉
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void shieldClick() {
                        presenter.insetCircleFilter(createId, list);
                    }
                }.showAsDropDown(holder.complaint, isMe);
            }
        });

        String voiceUrl = data.getVoiceUrl();
        if (!TextUtils.isEmpty(voiceUrl)) {
            // voiceUrl holds JSON for a single ResourcesBean. A null parse result hides the audio
            // bar, the same as an empty string does.
            final ResourcesBean resourcesBean = JsonUtil.fromJson(voiceUrl, ResourcesBean.class);
            if (resourcesBean != null) {
                // The duration is a millisecond string shown as whole seconds using integer
                // division: "12500" becomes 12500 / 1000 = 12, shown as "12s". A null or
                // non-numeric duration makes Long.parseLong throw.
                holder.tv_audio_time.setText((Long.parseLong(resourcesBean.getDuration()) / 1000 + "s"));
                holder.view_audio.setVisibility(View.VISIBLE);

                holder.view_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The ripple's running state serves as the play state. A click while it
                        // runs stops playback; otherwise playback starts and the callbacks start
                        // and stop the ripple.
                        if (holder.spinnerRipple != null && holder.spinnerRipple.isRunning()) {
                            AudioPlayManager.getInstance(true).stopPlay();
                        } else {
                            AudioPlayManager.getInstance(true).startPlay(context, Uri.parse(resourcesBean.getSource()), new IAudioPlayListener() {
                                @Override
                                public void onStart(Uri uri) {
                                    if (holder.spinnerRipple != null) {
                                        holder.spinnerRipple.start();
                                    }
                                }

                                @Override
                                public void onStop(Uri uri) {
                                    if (holder.spinnerRipple != null) {
                                        holder.spinnerRipple.stop();
                                        // selectDrawable(0) returns the ripple to its first frame
                                        // so the stopped bar looks idle.
                                        holder.spinnerRipple.selectDrawable(0);
                                    }
                                }

                                @Override
                                public void onComplete(Uri uri) {
                                    if (holder.spinnerRipple != null) {
                                        holder.spinnerRipple.stop();
                                        holder.spinnerRipple.selectDrawable(0);
                                    }
                                }
                            });
                        }
                    }
                });

            } else {
                holder.view_audio.setVisibility(View.GONE);
            }
        } else {
            holder.view_audio.setVisibility(View.GONE);
        }


        holder.below.setVisibility(isRecommend ? View.GONE : View.VISIBLE);

        //底部判断
        final List<GetCircleBean.CircleListBean.DataBean.FabulousListBean> favortDatas = data.getFabulousList();
        final List<GetCircleBean.CircleListBean.DataBean.EvaluateListBean> commentsDatas = data.getEvaluateList();

        // A list counts as present only when it is non-null and non-empty.
        boolean hasFavort = data.getFabulousList() != null && data.getFabulousList().size() != 0;
        boolean hasComment = data.getEvaluateList() != null && data.getEvaluateList().size() != 0;

        if (hasFavort || hasComment) {
            holder.digCommentBody.setVisibility(View.VISIBLE);
        } else {
            holder.digCommentBody.setVisibility(View.GONE);
        }

        //评论和点赞
        if (hasComment && hasFavort) {
            // The divider between likes and comments is shown only when both are present.
            holder.comment_line.setVisibility(View.VISIBLE);
        } else {
            holder.comment_line.setVisibility(View.GONE);
        }
        //点赞
        if (hasFavort) {
            holder.praiseListView.setVisibility(View.VISIBLE);
        } else {
            holder.praiseListView.setVisibility(View.GONE);
        }
        if (hasFavort) {
            holder.praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                @Override
                public void onClick(int position) {

                    // position here is the index within the like list and shadows the row
                    // position. The tap opens the liker's profile, except inside
                    // FriendCircleActivity or when the liker id is null.
                    GetCircleBean.CircleListBean.DataBean.FabulousListBean fabulousListBean = favortDatas.get(position);
                    String userId = fabulousListBean.getCreatedBy();
                    if (userId != null && !(context instanceof FriendCircleActivity)) {
                        AppManager.getInstance().startQuickPersonalDetail(userId);
                    }
                }
            });
            holder.praiseListView.setDatas(favortDatas);
            holder.praiseListView.setVisibility(View.VISIBLE);
        }

        // The liked icon shows only when isFabulous is exactly 1; any other value shows the
        // unliked one.
        Drawable drawableUp = context.getResources().getDrawable(R.mipmap.mine_dynamic_praise_n);
        Drawable draw2 = context.getResources().getDrawable(R.mipmap.mine_dynamic_praise_y);
        if (data.getIsFabulous() == 1) {
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(draw2, null, null, null);
        } else {
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null);
        }
        holder.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After an accepted click at t=1000, clicks before t=3000 return early, and one at
                // t=3100 is accepted and becomes the new mark. The mark is set before the
                // presenter check, so a click still counts while no presenter is set.
                if (System.currentTimeMillis() - mLasttime < 2000) {
                    return;
                }
                mLasttime = System.currentTimeMillis();
                if (presenter != null) {
                    // Sends the current like state, not the new one, together with the row
                    // position; the presenter decides the change.
                    presenter.favort(data.getIsFabulous(), position, data.getCircleId());
                }
            }
        });

        //评论
        holder.commentList.setVisibility(hasComment ? View.VISIBLE : View.GONE);
        if (hasComment) {
            holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(int commentPosition) {
                    GetCircleBean.CircleListBean.DataBean.EvaluateListBean commentBean = commentsDatas.get(commentPosition);
                    // Tapping your own comment opens the comment dialog. Tapping anyone else's
                    // opens the input box as a reply to that comment, carrying its user id and
                    // order number.
                    if (UserUtils.getUserId().equals(commentBean.getUserId())) {
                        new CommentDialog(context, presenter, data.getCircleId(), commentBean, position).show();
                    } else {
                        if (presenter != null) {
                            CommentConfig config = new CommentConfig();
                            config.circlePosition = position;
                            config.commentPosition = commentPosition;
                            config.commentType = CommentConfig.Type.REPLY;
                            // circleId must be a numeric string, or Long.parseLong throws.
                            config.circleId = Long.parseLong(data.getCircleId());
                            config.superUserId = commentBean.getUserId();
                            config.orderNum = commentBean.getOrderNum();
                            config.replyUser = new User(String.valueOf(commentBean.getId()), commentBean.getUserName(), commentBean.getImageUrl());
                            presenter.showEditTextBody(config);
                        }
                    }
                }
            });
            holder.commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int commentPosition) {

                    GetCircleBean.CircleListBean.DataBean.EvaluateListBean onBean = commentsDatas.get(commentPosition);
                    // A long press opens the dialog for any comment, not only the user's own.
                    new CommentDialog(context, presenter, data.getCircleId(), onBean, position).show();
                }
            });
            holder.commentList.setDatas(commentsDatas);
        }


        // The filled comment icon shows when the post holds a comment by the current user.
        Drawable drawableComment = context.getResources().getDrawable(R.mipmap.mine_dynamic_comment_n);
        Drawable draw3 = context.getResources().getDrawable(R.mipmap.mine_dynamic_comment_y);
        //评论池中是否有我的评论
        holder.snsBtn.setCompoundDrawablesWithIntrinsicBounds(data.isOwnComment() ? draw3 : drawableComment, null, null, null);
        //评论
        holder.snsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a top-level comment on the post with no parent user, orderNum -1 and the
                // post author as replyUser, unlike the REPLY config built for comment taps.
                if (presenter != null) {
                    CommentConfig config = new CommentConfig();
                    config.circlePosition = position;
                    config.circleId = Long.parseLong(data.getCircleId());
                    config.superUserId = null;
                    config.orderNum = -1;
                    config.replyUser = new User(String.valueOf(data.getCreatedBy()), StringUtil.showName(data.getUserName()), data.getHeaderImgUrl());
                    config.commentType = CommentConfig.Type.PUBLIC;
                    presenter.showEditTextBody(config);
                }
            }
        });


        //资源视频或者图片显示
        int viewType = holder.viewType;
        // Only two pairs fill the media section. TYPE_SPEECH with an ImageViewHolder shows the
        // image grid, and TYPE_URL with a VideoViewHolder passes the file URL to the video view.
        // Other combinations bind no media here.
        if (viewType == TYPE_SPEECH) {
            if (holder instanceof ImageViewHolder) {

                String imgString = data.getFileUrl();
                if (TextUtils.isEmpty(imgString)) {
                    ((ImageViewHolder) holder).multiImageView.setVisibility(View.GONE);
                } else {
                    final List<ResourcesBean> photos = ResourcesHelperUtil.resolve(imgString);
                    // An empty fileUrl, or one that resolves to no resources, hides the grid.
                    if (photos != null && !photos.isEmpty()) {
                        //显示图片
                        ((ImageViewHolder) holder).multiImageView.setVisibility(View.VISIBLE);
                        ((ImageViewHolder) holder).multiImageView.setList(photos);
                        ((ImageViewHolder) holder).multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int positions) {
                                // On each tap, the path list is rebuilt from the bound photos in
                                // grid order and sent with the row position and the tapped index.
                                List<String> pathList = new ArrayList<>();
                                for (ResourcesBean resourcesBean : photos) {
                                    pathList.add(resourcesBean.getSource());
                                }
                                presenter.view.clickImage(view, position, positions, pathList, data);
                            }
                        });
                    } else {
                        ((ImageViewHolder) holder).multiImageView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (viewType == TYPE_URL) {
            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).videoView.setBean(data.getFileUrl());
            }
        }

    }

    @Override
    public int getItemCount() {
        // The list field starts as an empty ArrayList, so a fresh adapter reports zero rows.
        return list.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }


}
