/*
 * Wraps a horizontal RecyclerView between two image buttons: the left one jumps the list back to
 * its first item and the right one jumps to its last. The layout is inflated and its views looked
 * up before the layout manager and click listeners are attached. The adapter passed to setAdapter
 * is kept in a field so the right button can read its item count.
 */
package chat.valronex.base.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import chat.valronex.base.R;

public class SelectHeadRecyclerView extends RelativeLayout {
    private Context mContext;
    private ImageView iv_base_head_left;
    private ImageView iv_base_head_right;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private RecyclerView.Adapter adapter;

    public SelectHeadRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * The order matters: initData and initListener use the views that initView looks up, and both
     * click listeners use the manager created in initData.
     */
    public SelectHeadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        View.inflate(mContext, R.layout.base_layout_select_head_recycler, this);
        iv_base_head_left = findViewById(R.id.iv_base_head_left);
        iv_base_head_right = findViewById(R.id.iv_base_head_right);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initData() {
        // Horizontal and not reversed, so position 0 sits at the start edge, where the left button
        // scrolls to.
        manager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(manager);

    }

    private void initListener() {

        iv_base_head_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.scrollToPositionWithOffset(0,0);
            }
        });

        iv_base_head_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until setAdapter has been called. The last index is the item count
                // minus one, so 12 items scroll to position 11, aligned to the start edge by the
                // zero offset.
                if (adapter != null) {
                    Log.d("SelectHeadRecyclerView", "adapter.getItemCount() = " + adapter.getItemCount());
                    manager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);

    }
}
