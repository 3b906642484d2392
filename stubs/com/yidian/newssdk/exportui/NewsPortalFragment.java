// Stand-in for the Yidian news SDK's com.yidian.newssdk.exportui.NewsPortalFragment (a content-service
// stand-in): the news service can't be had here, so the feed is empty and says so.
package com.yidian.newssdk.exportui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NewsPortalFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView empty = new TextView(inflater.getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无资讯");
        return empty;
    }
}
