/*
 * Bottom sheet dialog that offers six share targets in a horizontal RecyclerView and reports the
 * chosen one to the OnShareStateChangener passed to the constructor. onCreate sets the layout
 * first, then the window size, looks up the views, builds the item list and adapter, and only then
 * attaches the listeners, which need the adapter to exist. A tap on an item passes the dialog, the
 * SharePoster view from the layout and the item position to the callback, which may be null; the
 * dialog does not dismiss itself on a share. The cancel text and the root view both dismiss the
 * dialog.
 */
package com.valronex.comment.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valronex.comment.R;
import com.valronex.comment.adapter.ShareAdapter;
import com.valronex.common.widget.DialogGrid;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener
{
    private TextView tv_cancel;
    private List<DialogGrid.GridBean> list=new ArrayList<>();
    private ShareAdapter adapter;
    private RecyclerView recyclerview;
    private Context context;
    private View root;
    /**
     * Found in the dialog layout and passed to the share callback with each item tap.
     */
    private SharePoster poster;

    public ShareDialog(Context context, OnShareStateChangener changener)
    {
        super(context, R.style.common_Custom_Progress);
        this.context=context;
        this.changener=changener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before initView, because findViewById only finds views once the content view is
        // set.
        setContentView(R.layout.comment_dialog_share);
        initWindowParams();
        initView();
        initData();
        initListener();
    }

    private void initWindowParams()
    {
        Window win = getWindow();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Anchors the dialog at the bottom; the width and height set below make it span the screen
        // width and wrap its content.
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }

    private void initView()
    {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        poster = (SharePoster) findViewById(R.id.poster);
        root = findViewById(R.id.root);
    }

    private void initData()
    {
        int[] ints=new int[]{R.mipmap.comment_share_friend,
                R.mipmap.comment_share_circle,
                R.mipmap.comment_share_wechat,
                R.mipmap.comment_share_wechat_circle,
                R.mipmap.comment_share_qq,
                R.mipmap.comment_share_qqzone};
        // Labels match the icon array by index, so both arrays must stay the same length and
        // order; a shorter label array would throw in the loop.
        String[] strings=new String[]{"快信好友","快友圈","微信","朋友圈","QQ","QQ空间"};
        for (int i = 0; i <ints.length ; i++)
        {
            DialogGrid.GridBean gb=new DialogGrid.GridBean(ints[i],strings[i]);
            // The list field is appended to, so each onCreate call adds six more entries to the
            // same list.
            list.add(gb);
        }
        // The adapter is created here, before initListener attaches its item click listener, which
        // would fail on a null adapter.
        initAdapter();

    }

    private void initAdapter()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new ShareAdapter(R.layout.comment_item_share, list);
        recyclerview.setAdapter(adapter);
    }

    private void initListener()
    {
        tv_cancel.setOnClickListener(this);
        root.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // position is the index in the list built in initData, so 0 is the first icon and
                // label; the callback decides whether to dismiss.
                if(changener!=null)changener.share(ShareDialog.this,poster, position);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // A tap on the root view closes the dialog, as the cancel text does; isShowing() guards
        // against dismissing a dialog that is not shown.
        if (id == R.id.root)
        {
            if(isShowing())dismiss();
        }
        else if (id == R.id.tv_cancel)
        {
            if(isShowing())dismiss();
        }
    }

    private OnShareStateChangener changener;
    public interface OnShareStateChangener {
        void share(ShareDialog dialog, SharePoster poster, int position);
    }

}
