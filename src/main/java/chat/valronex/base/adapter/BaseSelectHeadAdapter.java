/*
 * Binds a list of items into the select-head row layout, leaves each row's view setup to
 * subclasses through convert, and sends taps on a whole row to one optional listener.
 * onBindViewHolder reads the item at the bound position, calls convert with the holder and
 * position, then installs a click listener that holds both. The list is held by reference, so
 * callers that change it must notify the adapter themselves.
 */
package chat.valronex.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.valronex.base.R;
import chat.valronex.base.adapter.viewholder.BaseSelectHeadViewHolder;

import java.util.List;

public abstract class BaseSelectHeadAdapter<T> extends RecyclerView.Adapter<BaseSelectHeadViewHolder> {

    public Context context;

    public List<T> list;

    private ItemHeadClickener itemHeadClickener;

    public BaseSelectHeadAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseSelectHeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_item_select_head, parent, false);
        return new BaseSelectHeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseSelectHeadViewHolder holder, final int position) {

        // The item is fetched here so the click callback reports the object that sat at this
        // position when the row was bound.
        final T t = list.get(position);

        convert(holder, position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after rows are bound
                // still receives taps from those rows.
                if (itemHeadClickener != null) {
                    itemHeadClickener.headClickener(v, position, t);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    public void setItemHeadClickener(ItemHeadClickener itemHeadClickener) {
        this.itemHeadClickener = itemHeadClickener;
    }

    /**
     * Subclasses fill the row's views; they receive only the position and read the item from list
     * themselves.
     */
    protected abstract void convert(BaseSelectHeadViewHolder holder, int position);

    public interface ItemHeadClickener<T> {
        void headClickener(View view, int position, T t);
    }
}
