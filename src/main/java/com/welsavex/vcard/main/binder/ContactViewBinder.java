/*
 * Adapter piece that inflates a contact row and fills its two text views from a CardItemSummary.
 * onCreateViewHolder builds the holder, and onBindViewHolder writes the item's display name and
 * phone summary into it.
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
import app.vcard.model.CardItemSummary;

public class ContactViewBinder extends BaseListAdapter
{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item)
    {
        // Both casts throw ClassCastException unless every item is a CardItemSummary and the
        // holder came from onCreateViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        CardItemSummary contact = (CardItemSummary) item;
        holder.nameTv.setText(contact.getDisplayName());
        holder.numTv.setText(contact.getPhoneSummary());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent)
    {
        // Inflating with attachToRoot false applies the parent's layout params but leaves
        // attaching the view to the RecyclerView.
        View view = inflater.inflate(R.layout.contact_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the row's two text views. Its constructor only calls super, and
     * ContactViewBinder$ViewHolder_ViewBinding assigns the fields, so they are null until that
     * binding has run.
     */
    static class ViewHolder extends ItemViewHolder
    {
        public TextView nameTv;
        public TextView numTv;

        public ViewHolder(View itemView)
        {
            super(itemView);
        }
    }
}
