/*
 * Base for MultiType item binders that can hold one ItemCallback, which subclasses may call with
 * an item's data.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

public abstract class BaseListAdapter<DATA, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<DATA, VH> {
    /**
     * Stays null when the no-argument constructor is used, so it must be checked before calling
     * accept.
     */
    public ItemCallback<DATA> listener;

    public BaseListAdapter() {
    }

    public BaseListAdapter(ItemCallback<DATA> listener) {
        this.listener = listener;
    }

    public interface ItemCallback<DATA> {
        void accept(DATA data);
    }
}
