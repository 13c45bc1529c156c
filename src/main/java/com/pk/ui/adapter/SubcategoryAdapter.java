/*
 * Lists a menu category followed by its subcategories in a drawer and highlights the selected row.
 * Tapping a different row moves the highlight and reports the chosen item, and every tap closes
 * the drawer.
 */
package com.pk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.model.MenuItem;

public class SubcategoryAdapter extends RecyclerView.Adapter<SubcategoryAdapter.ViewHolder> {

    MenuItem parent;
    /**
     * Adapter position of the highlighted row; row 0, the parent category itself, is selected at
     * first.
     */
    int currentPosition = 0;
    Callback callback;

    public interface Callback {
        void onCategoryChanged(MenuItem item);
        void closeDrawer();
    }

    public SubcategoryAdapter(MenuItem item, Callback callback) {
        parent = item;
        this.callback = callback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
        }

        public void bind(MenuItem item) {
            label.setText(Html.fromHtml(item.title));
            // The highlight is decided at bind time, so changing the selection needs both the old
            // and the new row rebound.
            if (currentPosition == getAdapterPosition()) {
                label.setBackgroundColor(Res.color(R.color.grayish_light));
            } else {
                label.setBackgroundColor(Res.color(android.R.color.transparent));
            }
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() != currentPosition) {
                        // The old row is refreshed and the callback told before currentPosition
                        // moves and the new row is refreshed; tapping the row that is already
                        // selected only closes the drawer.
                        notifyItemChanged(currentPosition);
                        callback.onCategoryChanged(item);
                        currentPosition = getAdapterPosition();
                        notifyItemChanged(currentPosition);
                    }
                    callback.closeDrawer();
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subcategory, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position == 0) { //first item is the parent category itself
            holder.bind(parent);
        } else {
            // Children are shifted by one, so row 2 shows children.get(1).
            holder.bind(parent.children.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the parent, so a category with 3 children has 4 rows and one with none
        // still shows itself.
        return parent.children.size() + 1;
    }
}
