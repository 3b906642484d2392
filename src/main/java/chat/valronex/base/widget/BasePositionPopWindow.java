/*
 * Shows a list of text options in a popup placed at a touch point. The Builder collects labels
 * with click callbacks, optional icons and visibility, in insertion order. build() inflates one
 * row per entry and, when a touch view is given, listens to that view to remember the last raw
 * touch coordinates. showChoosePopupWindow places the popup at those coordinates, or at ones
 * passed in, flipping it up or left so it stays on screen. Picking a row runs its callback and
 * closes the popup.
 */
package chat.valronex.base.widget;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.valronex.base.R;
import chat.valronex.base.bean.PositionWindowBean;

import com.valronex.common.utils.CommonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按触摸位置弹出的选项列表 pop window
 */
public class BasePositionPopWindow extends BasePopWindow {


    private LinearLayout view_bg;
    private static final String TAG = "MyRelative";
    private View contentView;
    private Map<String, PositionWindowBean> dataMap;
    private View touchView;
    private Context context;
    /**
     * Screen coordinates of the last touch on touchView; they stay 0 until that view is touched.
     */
    private int downX = 0, downY = 0;

    private BasePositionPopWindow(Builder builder) {
        super(builder.context);
        context = builder.context;
        dataMap = builder.dataMap;
        touchView = builder.touchView;
        // initView must run before initData because addView appends rows to view_bg, which
        // initView looks up.
        initView();
        initData();
        Log.d(TAG, "BasePositionPopWindow: create");
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.base_layout_window, null);
        setContentView(contentView);
        view_bg = (LinearLayout) contentView.findViewById(R.id.view_bg);

    }

    private void initData() {
        addView();
        if (touchView != null) {
            // 记录最后一次触摸的屏幕坐标，用作弹出位置
            touchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // long-press handling still run.
                    return false;
                }
            });
        }

    }

    private void addView() {
        // Rows appear in the map's insertion order, which the Builder keeps by using a
        // LinkedHashMap.
        for (Map.Entry<String, PositionWindowBean> entry : dataMap.entrySet()) {
            final String key = entry.getKey();
            final PositionWindowBean value = entry.getValue();
            TextView child = (TextView) LayoutInflater.from(context).inflate(R.layout.base_layout_window_item, null, false);
            child.setText(key);
            int resource = value.getResource();
            // A resource of 0 means no icon; otherwise the drawable is placed left of the text
            // with 12 px spacing.
            if (resource != 0) {
                child.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(resource), null, null, null);
                child.setCompoundDrawablePadding(12);
            }
            child.setVisibility(value.getIsVisibility());
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives this popup, the clicked row and its label, and then
                    // the popup closes.
                    value.getOnItemClickener().onClick(BasePositionPopWindow.this, v, key);
                    dismiss();
                }
            });
            view_bg.addView(child);
        }

    }


    public static class Builder {


        private Context context;
        private Map<String, PositionWindowBean> dataMap;
        private View touchView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param view 要附着的view
         */
        public Builder touchView(View view) {
            touchView = view;
            return this;
        }


        public Builder addView(String key, OnItemClickener onClick) {

            // The map is created on the first addView; putting a label that already exists
            // replaces its entry but keeps its original position.
            if (dataMap == null) {
                dataMap = new LinkedHashMap<>();
            }
            dataMap.put(key, new PositionWindowBean(onClick));
            return this;
        }

        public Builder addView(String key, int resoures, int visible, OnItemClickener onClick) {

            if (dataMap == null) {
                dataMap = new LinkedHashMap<>();
            }
            dataMap.put(key, new PositionWindowBean(onClick, resoures, visible));
            return this;
        }

        public Builder addView(String key, OnItemClickener onClick, int resoures) {

            if (dataMap == null) {
                dataMap = new LinkedHashMap<>();
            }
            dataMap.put(key, new PositionWindowBean(onClick, resoures));
            return this;
        }


        public BasePositionPopWindow build() {
            return new BasePositionPopWindow(this);
        }


    }


    public void showChoosePopupWindow() {

        // Without a touch view there are no recorded coordinates, so nothing is shown.
        if (touchView == null) {
            return;
        }
        showLocation(touchView, downX, downY);
    }

    public void showChoosePopupWindow(View v, int x, int y) {
        showLocation(v, x, y);
    }


    private void showLocation(View v, int x, int y) {

        update();//更新pop参数
        int location[] = new int[2];
        int pop_height;
        int pop_width;
        // Measuring with zero specs (unspecified) gives the content's natural size, which the
        // placement below needs.
        contentView.measure(0, 0);
        pop_height = contentView.getMeasuredHeight();
        pop_width = contentView.getMeasuredWidth();

        // Example on a 1080 by 1920 screen with a popup 300 wide and 400 tall, touched at (900,
        // 1500): y is past 960, so the top becomes 1100; x is past 540, so the left becomes 600,
        // then 620 after the shift.
        if (y > CommonUtils.getScreenHeight() / 2) {
            //y轴在下面一半，pop要显示到上面一半
            location[1] = y - pop_height;
        } else {
            location[1] = y;
        }

        if (x > CommonUtils.getScreenWidth() / 2) {
            location[0] = x - pop_width;
        } else {
            location[0] = x;
        }
        location[0] += 20;//强制退一点

        //绝对位置，显示位置，x，y
        showAtLocation(v, Gravity.TOP | Gravity.START, location[0], location[1]);
    }

    public interface OnItemClickener {

        void onClick(BasePositionPopWindow basePopWindow, View view, String key);

    }


}
