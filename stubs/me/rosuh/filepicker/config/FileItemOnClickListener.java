// Stand-in for AndroidFilePicker's me.rosuh.filepicker.config.FileItemOnClickListener: hears taps on
// the file list's rows (child click: the row's check box).
package me.rosuh.filepicker.config;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface FileItemOnClickListener {
    void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position);

    void onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position);

    void onItemChildClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position);
}
