// Stand-in for Nativo's NativoTracker (net.nativo.sdk.NativoTracker): keeps which ad each view of
// a list shows, as placement tracking would report it.
package net.nativo.sdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

public class NativoTracker {

    private final ViewGroup parent;
    private final WeakHashMap<View, NativoAdData> placements = new WeakHashMap<>();

    public NativoTracker(ViewGroup parent) {
        this.parent = parent;
    }

    public void startAdPlacementTrackingOnView(View view, NativoAdData ad) {
        placements.put(view, ad);
    }

    public NativoAdData adOnView(View view) {
        return placements.get(view);
    }
}
