// Stand-in for FloatWindow's com.yhao.floatwindow.FloatWindow (the fork the app uses): floating views
// kept by tag in the WindowManager. A window is shown while one of the app's activities is in front,
// except those its filter names (setDesktopShow(false): never over other apps). Move type 1 stays put;
// other types can be dragged, and type 3 slides to the nearer side when let go (over the setMoveStyle
// duration). A window built with setCancelParam2(size) is a drop zone of size x size px at the bottom
// right corner, shown only while another window is dragged: letting go inside it destroys the dragged
// window. setParentHeight bounds the drag from below.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FloatWindow {
    private static final Map<String, FloatWindow> windows = new LinkedHashMap<>();
    private static Activity front;
    private static boolean tracking;

    private final B b;
    private final WindowManager wm;
    private final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    private boolean added;

    public static FloatWindow get(String tag) {
        return windows.get(tag);
    }

    public static void destroy(String tag) {
        FloatWindow w = windows.remove(tag);
        if (w != null) {
            w.hide();
        }
    }

    public static B with(Context context) {
        return new B(context.getApplicationContext());
    }

    private FloatWindow(B b) {
        this.b = b;
        wm = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
        lp.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        lp.gravity = Gravity.START | Gravity.TOP;
        lp.width = b.cancelSize > 0 ? b.cancelSize : b.width;
        lp.height = b.cancelSize > 0 ? b.cancelSize : b.height;
        lp.x = b.x;
        lp.y = b.y;
        if (b.cancelSize == 0 && b.moveType != 1) {
            b.view.setOnTouchListener(new Drag());
        }
    }

    private void show() {
        if (!added && PermissionUtil.hasPermission(b.context)) {
            try {
                wm.addView(b.view, lp);
                added = true;
            } catch (RuntimeException e) {
                added = false;
            }
        }
    }

    private void hide() {
        if (added) {
            wm.removeViewImmediate(b.view);
            added = false;
        }
    }

    private void follow(Activity activity) {
        boolean listed = b.filterClasses.contains(activity == null ? null : activity.getClass());
        if (b.cancelSize > 0 || activity == null || listed != b.showInFiltered) {
            hide();
        } else {
            show();
        }
    }

    private int screenWidth() {
        return b.context.getResources().getDisplayMetrics().widthPixels;
    }

    private int screenHeight() {
        return b.parentHeight > 0 ? b.parentHeight : b.context.getResources().getDisplayMetrics().heightPixels;
    }

    private class Drag implements View.OnTouchListener {
        private float downX, downY;
        private int startX, startY;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getRawX();
                    downY = e.getRawY();
                    startX = lp.x;
                    startY = lp.y;
                    moved = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getRawX() - downX, dy = e.getRawY() - downY;
                    if (!moved && Math.abs(dx) + Math.abs(dy) < 10) {
                        return false;
                    }
                    if (!moved) {
                        moved = true;
                        for (FloatWindow w : windows.values()) {
                            if (w.b.cancelSize > 0) w.placeCancel();
                        }
                    }
                    lp.x = startX + (int) dx;
                    lp.y = Math.max(0, Math.min(screenHeight() - lp.height, startY + (int) dy));
                    if (added) wm.updateViewLayout(b.view, lp);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!moved) {
                        return false;
                    }
                    String dropped = null;
                    for (Map.Entry<String, FloatWindow> en : windows.entrySet()) {
                        FloatWindow w = en.getValue();
                        if (w.b.cancelSize > 0) {
                            if (w.added && w.contains(e.getRawX(), e.getRawY())) dropped = b.tag;
                            w.hide();
                        }
                    }
                    if (dropped != null) {
                        destroy(dropped);
                    } else if (b.moveType == 3) {
                        slide();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    private void placeCancel() {
        lp.x = screenWidth() - lp.width;
        lp.y = screenHeight() - lp.height;
        show();
    }

    private boolean contains(float rawX, float rawY) {
        return rawX >= lp.x && rawX <= lp.x + lp.width && rawY >= lp.y && rawY <= lp.y + lp.height;
    }

    private void slide() {
        int end = lp.x + lp.width / 2 < screenWidth() / 2 ? 0 : screenWidth() - lp.width;
        ValueAnimator anim = ValueAnimator.ofInt(lp.x, end).setDuration(b.duration);
        if (b.interpolator != null) anim.setInterpolator(b.interpolator);
        anim.addUpdateListener(a -> {
            lp.x = (int) a.getAnimatedValue();
            if (added) wm.updateViewLayout(b.view, lp);
        });
        anim.start();
    }

    private static void track(Context app) {
        if (tracking || !(app instanceof Application)) {
            return;
        }
        tracking = true;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) {
                front = activity;
                for (FloatWindow w : windows.values()) w.follow(activity);
            }
            @Override public void onActivityPaused(Activity activity) {
                if (front == activity) {
                    for (FloatWindow w : windows.values()) w.follow(null);
                }
            }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) {
                if (front == activity) front = null;
            }
        });
    }

    public static class B {
        private final Context context;
        private String tag = "default_float_window_tag";
        private View view;
        private int width = -2, height = -2, x, y, moveType = 2, cancelSize, parentHeight;
        private long duration = 300;
        private TimeInterpolator interpolator;
        private boolean showInFiltered;
        private List<Class<?>> filterClasses = Arrays.asList();

        private B(Context context) {
            this.context = context;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setView(int layoutId) {
            this.view = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setHeight(int height) {
            this.height = height;
            return this;
        }

        /** x as a fraction of the screen width. */
        public B setX(int screenType, float ratio) {
            // screenType is ignored here, so the ratio is always of the screen width, while
            // FloatWindow uses screenType to choose between width and height.
            this.x = (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            // The slide margins are ignored in this stub, so a type-3 window slides flush to the
            // screen edge, while FloatWindow keeps those margins from the edges.
            this.moveType = moveType;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        /** show false: shown over every activity but these; true: over these only. */
        public B setFilter(boolean show, Class<?>... activities) {
            this.showInFiltered = show;
            this.filterClasses = Arrays.asList(activities);
            return this;
        }

        public B setDesktopShow(boolean show) {
            // Ignored in this stub, so the window never shows over the home screen or other apps,
            // while FloatWindow shows it there when show is true.
            return this;
        }

        public B setCancelParam2(int size) {
            this.cancelSize = size;
            return this;
        }

        public B setParentHeight(int height) {
            this.parentHeight = height;
            return this;
        }

        public void build() {
            FloatWindow w = new FloatWindow(this);
            windows.put(tag, w);
            track(context);
            if (front != null) {
                w.follow(front);
            }
        }
    }
}
