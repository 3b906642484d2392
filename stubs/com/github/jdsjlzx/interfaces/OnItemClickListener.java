// Stand-in for LRecyclerView's com.github.jdsjlzx.interfaces.OnItemClickListener: a tap on an item of the
// wrapped adapter, with its position in that adapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
