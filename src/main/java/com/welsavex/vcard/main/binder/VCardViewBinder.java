/*
 * Adapter piece that shows one VCardItem per row and reports row taps. onBindViewHolder fills the
 * name, the phones and an optional description, then tags the row view with its item. onClick
 * reads that tag back and hands the item to the listener passed to the constructor. The adapter
 * itself is the single click listener for every row.
 */
package com.welsavex.vcard.main.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a1219428434.egk.R;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.vcard.model.VCardItem;

public class VCardViewBinder extends BaseListAdapter implements View.OnClickListener
{
	public VCardViewBinder(ItemCallback<VCardItem> listener) {
		super(listener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
		ViewHolder holder = (ViewHolder) viewHolder;
		VCardItem vCard = (VCardItem) item;
		// label is passed to getDisplayName and stays null unless a caller sets the public field.
		holder.nameTv.setText(vCard.getDisplayName(this.label));
		holder.numTv.setText(vCard.getCachePhones());
		// The description row is hidden when the extra info is empty; getCacheMoreInfo() must not
		// return null here.
		holder.descTv.setVisibility(vCard.getCacheMoreInfo().length() != 0 ? View.VISIBLE : View.GONE);
		holder.descTv.setText(vCard.getCacheMoreInfo());
		// Rebinding a recycled row overwrites the tag, so a click reports the item the row
		// currently shows.
		holder.itemView.setTag(vCard);
		holder.itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Relies on onBindViewHolder having stored a VCardItem as the tag.
		VCardItem item = (VCardItem) view.getTag();
		this.listener.accept(item);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.vcard_item, parent, false);
		return new ViewHolder(view);
	}

	public static class ViewHolder extends ItemViewHolder
	{
		public TextView nameTv;
		public TextView numTv;
		public TextView descTv;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public String label;
}
