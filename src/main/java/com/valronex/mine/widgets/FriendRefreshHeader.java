/*
 * A pull-to-refresh header for a list: dragging down stretches a top image and slides and spins a
 * refresh icon, and releasing far enough starts a spinning refresh state. The host list drives it
 * through the IRefreshHeader callbacks (onMove, onRelease, onPrepare, onRefreshing, onReset,
 * refreshComplete), which all funnel into setState. mHeaderViewHeight is the resting image height
 * and every stretch is measured against it; the icon travels between mRefreshHideTranslationY and
 * mRefreshShowTranslationY. Delayed work such as the spin loop and state resets is posted on one
 * WeakHandler.
 */
package com.valronex.mine.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.IRefreshHeader;
import com.github.jdsjlzx.util.WeakHandler;
import com.valronex.common.widget.RoundImageView;
import com.valronex.mine.R;

public class FriendRefreshHeader extends FrameLayout implements IRefreshHeader {

    public ImageView mHeaderView;
    public RoundImageView iv_head;

    public TextView tv_name,tv_msg;
    private ImageView mRefreshView;

    private int mHeaderViewHeight;  // 顶部图片区域的高度
    private int mDeltaHeight;       // HeaderView高度与图片区域的高度差值

    private int mState = STATE_NORMAL;

    private float mRefreshShowTranslationY;             // 刷新按钮显示位置
    private float mRefreshHideTranslationY;             // 刷新按钮隐藏时的位置

    /**
     * Shared by dragging and the refresh spin loop, so the icon keeps turning from wherever the
     * drag left it.
     */
    private float mRotateAngle;                         // 刷新按钮旋转的角度

    private WeakHandler mHandler;

    public FriendRefreshHeader(Context context) {
        this(context, null);
    }

    public FriendRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new WeakHandler();

