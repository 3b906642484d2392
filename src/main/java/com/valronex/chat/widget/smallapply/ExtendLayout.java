/*
 * Builds its content once in the constructor: the subclass's createLoadingView result fills the
 * frame, and bindView then receives it. setState records the new state and calls the matching hook
 * only when the state actually changes, so repeating a state fires nothing. getListSize is left to
 * subclasses to give the height the list may be pulled to.
 */
package com.valronex.chat.widget.smallapply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The pulled-out part of an IPullToExtend container: it holds the view createLoadingView makes
 * and calls the hook of each state it is set to.
 */
public abstract class ExtendLayout extends FrameLayout implements IExtendLayout {

    /**
     * Starts at NONE, which has no hook, so the first setState to any hooked state fires its hook.
     */
    private State state = State.NONE;

    public ExtendLayout(Context context) {
        this(context, null);
    }

    /**
     * createLoadingView and bindView run inside this constructor, before any subclass field
     * initializers, so they must not rely on subclass fields.
     */
    public ExtendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View container = createLoadingView(context, attrs);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bindView(container);
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    protected abstract void bindView(View container);

    /**
     * The height the list below the header may be pulled to.
     */
    public abstract int getListSize();

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        switch (state) {
            case RESET:
                onReset();
                break;
            case startShowList:
                onPullToRefresh();
                break;
            case beyondListHeight:
                onReleaseToRefresh();
                break;
            case arrivedListHeight:
                onRefreshing();
                onArrivedListHeight();
                break;
            // NONE and any other state are stored but call no hook.
            default:
                break;
        }
    }

    protected abstract void onReset();

    protected abstract void onPullToRefresh();

    protected abstract void onReleaseToRefresh();

    protected abstract void onRefreshing();

    protected abstract void onArrivedListHeight();
}
