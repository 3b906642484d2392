/*
 * Inflates the poster layout into this RelativeLayout and at once fills it with the current user's
 * head image, display name and id from UserUtils. The values are read only once, during
 * construction, and no method here refreshes them.
 */
package com.valronex.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.comment.R;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;
import com.valronex.common.widget.RoundImageView;

public class SharePoster extends RelativeLayout {
    private RoundImageView iv_head;
    private TextView tv_id;
    private TextView tv_name;
    private Context context;

    public SharePoster(Context context) {
        this(context, null);
    }

    public SharePoster(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every construction path inflates and fills the
     * poster.
     */
    public SharePoster(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initData();
    }

    private void initView() {
        // Passing this as root attaches the layout, so findViewById below finds its views.
        View.inflate(context, R.layout.comment_layout_share_poster, this);
        iv_head = (RoundImageView) findViewById(R.id.iv_head);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }

    private void initData() {
        iv_head.loadOfficialHeadImage(UserUtils.getUserHeadImage());
        tv_name.setText(StringUtil.showName(UserUtils.getUserName()));
        // The user id follows a fixed label prefix.
        tv_id.setText("快信号:" + UserUtils.getUserId());
    }

}
