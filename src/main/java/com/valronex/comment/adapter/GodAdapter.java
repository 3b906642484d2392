/*
 * Shows a list of GodCommentBean posts in a RecyclerView, using an image row or a video row
 * depending on each item's order flag. Every tap is passed to one OnCommentStateChangener, which
 * the constructor sets to a GodAdapterHelper built around this adapter. All video rows share one
 * ScrollCalculatorHelper, whose play band is the screen middle plus or minus 240dp. updateDataItem
 * marks a position so that the next video bind there leaves its player alone, and updateData
 * clears the mark before rebinding every row. Like and dislike taps share a single one-second
 * throttle across all rows.
 */
package com.valronex.comment.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import chat.valronex.base.activity.ComplaintActivity;
import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.bean.VideoBean;
import chat.valronex.base.utils.ResourcesHelperUtil;
import chat.valronex.base.widget.ExpandTextView;
import chat.valronex.base.widget.video.ScrollCalculatorHelper;

import com.valronex.comment.R;
import com.valronex.comment.adapter.viewholder.GodtViewHolder;
import com.valronex.comment.adapter.viewholder.ImageViewHolder;
import com.valronex.comment.adapter.viewholder.VideoViewHolder;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.comment.util.CountUtil;
import com.valronex.comment.widget.GodCommentListView;
import com.valronex.comment.widget.GodMultiImageView;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GodAdapter extends RecyclerView.Adapter<GodtViewHolder> {

    /**
     * Row view types, chosen from the item's order flag in getItemViewType.
     */
    public final static int TYPE_IMG = 0;
    public final static int TYPE_VIDEO = 1;
    private FragmentActivity context;
    private List<GodCommentBean> list;
    private OnCommentStateChangener onCommentStateChangener;
    /**
     * Time in milliseconds of the last accepted like or dislike tap. It is shared by every row, so
     * the throttle applies across the whole list.
     */
    private long mLasttime;
    /**
     * Position whose next video bind skips reloading the player; -1 means no position is marked.
     */
    private int selectPosition = -1;
    /**
     * Created once in the constructor and given to every VideoViewHolder, so all video rows share
     * the same play band.
     */
    private ScrollCalculatorHelper scrollCalculatorHelper;
    /**
     * When true, each row shows a rank badge based on its position.
     */
    private boolean isShowBillboad;

    public ScrollCalculatorHelper getScrollCalculatorHelper() {
        return scrollCalculatorHelper;
    }

    /**
     * Delegates to the full constructor with the rank badges turned off.
     */
    public GodAdapter(FragmentActivity context, List<GodCommentBean> list,GodAdapterHelper.OnItemNumberChangener mItemNumberChangener) {
        this(context,list,mItemNumberChangener,false);
    }

    public GodAdapter(FragmentActivity context, List<GodCommentBean> list, GodAdapterHelper.OnItemNumberChangener mItemNumberChangener, boolean isShowBillboad) {
        this.mLasttime = 0;
        this.context = context;
        this.list = list;
        this.isShowBillboad = isShowBillboad;
        // Play band centred on the screen. For example, if the screen is 1920px tall and 240dp
        // converts to 720px, then topEdge = 960 - 720 = 240 and bottomEdge = 960 + 720 = 1680.
        int topEdge = CommonUtil.getScreenHeight(context) / 2 - CommonUtil.dip2px(context,240);
        int bottomEdge = CommonUtil.getScreenHeight(context) / 2 + CommonUtil.dip2px(context,240);
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_item_player, topEdge, bottomEdge);
        // Installs the helper as the listener. A later call to setOnCommentStateChangener replaces
        // it.
        setOnCommentStateChangener(new GodAdapterHelper(context, this, mItemNumberChangener));
    }

    @Override
    public GodtViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; only the holder subclass differs.
        View mInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_home, parent, false);
        GodtViewHolder holder = null;
        if (viewType == TYPE_IMG) {
            holder = new ImageViewHolder(mInflate);
        } else if (viewType == TYPE_VIDEO) {
            holder = new VideoViewHolder(mInflate);
            ((VideoViewHolder)holder).setScrollCalculatorHelper(scrollCalculatorHelper);
        }

        // getItemViewType returns only TYPE_IMG or TYPE_VIDEO, so one of the two branches above
        // always sets the holder.
        return holder;
    }

    @Override
    public void onBindViewHolder(final GodtViewHolder holder, final int itemPosition) {

        // A null entry returns here, leaving the recycled views as they were last bound.
        final GodCommentBean item = list.get(itemPosition);
        if (item == null) {
            return;
        }
        final String godId = item.getId();
        // Every listener below captures this bind's itemPosition and item, and is replaced the
        // next time the row is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCommentStateChangener != null) {
                    onCommentStateChangener.itemClick(itemPosition, item);
                }
            }
        });

        //头像
        holder.iv_head.loadHeadImage(item.getGodCommentImgUrl());
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCommentStateChangener != null) {
                    onCommentStateChangener.headClick(view, itemPosition,item);
                }
            }
        });

        //名字
        holder.tv_name.setText(StringUtil.showName(item.getGodCommentName()));

        //时间
        String time = DateUtil.showDate(new Date(item.getCreatedDate()));
        // Appending "" turns the formatted date into a String for setText.
        holder.tv_time.setText(time + "");

        //内容
        if (!TextUtils.isEmpty(item.getContext())) {
            holder.tv_content.setVisibility(View.VISIBLE);
            // The expand state lives on the bean and is written back by the listener, so a
            // recycled view shows each item's own state.
            holder.tv_content.setExpand(item.isExpand());
            holder.tv_content.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                @Override
                public void statusChange(boolean isExpand) {
                    item.setExpand(isExpand);
                }
            });
            holder.tv_content.setText(StringUtil.showName(item.getContext()));
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }

        // Only the current user's own posts show the delete icon.
        boolean isDelete = false;
        if (item.getCreatedBy() != null && item.getCreatedBy().equals(UserUtils.getUserId())) {
            isDelete = true;
        }
        // The flag is stored as the view's tag so the click handler reads the value from this
        // bind.
        holder.iv_report.setTag(isDelete);
        holder.iv_report.setImageResource(isDelete ? R.mipmap.comment_delete : R.mipmap.common_more_vertical);
        holder.iv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isDelete = (Boolean) view.getTag();
                if (isDelete) {
                    if (onCommentStateChangener != null) {
                        onCommentStateChangener.delete(itemPosition,item);
                    }
                } else {
                    // Other users' posts open a report popup anchored under the icon.
                    showChoosePopupWindow(holder.iv_report,item.getId());
                }
            }
        });
        //等级
        if (isShowBillboad) {
            // When the badges are off, this view's visibility is left unchanged.
            holder.tv_grade.setVisibility(View.VISIBLE);
            holder.tv_grade.setText("");
            // Positions 0, 1 and 2 get medal backgrounds with no text. Any later position shows a
            // nameplate with its 1-based rank; position 3, for example, shows "4".
            switch (itemPosition) {
                case 0:
                    holder.tv_grade.setBackgroundResource(R.mipmap.comment_champion);
                    break;
                case 1:
                    holder.tv_grade.setBackgroundResource(R.mipmap.comment_second);
                    break;
                case 2:
                    holder.tv_grade.setBackgroundResource(R.mipmap.comment_third);
                    break;
                default:
                    holder.tv_grade.setBackgroundResource(R.mipmap.comment_nameplate);
                    holder.tv_grade.setText(String.valueOf(itemPosition + 1));
                    break;
            }
        }


        //赞
        final int isSmilingFace = item.getIsSmilingFace();
        int smilingFaceSize = item.getSmilingFaceSize();

        //踩
        final int cryingFaceSize = item.getCryingFaceSize();
        final int isCryingFace = item.getIsCryingFace();

        Drawable drawable = context.getResources().getDrawable(R.mipmap.comment_unlove);
        Drawable drawable2 = context.getResources().getDrawable(R.mipmap.comment_love);
        // A flag of 0 means the item is not liked, so the empty icon is shown.
        holder.tv_zan.setCompoundDrawablesWithIntrinsicBounds(isSmilingFace == 0 ? drawable : drawable2, null, null, null);
        holder.tv_zan.setText(CountUtil.format(smilingFaceSize));
        holder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops a tap that comes within 1000ms of the last accepted like or dislike tap in
                // any row. For example, taps at t=0, 600 and 1100 are accepted, dropped and
                // accepted.
                if (System.currentTimeMillis() - mLasttime < 1000) {
                    return;
                }
                mLasttime = System.currentTimeMillis();
                if (onCommentStateChangener != null) {
                    // Type 0 means like. The last argument is true when the current flag is 0.
                    onCommentStateChangener.GodState(itemPosition, item, godId, 0, isSmilingFace == 0);
                }
            }
        });

        Drawable drawable3 = context.getResources().getDrawable(R.mipmap.comment_step_n);
        Drawable drawable4 = context.getResources().getDrawable(R.mipmap.comment_step_y);
        holder.tv_cai.setCompoundDrawablesWithIntrinsicBounds(isCryingFace == 0 ? drawable3 : drawable4, null, null, null);
        holder.tv_cai.setText(CountUtil.format(cryingFaceSize));
        holder.tv_cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() - mLasttime < 1000) {
                    return;
                }
                mLasttime = System.currentTimeMillis();
                if (onCommentStateChangener != null) {
                    // Type 1 means dislike. The last argument is true when the current dislike
                    // flag is 0.
                    onCommentStateChangener.GodState(itemPosition, item, godId, 1, isCryingFace == 0);
                }
            }
        });

        //评论
        holder.tv_comment.setText(CountUtil.format(item.getEvaluateSize()));
        holder.tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCommentStateChangener != null) {
                    // The comment button sends type 0; tapping an entry in the nested comment list
                    // sends type 1.
                    onCommentStateChangener.comment(itemPosition,item,0);
                }
            }
        });

        //转发
        holder.tv_share.setText(CountUtil.format(item.getForwardSize()));
        holder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCommentStateChangener != null) {
                    onCommentStateChangener.share(itemPosition,item);
                }
            }
        });

        switch (holder.viewType) {
            case TYPE_IMG:
                if (holder instanceof ImageViewHolder) {
                    String imgUrls = item.getFileUrl();
                    if (!TextUtils.isEmpty(imgUrls)) {
                        // The resolved resources for this item. The click listener keeps them so
                        // it can rebuild the list of source URLs on each tap.
                        final List<ResourcesBean> list = ResourcesHelperUtil.resolve(imgUrls);
                        // If resolve returns null, the image view's visibility is left unchanged.
                        if (list != null) {
                            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                            imageViewHolder.multiImageView.setVisibility(View.VISIBLE);
                            imageViewHolder.multiImageView.setList(list);
                            imageViewHolder.multiImageView.setOnItemClickListener(new GodMultiImageView.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    if (onCommentStateChangener != null) {
                                        List<String> photoList = new ArrayList<>();
                                        for (ResourcesBean resourcesBean : list) {
                                            photoList.add(resourcesBean.getSource());
                                        }
                                        // Passes both the row position and the tapped image's
                                        // index within that row.
                                        onCommentStateChangener.clickImage(view, itemPosition, position, photoList,item);
                                    }
                                }
                            });
                        }
                    } else {
                        ((ImageViewHolder) holder).multiImageView.setVisibility(View.GONE);
                    }
                }
                break;
            case TYPE_VIDEO:
                // Debug logs that trace how the marked position compares with the position being
                // bound.
                Log.d("tag_test", "onBindViewHolder: selectPosition = " + selectPosition);
                Log.d("tag_test", "onBindViewHolder: itemPosition = " + itemPosition);
                // Skipped once, for the bind that follows updateDataItem, so a partial refresh of
                // the playing item leaves its player untouched. Only the first resolved resource
                // is used as the video.
                if (selectPosition == itemPosition) {
                    // Clears the mark so later binds of this position reload the video as usual.
                    selectPosition = -1;
                } else if (holder instanceof VideoViewHolder) {
                    if (!TextUtils.isEmpty(item.getFileUrl())) {
                        List<ResourcesBean> list = ResourcesHelperUtil.resolve(item.getFileUrl());
                        if (list != null && list.size() > 0) {
                            // Only the first entry is used; it must be non-null before a VideoBean
                            // is built from its source and thumbnail.
                            ResourcesBean resourcesBean = list.get(0);
                            if (resourcesBean != null) {
                                ((VideoViewHolder) holder).setData(new VideoBean(resourcesBean.getSource(), resourcesBean.getThumbnail(),""), itemPosition);
                            }
                        }
                    }
                }
                break;
        }

        //评论列表
        boolean visible;
        // The nested comment list is hidden when the evaluate list is null or empty.
        visible = item.getEvaluateList() != null && item.getEvaluateList().size() != 0;
        holder.commentList.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            List<GodCommentBean.EvaluateBean> evaluateList = item.getEvaluateList();
            holder.commentList.setDatas(evaluateList);
            holder.commentList.setOnItemClickListener(new GodCommentListView.OnCommentListChangener() {
                @Override
                public void onItemClick(int position) {
                    if (onCommentStateChangener != null) {
                        onCommentStateChangener.comment(itemPosition, item,1);
                    }
                }

                @Override
                public void onItemLongClick(int position) {

                }

                @Override
                public void more() {
                    if (onCommentStateChangener != null) {
                        onCommentStateChangener.comment(itemPosition, item, 0);
                    }
                }

                @Override
                public void onItemStateClick(View view, int position, GodCommentBean.EvaluateBean evaluateBean, boolean isTops) {
                    if (onCommentStateChangener != null) {
                        // Passes the row's position, and also the position of the nested comment
                        // inside that row.
                        onCommentStateChangener.topComment(view, itemPosition, position, evaluateBean, isTops);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        GodCommentBean godCommentBean = list.get(position);
        // Order flag 0 maps to the image type and 1 to the video type; any other value falls back
        // to the image type.
        return godCommentBean.getOrderFlag() == 0 ? TYPE_IMG : 1 == godCommentBean.getOrderFlag() ? TYPE_VIDEO : TYPE_IMG;
    }


    /**
     * Builds a one-item popup. The transparent background, together with outside-touchable and
     * focusable, lets a tap outside close it.
     */
    private void showChoosePopupWindow(View v, final String godId) {
        View window = LayoutInflater.from(context).inflate(R.layout.comment_window_report, null);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        final PopupWindow mPopWindow = new PopupWindow(window);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent,null));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);

        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the popup before opening the complaint screen, so it is not still shown
                // on return.
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                Intent intent = new Intent(context, ComplaintActivity.class);
                intent.putExtra("id",godId);
                // Passes the post id and a fixed type value of 5 to the complaint screen.
                intent.putExtra("type", 5);
                context.startActivity(intent);
            }
        });

        mPopWindow.showAsDropDown(v);
    }

    /**
     * Callback interface for every row action. type in comment and GodState tells the source or
     * kind of action, as described at the call sites.
     */
    public interface OnCommentStateChangener {
        void GodState(int position, GodCommentBean item, String godId, int type, boolean state);

        void itemClick(int position, GodCommentBean item);

        void headClick(View view, int position, GodCommentBean item);

        void attetnion(int position, GodCommentBean item);

        void delete(int position, GodCommentBean item);

        void comment(int position, GodCommentBean item, int type);

        void share(int position, GodCommentBean item);

        void clickImage(View view, int position, int imgPosition, List<String> list, GodCommentBean item);

        void topComment(View view, int position, int godPosition, GodCommentBean.EvaluateBean evaluateBean, boolean isTop);
    }

    public void setOnCommentStateChangener(OnCommentStateChangener onCommentStateChangener) {
        this.onCommentStateChangener = onCommentStateChangener;
    }

    public List<GodCommentBean> getList() {
        return list;
    }

    /**
     * Marks the position, then rebinds it. Only a video bind at that position uses up the mark, so
     * a partial refresh, such as after a count change, keeps the current player running.
     */
    public void updateDataItem(int position) {
        selectPosition = position;
        Log.d("tag_test", "updateDataItem: position = " + position);
        notifyItemChanged(position);
    }

    /**
     * Clears any pending mark so a full rebind reloads every video row.
     */
    public void updateData(){
        selectPosition = -1;
        notifyDataSetChanged();
    }
}