        initView();
    }

    private void initView() {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        inflate(getContext(), R.layout.mine_friend_refresh_header, this);
        mHeaderView = findViewById(R.id.iv_header);
        mRefreshView = findViewById(R.id.iv_refresh);
        tv_name = findViewById(R.id.tv_name);
        iv_head = findViewById(R.id.iv_head);
        tv_msg = findViewById(R.id.tv_msg);

        // Records the resting sizes once at construction: the image height and the rest of the
        // header as a delta. The icon's hidden position is 50 px plus its height above its origin,
        // e.g. a 40 px icon gives -90 against a shown position of 20, a 110 px travel.
        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        mDeltaHeight = getMeasuredHeight() - mHeaderViewHeight;

        mRefreshHideTranslationY = -(50 + mRefreshView.getMeasuredHeight());
        mRefreshShowTranslationY = 20;
    }

    /**
     * Repeated states are ignored. REFRESHING snaps the icon to the shown position and starts
     * spinning; DONE starts the reset sequence; any other state is only stored.
     */
    public void setState(int state) {
        if (state == mState) return ;

        if (state == STATE_REFRESHING) {
            mRefreshView.setTranslationY(mRefreshShowTranslationY);
            refreshing();
        } else if (state == STATE_DONE) {
            reset();
        }

        mState = state;
    }

    @Override
    public void refreshComplete() {
        // The move to DONE is delayed 50 ms rather than applied at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(STATE_DONE);
            }
        }, 50);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public int getVisibleHeight() {
        // How much taller the header currently is than its resting total, e.g. 600 px tall against
        // a 500 px rest gives 100.
        return getHeight() - (mHeaderViewHeight + mDeltaHeight);
    }

    @Override
    public int getVisibleWidth() {
        return 0;
    }

    /**
     * Reads the explicit height in the image's layout params, which setHeaderViewHeight keeps set
     * to a pixel value.
     */
    private int getHeaderViewHeight() {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        return lp.height;
    }

    private void setHeaderViewHeight(int height) {
        // Clamps to the resting height, e.g. a request of 480 with a 500 px rest sets 500, so the
        // image never shrinks below its natural size.
        if (height < mHeaderViewHeight) height = mHeaderViewHeight;

        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.requestLayout();
    }

    @Override
    public void onReset() {
        setState(STATE_NORMAL);
    }

    @Override
    public void onPrepare() {
        setState(STATE_RELEASE_TO_REFRESH);
    }

    @Override
    public void onRefreshing() {
        setState(STATE_REFRESHING);
    }

    @Override
    public void onMove(float offSet, float sumOffSet) {
        Log.d("tag123", "onMove: ");
        int top = getTop();
        int headerViewHeight = getHeaderViewHeight();
        int newHeight = headerViewHeight - (int) offSet;

        if (offSet < 0 && top == 0) {
            setHeaderViewHeight(newHeight);

            refreshTranslation(headerViewHeight, offSet);
        } else if (offSet > 0 && headerViewHeight > mHeaderViewHeight) {
            layout(getLeft(), 0, getRight(), newHeight + mDeltaHeight);
            setHeaderViewHeight(newHeight);

            refreshTranslation(headerViewHeight, offSet);
        }
    }

    private void refreshTranslation(int headerViewHeight, float offSet) {
        Log.d("tag123", "refreshTranslation: ");
        // The icon only moves while half the stretch is below its travel span; it moves by half
        // the drag in the opposite sign, e.g. offSet -30 moves it 15 px down, clamped to the hide
        // and show bounds.
        if ((headerViewHeight - mHeaderViewHeight) / 2 < mRefreshShowTranslationY - mRefreshHideTranslationY) {
            float translationY = mRefreshView.getTranslationY() - offSet / 2;
            if (translationY > mRefreshShowTranslationY) translationY = mRefreshShowTranslationY;
            else if (translationY < mRefreshHideTranslationY) translationY = mRefreshHideTranslationY;
            if (Math.abs(translationY) != mRefreshView.getTranslationY()) mRefreshView.setTranslationY(translationY);
        }

        // Rotation changes on every move, e.g. offSet -30 adds 30 degrees, even once the icon has
        // stopped sliding.
        mRefreshView.setRotation(mRotateAngle -= offSet);
    }

    @Override
    public boolean onRelease() {
        Log.d("tag123", "onRelease: ");
        boolean isOnRefresh = false;
        int headerViewHeight = getHeaderViewHeight();
        if (headerViewHeight > mHeaderViewHeight) {
            // With the 110 px travel example, refresh starts only when the image is stretched by
            // at least 222 px (integer halving) and the state is below REFRESHING. The image is
            // animated back whenever it was stretched, refresh or not.
            if ((headerViewHeight - mHeaderViewHeight) / 2 > mRefreshShowTranslationY - mRefreshHideTranslationY && mState < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                isOnRefresh = true;
            }

            headerRest();
        }

        // Without a new refresh the icon slides back to hidden unless it is already there; the
        // return value tells the host whether refreshing began.
        if (!isOnRefresh && mRefreshView.getTranslationY() != mRefreshHideTranslationY) refreshRest();
        return isOnRefresh;
    }

    /**
     * Slides the icon away now and returns to NORMAL after 500 ms; reached through
     * setState(STATE_DONE).
     */
    public void reset() {
        Log.d("tag123", "reset: mHeaderViewHeight = "+mHeaderViewHeight);
        Log.d("tag123", "reset: mDeltaHeight = "+mDeltaHeight);
        Log.d("tag123", "reset: mRefreshHideTranslationY = "+mRefreshHideTranslationY);
        Log.d("tag123", "reset: mRefreshShowTranslationY = "+mRefreshShowTranslationY);
        Log.d("tag123", "reset: ");
        refreshRest();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(STATE_NORMAL);
            }
        }, 500);
    }

    private void headerRest() {
        Log.d("tag123", "headerRest: ");
        Log.d("tag123", "headerRest: mHeaderViewHeight = "+mHeaderViewHeight);
        Log.d("tag123", "headerRest: mDeltaHeight = "+mDeltaHeight);
        Log.d("tag123", "headerRest: mRefreshHideTranslationY = "+mRefreshHideTranslationY);
        Log.d("tag123", "headerRest: mRefreshShowTranslationY = "+mRefreshShowTranslationY);
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Animates the image height from its current value back to the resting height over 300 ms,
        // cancelling once the resting height is reached.
        ValueAnimator animator = ValueAnimator.ofInt(lp.height, mHeaderViewHeight);
        animator.setDuration(300).start();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mHeaderView.getLayoutParams().height == mHeaderViewHeight) animation.cancel();
                else setHeaderViewHeight((int) animation.getAnimatedValue());
            }
        });
    }

    private void refreshing() {
        Log.d("tag123", "refreshing: ");
        // After a 50 ms delay the icon turns 8 degrees per handler post and re-posts itself; the
        // loop stops as soon as mState leaves REFRESHING.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mState == STATE_REFRESHING) {
                    mRefreshView.setRotation(mRotateAngle += 8);
                    mHandler.post(this);
                }
            }
        }, 50);
    }

    private void refreshRest() {
        Log.d("tag123", "refreshRest: ");
        // Starts 60 ms late and runs 300 ms, and cancels itself once the icon already sits at the
        // hidden position.
        ValueAnimator animator = ValueAnimator.ofFloat(mRefreshView.getTranslationY(), mRefreshHideTranslationY);        // 移回刷新按钮隐藏位置
        animator.setStartDelay(60);
        animator.setDuration(300).start();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mRefreshView.getTranslationY() == mRefreshHideTranslationY) animation.cancel();
                else mRefreshView.setTranslationY((float) animation.getAnimatedValue());
            }
        });
    }
}
