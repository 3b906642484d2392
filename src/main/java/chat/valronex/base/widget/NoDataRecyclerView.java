/*
 * Wraps a RecyclerView with an empty-state image and text inflated from one layout. Callers set
 * the layout manager and adapter through it, then call isShowNoData or updateView after data
 * changes, so the empty view shows only when the adapter has no items. Touching the list hides the
 * soft keyboard.
 */
package chat.valronex.base.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.valronex.base.R;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.base.adapter.BaseRecycleAdapter;
import com.valronex.common.utils.CommonUtils;

import java.util.List;

/**
 * 类描述： 带空布局的RecyclerView
 */
public class NoDataRecyclerView extends RelativeLayout {
    /**
     * Public, so callers can reach the inner views directly; initView assigns them during
     * construction.
     */
    public RecyclerView recyclerView;
    public ImageView iv_no_data;
    public TextView tv_data;
    public View view_no_data;

    private Context mContext;

    public NoDataRecyclerView(Context context) {
        // Delegates with null attributes, so both constructors inflate the views before wiring the
        // listener.
        this(context, null);
    }

    public NoDataRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initListeners();
    }

    private void initListeners() {
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                CommonUtils.hideSoftInput(BaseApplication.app, recyclerView);
                // Returning false lets the RecyclerView still scroll and handle the touch.
                return false;
            }
        });
    }

    private void initView() {
        View.inflate(mContext, R.layout.base_layout_no_data_recycler, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        view_no_data = findViewById(R.id.view_no_data);
        tv_data = (TextView) findViewById(R.id.tv_data);
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    public void setHasFixedSize(boolean b) {
        recyclerView.setHasFixedSize(b);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }


    public void isShowNoData() {
        // An adapter must be set first; the empty view is shown exactly when the item count is 0.
        int itemCount = recyclerView.getAdapter().getItemCount();
        view_no_data.setVisibility(itemCount > 0 ? GONE : VISIBLE);
    }

    public void setNoData(@DrawableRes int res, String txt) {
        iv_no_data.setImageResource(res);
        tv_data.setText(txt + "");
    }

    public void updateView(List list, BaseRecycleAdapter adapter) {
        // Notifies the adapter before counting, so the empty view reflects the new data.
        adapter.notifyDataSetChanged();
        isShowNoData();
    }
}
