/*
 * Lists pairs of library name and licence text, both read once from string-array resources when
 * the adapter is built. The row count comes from the names array alone, and each position indexes
 * both arrays, so the two arrays must hold the same number of entries in matching order.
 */
package com.pk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pk.App;
import com.pk.R;

/**
 * The libraries the app is built with and their licences, from the acknowledgement arrays.
 */
public class AcknowledgementAdapter extends RecyclerView.Adapter<AcknowledgementAdapter.ViewHolder> {

    /**
     * Field initialisers call App.get(), so the adapter can only be built after the application
     * exists.
     */
    private final String[] names = App.get().getResources().getStringArray(R.array.acknowledgement_names);
    private final String[] licenses = App.get().getResources().getStringArray(R.array.acknowledgement_licenses);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_acknowledgement, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(names[position]);
        holder.license.setText(licenses[position]);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView license;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.label_name);
            license = itemView.findViewById(R.id.label_license);
        }
    }
}
