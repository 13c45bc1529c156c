/*
 * Lists push notification tags as switch rows whose on state mirrors membership in PushTags.
 * Toggling a switch adds or removes the tag, records analytics for the location tag and reports
 * the change through the Callback. Turning on the current-location tag needs both fine and coarse
 * location permissions, and when they are missing the Callback is asked to request them and the
 * result arrives later.
 */
package com.pk.ui.adapter;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.synevo.iface.IPermissionRequester;
import com.pk.App;
import com.pk.data.cache.PushTags;
import com.pk.data.model.UATag;
import com.pk.ui.view.SettingsSwitchView;
import com.pk.util.Analytics;

import java.util.List;

public class PushSettingsAdapter extends RecyclerView.Adapter<PushSettingsAdapter.ViewHolder> {

    public interface Callback {

        /**
         * Called when the user toggles the current location tag on
         * without having the location permissions.
         */
        void requestLocationPermissions(IPermissionRequester callback);

        /**
         * Called when a switch is toggled.
         */
        void onTagSwitched();
    }

    /**
     * The list is kept as given, so later changes to it only show once the caller notifies this
     * adapter.
     */
    List<UATag> tags;
    Callback callback;

    public PushSettingsAdapter(List<UATag> tags, Callback callback) {
        this.tags = tags;
        this.callback = callback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SettingsSwitchView switchView;

        public ViewHolder(SettingsSwitchView itemView) {
            super(itemView);
            switchView = itemView;
        }

        public void bind(UATag tag, boolean isFirst) {
            // The title is HTML and is converted to plain text for the switch label.
            switchView.bind(Html.fromHtml(tag.title).toString(), PushTags.contains(tag),
                    new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // onTagSwitched below runs after every toggle, including while the location
                    // tag is only waiting for permission; a later grant calls it again.
                    if (isChecked) {
                        if (tag.isCurrentLocation()) {
                            // Both permissions must already be held; if either is missing, the tag
                            // is not added until the request below is answered.
                            if (App.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
                                    App.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                Analytics.trackCurrentLocationToggled(true);
                                PushTags.add(tag);
                            } else {
                                callback.requestLocationPermissions(new IPermissionRequester() {
                                    @Override
                                    public void onPermissionsGranted(int requestCode, List<String> permissions) {
                                        // The tag is added only if both permissions are in the
                                        // granted list; otherwise nothing happens here.
                                        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) &&
                                                permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                            Analytics.trackConfigureLocation(true);
                                            PushTags.add(tag);
                                            callback.onTagSwitched();
                                        }
                                    }

                                    @Override
                                    public void onPermissionsDenied(int requestCode, List<String> permissions) {
                                        // Unchecking the button runs this listener again with
                                        // isChecked false, which removes the tag, tracks the
                                        // location toggle as off and calls onTagSwitched once
                                        // more.
                                        Analytics.trackConfigureLocation(false);
                                        // If the user denies permission, toggle the switch state to "off"
                                        buttonView.setChecked(false);
                                    }
                                });
                            }
                        } else {
                            // No special handling for other tags, simply add to PushTags
                            PushTags.add(tag);
                        }
                    } else {
                        PushTags.remove(tag);
                        // Only the location tag has an analytics event for being switched off.
                        if (tag.isCurrentLocation()) {
                            Analytics.trackCurrentLocationToggled(false);
                        }
                    }
                    // Notify clients that a switch has been toggled.
                    callback.onTagSwitched();
                }
            });

            // Only the first row, at position 0, shows the top divider.
            switchView.displayTopDivider(isFirst);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new SettingsSwitchView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(tags.get(position), position == 0);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
