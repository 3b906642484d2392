/*
 * Applies one shared look to an LRecyclerView: refresh and load-more progress styles, a pull
 * arrow, grey header and footer colours on transparent backgrounds, footer hint texts, and the
 * given layout manager.
 */
package chat.valronex.base.widget;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;

import chat.valronex.base.R;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class LRecyclerViewManager {
    /**
     * LRecyclerView设置header和footer
     */
    @SuppressLint("WrongConstant")
    public void setHeadAndFoot(LRecyclerView lRecyclerView, LinearLayoutManager layoutManager) {
        //默认下拉刷新
        lRecyclerView.setRefreshProgressStyle(23);
        //自定义下拉刷新
        lRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        lRecyclerView.setLoadingMoreProgressStyle(22);//默认

        //以下是个性化设置
        lRecyclerView.setHeaderViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, android.R.color.transparent);
        lRecyclerView.setFooterViewColor(R.color.common_text_color_808080, R.color.common_text_color_808080, android.R.color.transparent);
        // The three hints are for loading, for having reached the end of the list, and for a
        // network failure that can be retried by tapping.
        lRecyclerView.setFooterViewHint("拼命加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        lRecyclerView.setLayoutManager(layoutManager);

    }

}
