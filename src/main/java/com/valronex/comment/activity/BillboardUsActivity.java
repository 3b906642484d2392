/*
 * Lists comment entries passed in as JSON through the intent and drives video playback as the list
 * scrolls. initData parses the "data" extra into the list before initAdapter builds the GodAdapter
 * and the layout manager, both of which the scroll listener reads, so that order must hold.
 * Scroll-driven playback updates are skipped while mFull is true, which onConfigurationChanged
 * sets in landscape. The toolbar's right button opens PublishActivity, and shared playback is
 * paused, released or taken out of window full screen through GSYVideoManager.
 */
package com.valronex.comment.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import chat.valronex.base.widget.NoDataRecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valronex.comment.R;
import com.valronex.comment.adapter.GodAdapter;
import com.valronex.comment.adapter.GodAdapterHelper;
import com.valronex.comment.bean.GodCommentBean;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.utils.JsonUtil;
import com.valronex.common.widget.MyToolTitle;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BillboardUsActivity extends BaseActivity {
    private MyToolTitle toolbar;
    private NoDataRecyclerView recyclerview;
    private LinearLayoutManager linearLayoutManager;
    private GodAdapter adapter;
    /**
     * Backing list handed to GodAdapter; parsed items are added to this same instance rather than
     * replacing it, so the adapter sees them.
     */
    private List<GodCommentBean> list = new ArrayList<>();
    private int type;

    @Override
    protected void initView() {
        setContentView(R.layout.comment_activity_billboard_us);
        toolbar = findViewById(R.id.toolbar);
        recyclerview = findViewById(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getIntExtra("type", -1);
        String data = getIntent().getStringExtra("data");
        // A missing extra, or JSON that parses to null, leaves the list empty, and the adapter is
        // still built over it.
        if (data != null) {
            // The anonymous TypeToken subclass keeps the generic type List<GodCommentBean> at
            // runtime, so the JSON array is parsed into beans rather than untyped maps.
            Type typeList = new TypeToken<List<GodCommentBean>>() {
            }.getType();
            List<GodCommentBean> mlist = JsonUtil.<List<GodCommentBean>>fromJson(data, typeList);
            if (mlist != null) list.addAll(mlist);
        }
        initAdapter();
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setListener(new MyToolTitle.IToolbarClickListener() {
            @Override
            public void rightClick(View v) {
                Intent intent = new Intent(BillboardUsActivity.this, PublishActivity.class);
                startActivity(intent);
            }
        });
        recyclerview.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem;
            int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // While mFull is true the helper gets no scroll updates; otherwise it receives the
                // visible range and its span, for example first 3 and last 6 give a span of 3.
                if (!mFull)
                    adapter.getScrollCalculatorHelper().onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);

                // If the playing item has left the visible range, for example position 2 while
                // items 4 to 8 are shown, playback is paused and the position is reset to -1, so
                // this check stays quiet until something plays again.
                int last = adapter.getScrollCalculatorHelper().getPlayPosition();
                if (last >= 0) {
                    if (last < firstVisibleItem || last > lastVisibleItem) {
                        GSYVideoManager.onPause();
                        adapter.getScrollCalculatorHelper().setPlayPosition(-1);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Forwards every scroll state change to the same helper that tracks the playing
                // position.
                adapter.getScrollCalculatorHelper().onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    private void initAdapter() {
        adapter = new GodAdapter(this, list, new GodAdapterHelper.OnItemNumberChangener() {
            @Override
            public void change() {
                // Each time the adapter reports that its item count changed, the wrapper's no-data
                // check runs again.
                recyclerview.isShowNoData();
            }
        });
        // Stored in a field because the scroll listener reads the first and last visible positions
        // from it.
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
    }

    /**
     * 横屏处理相关
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape counts as full screen; any other orientation clears the flag.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
    }

    private boolean mFull = false;

    @Override
    public void onBackPressed() {
        // If a video is in window full screen, back leaves full screen instead of closing the
        // activity.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses shared playback while the activity is not in front.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all players when the screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
