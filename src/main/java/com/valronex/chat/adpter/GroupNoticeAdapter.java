/*
 * Lists group announcements, showing the poster's name, avatar, date and content. A "new" marker
 * appears for posts less than a day old, and a thumbnail is loaded from the first resource parsed
 * out of the file URL. isDelete decides two things about the action text: it reads "删除" and is
 * clickable when the current user created the group, or reads "查看详情" and is not clickable. Taps on
 * it are throttled and forwarded to OnStateChangener.delete with the bound item and position.
 */
package com.valronex.chat.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.bean.ResourcesBean;
import chat.valronex.base.utils.ResourcesHelperUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding3.view.RxView;
import com.valronex.chat.R;
import com.valronex.chat.adpter.viewholder.GroupNoticeViewHolder;
import com.valronex.chat.bean.GroupNoticeBean;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.module.Groups;
import com.valronex.common.utils.DateUtil;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class GroupNoticeAdapter extends RecyclerView.Adapter<GroupNoticeViewHolder> {
    /**
     * One day in milliseconds: 24·60·60·1000 = 86,400,000.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000;
    private Context context;
    private List<GroupNoticeBean.GroupNoticeDataBean> list;
    private boolean isDelete;
    private OnStateChangener onStateChangener;

    /**
     * The listener is stored even when groupId is empty, but the method then returns without a
     * refresh. When no local group record exists, isDelete keeps its previous value and the list
     * is still redrawn.
     */
    public void isDelete(String groupId, OnStateChangener onStateChangener) {
        this.onStateChangener = onStateChangener;
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        Groups groups = GroupManager.getInstance().queryUserList(groupId);
        if (null != groups) {
            if (StringUtil.isEquals(groups.getCreateUserId(), UserUtils.getUserId())) {
                isDelete = true;
            } else {
                isDelete = false;
            }
        }
        notifyDataSetChanged();
    }

    public GroupNoticeAdapter(Context context, List<GroupNoticeBean.GroupNoticeDataBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public GroupNoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item_group_notice, parent, false);
        return new GroupNoticeViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull GroupNoticeViewHolder holder, final int position) {
        final GroupNoticeBean.GroupNoticeDataBean bean = list.get(position);
        // A null item leaves the holder showing whatever it last displayed.
        if (bean == null) {
            return;
        }

        holder.tv_name.setText(StringUtil.showName(bean.getUserName()));
        holder.iv_head.loadHeadImage(bean.getHeaderImgUrl());
        holder.tv_time.setText(DateUtil.showDate(bean.getCreatedDate()) + "");
        holder.tv_content.setText(StringUtil.showName(bean.getContext()));
        // The marker is based on elapsed time: a notice created 23 hours ago shows it, while one
        // created 25 hours ago does not.
        holder.iv_state.setVisibility(System.currentTimeMillis() - bean.getCreatedDate() < ONE_DAY ? View.VISIBLE : View.GONE);
        // throttleFirst passes the first tap and drops any further taps within the next two
        // seconds.
        RxView.clicks(holder.tv_detail).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) {
                if (onStateChangener != null) {
                    onStateChangener.delete(bean, position);
                }
            }
        });
        holder.tv_detail.setText(isDelete ? "删除" : "查看详情");
        // This runs after subscribing, because attaching a click listener makes a view clickable.
        // With isDelete false the view is then made unclickable again, so taps are not delivered.
        holder.tv_detail.setClickable(isDelete);

        String url = bean.getFileUrl();
        // The image is hidden first, so a recycled row without an attachment does not keep an old
        // image.
        holder.iv_source.setVisibility(View.GONE);
        if (url != null) {
            // Only the first resolved resource is shown, using its thumbnail when present and
            // otherwise its source.
            List<ResourcesBean> list = ResourcesHelperUtil.resolve(url);
            if (list != null && list.size() > 0) {
                ResourcesBean resourcesBean = list.get(0);
                if (resourcesBean != null) {
                    String imageUrl = "";
                    if (resourcesBean.getThumbnail() != null) {
                        imageUrl = resourcesBean.getThumbnail();
                    } else {
                        imageUrl = resourcesBean.getSource();
                    }

                    // The same colour fills the image while loading and when loading fails.
                    RequestOptions options = new RequestOptions().placeholder(R.color.common_img_def).error(R.color.common_img_def);
                    Glide.with(context).load(imageUrl).apply(options).into(holder.iv_source);
                    holder.iv_source.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface OnStateChangener {
        void delete(GroupNoticeBean.GroupNoticeDataBean bean, int position);
    }
}
