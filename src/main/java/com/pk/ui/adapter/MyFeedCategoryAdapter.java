/*
 * Binds each menu item to a SettingsSwitchView whose starting state is whether MyNewsPrefs
 * contains the item. Toggling the switch adds the item to MyNewsPrefs or removes it. Each holder
 * gets a view built in code rather than inflated, and only the first row shows a top divider.
 */
package com.pk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.pk.data.cache.MyNewsPrefs;
import com.pk.data.model.MenuItem;
import com.pk.ui.view.SettingsSwitchView;

import java.util.List;

/**
 * One switch per My News category: on when the category is in MyNewsPrefs; toggling adds or
 * removes it.
 */
public class MyFeedCategoryAdapter extends RecyclerView.Adapter<MyFeedCategoryAdapter.ViewHolder> {

    private final List<MenuItem> items;

    public MyFeedCategoryAdapter(List<MenuItem> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new SettingsSwitchView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position == 0 is worked out on every bind, so a recycled view that moves away from the
        // top has its divider turned off again.
        holder.bind(items.get(position), position == 0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final SettingsSwitchView switchView;

        public ViewHolder(SettingsSwitchView itemView) {
            super(itemView);
            switchView = itemView;
        }

        void bind(final MenuItem item, boolean isFirst) {
            // The title is HTML-decoded to plain text. The listener captures this bind's item, so
            // a recycled holder changes MyNewsPrefs for the item it now shows, not for its
            // previous one.
            switchView.bind(Html.fromHtml(item.title).toString(), MyNewsPrefs.contains(item),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                MyNewsPrefs.add(item);
                            } else {
                                MyNewsPrefs.remove(item);
                            }
                        }
                    });
            switchView.displayTopDivider(isFirst);
        }
    }
}
