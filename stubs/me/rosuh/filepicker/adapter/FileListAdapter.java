// Stand-in for AndroidFilePicker's me.rosuh.filepicker.adapter.FileListAdapter: the rows of one folder,
// each a check box (child click) and the file's name.
package me.rosuh.filepicker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.FileItemOnClickListener;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<FileItemBeanImpl> items = new ArrayList<>();
    private final FileItemOnClickListener listener;

    public FileListAdapter(FileItemOnClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<FileItemBeanImpl> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public FileItemBeanImpl getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setPadding(24, 24, 24, 24);
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        row.addView(new CheckBox(parent.getContext()));
        row.addView(new TextView(parent.getContext()));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FileItemBeanImpl item = items.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        CheckBox box = (CheckBox) row.getChildAt(0);
        box.setVisibility(item.isDir() ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
        box.setChecked(item.isChecked);
        ((TextView) row.getChildAt(1)).setText(item.isDir() ? item.getFileName() + "/" : item.getFileName());
        row.setOnClickListener(v -> listener.onItemClick(this, v, holder.getAdapterPosition()));
        row.setOnLongClickListener(v -> {
            listener.onItemLongClick(this, v, holder.getAdapterPosition());
            return true;
        });
        box.setOnClickListener(v -> listener.onItemChildClick(this, v, holder.getAdapterPosition()));
    }
}
