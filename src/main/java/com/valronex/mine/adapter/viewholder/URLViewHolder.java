package com.valronex.mine.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

/**
 * A circle post of a shared link: it shows only the common parts of the item (text, likes,
 * comments), so the stub stays empty.
 */
public class URLViewHolder extends CircleViewHolder {

    public URLViewHolder(View itemView) {
        super(itemView, CircleViewHolder.TYPE_URL);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
    }
}
