/*
 * Callback pair for list item taps, each given only the item's integer position.
 */
package com.valronex.mine.listener;

//列表项点击监听
public interface RecycleViewItemListener {

    void onItemClick(int position);

    boolean onItemLongClick(int position);


}
