/*
 * Shows a full-width grid of icon-and-label choices, anchored to the bottom of the screen by
 * default, and reports which item was tapped. A Builder collects the context, item list, gravity,
 * cancel flag and click callback. build() or show() passes that Builder to the private
 * constructor, and onCreate reads it in a fixed order: layout, window attributes, view lookup,
 * adapter, then listener. Each tap passes the dialog, the GridBean at that position and the
 * position to the callback, then dismisses the dialog.
 */
package com.valronex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.common.R;
import com.valronex.common.base.adapter.AbAdapter;
import com.valronex.common.base.adapter.AbViewHolder;
import com.valronex.common.utils.StringUtil;

import java.util.List;

/**
 * 网格选择
 */
public class DialogGrid extends Dialog {

    private Builder builder;
    private GridView gridview;

    /**
     * The Builder is kept by reference, so the values onCreate reads are the ones the Builder
     * holds when the dialog is first shown.
     */
    private DialogGrid(Builder builder) {
        super(builder.context, R.style.common_Custom_Progress);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run first because initView looks up the grid in that layout, and
        // initData and initListener both use the gridview field that initView fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_grid);
        initWindowParams();
        initView();
        initData();
        initListener();
    }


    /**
     * dialog setting
     */
    private void initWindowParams() {

        Window window = this.getWindow();
        // One canceled flag drives both outside-touch and back-key cancelling, so the two cannot
        // be set separately.
        this.setCanceledOnTouchOutside(builder.canceled);//点击dialog外是否消失
        this.setCancelable(builder.canceled);//点击回退是否消失
        window.setGravity(builder.gravity);//显示位置
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window spans the full screen width and grows only as tall as the grid needs.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void initView() {
        gridview = (GridView) findViewById(R.id.gridview);

    }

    private void initData() {
        AbAdapter adapter = new AbAdapter<GridBean>(builder.context, builder.list, R.layout.common_item_grid) {
            @Override
            public void convert(AbViewHolder viewHolder, GridBean gridBean, int position) {

                TextView tv_name = viewHolder.getView(R.id.tv_name);
                ImageView iv_head = viewHolder.getView(R.id.iv_head);

                // The icon comes from the integer resource id in getLocalImageUrl(); imageUrl is
                // not read here.
                tv_name.setText(StringUtil.showName(gridBean.getName()));
                iv_head.setImageResource(gridBean.getLocalImageUrl());

            }
        };
        gridview.setAdapter(adapter);
    }

    private void initListener() {

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback runs only for a valid index: with 3 items, positions 0 to 2 satisfy
                // 2 >= position and anything larger is skipped, but the dialog is dismissed either
                // way.
                if (builder.list.size() - 1 >= position) {
                    builder.iClickListener.click(DialogGrid.this, builder.list.get(position), position);
                }
                dismiss();
            }
        });


    }


    public static class Builder {
        private Context context;

        private int gravity = Gravity.BOTTOM;
        private boolean canceled = true;
        private List<GridBean> list;
        private IClickListener iClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder list(List<GridBean> list) {//添加list
            this.list = list;
            return this;
        }

        public Builder ClickListener(IClickListener iClickListener) {
            this.iClickListener = iClickListener;
            return this;
        }


        public Builder Gravity(int gravity) {//设置显示位置
            this.gravity = gravity;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceled) {//设置点击返回键是否可取消
            this.canceled = canceled;
            return this;
        }

        /**
         * build() returns the dialog unshown so the caller can keep a reference to it; show()
         * creates and shows a new instance in one call and returns nothing.
         */
        public DialogGrid build() {
            return new DialogGrid(this);
        }

        public void show() {
            new DialogGrid(this).show();
        }
    }

    public interface IClickListener {
        void click(Dialog dialog, GridBean bean, int i);
    }

    public static class GridBean {

        private int localImageUrl;
        private String imageUrl;
        private String name;

        public GridBean(int localImageUrl, String name) {
            this.localImageUrl = localImageUrl;
            this.name = name;
        }

        public GridBean(String imageUrl, String name) {
            this.imageUrl = imageUrl;
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getLocalImageUrl() {
            return localImageUrl;
        }

        public void setLocalImageUrl(int localImageUrl) {
            this.localImageUrl = localImageUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
