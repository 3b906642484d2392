// Stand-in for LRecyclerView's com.github.jdsjlzx.interfaces.OnNetWorkErrorListener.
package com.github.jdsjlzx.interfaces;

public interface OnNetWorkErrorListener {
    void reload();
}
