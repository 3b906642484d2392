/*
 * Shows a list of strings in a dialog 70 percent of the screen wide, centered by default, and
 * reports which entry was tapped. The Builder gathers entries one at a time through add or all at
 * once through list, along with gravity, cancel flag and callback. onCreate inflates the layout at
 * that width, applies the window settings, finds the ListView, attaches an adapter over the list
 * and then the item-click listener. A tap passes the dialog, the string and its position to the
 * callback, then dismisses.
 */
package com.valronex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valronex.common.R;
import com.valronex.common.base.adapter.AbAdapter;
import com.valronex.common.base.adapter.AbViewHolder;
import com.valronex.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选择
 */
public class DialogList extends Dialog {

    private Builder builder;
    private ListView listView;

    private DialogList(Builder builder) {
        super(builder.context, R.style.common_Custom_Progress);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is applied through the content view's layout params rather than the window: on
        // a 1080-pixel screen, 1080 * 0.7 gives 756.
        int width = (int) (CommonUtils.getScreenWidth() * 0.7);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(builder.context).inflate(R.layout.common_dialog_list, null);
        setContentView(contentView, params);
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
        this.setCanceledOnTouchOutside(builder.canceled);//点击dialog外是否消失
        this.setCancelable(builder.canceled);//点击回退是否消失
        window.setGravity(builder.gravity);//显示位置，默认居中
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listview);
    }

    private void initData() {
        AbAdapter adapter = new AbAdapter<String>(builder.context, builder.list, R.layout.common_item_dialog_list) {
            @Override
            public void convert(AbViewHolder viewHolder, String s, int i) {

                TextView tv_name = viewHolder.getView(R.id.tv_name);

                // The string concatenation turns a null entry into the text null before it reaches
                // setText.
                tv_name.setText(s + "");

            }
        };
        listView.setAdapter(adapter);
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Out-of-range positions skip the callback but still dismiss the dialog; with two
                // entries, only positions 0 and 1 reach the callback.
                if (builder.list.size() - 1 >= position) {
                    builder.iClickListener.click(DialogList.this, builder.list.get(position), position);
                }
                dismiss();
            }
        });

    }


    public static class Builder {
        private Context context;

        private int gravity = Gravity.CENTER;
        private boolean canceled = true;
        private List<String> list;
        private IClickListener iClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The list is created on the first add. If list(...) was called earlier, add appends to
         * the caller's own list object. A later list(...) call replaces everything added so far.
         */
        public Builder add(String content) {
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(content);
            return this;
        }

        public Builder list(List<String> list) {//添加list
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


        public DialogList build() {
            return new DialogList(this);
        }

        public void show() {
            new DialogList(this).show();
        }
    }

    public interface IClickListener {
        void click(Dialog dialog, String item, int position);
    }

}
