package app.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class ItemViewHolder extends RecyclerView.x {
    public ItemViewHolder(View itemView) {
        super(itemView);
        // Binding runs here against itemView, so subclass view fields are set by the time super
        // returns.
        ButterKnife.a(this, itemView);
    }

}
