// Stand-in for the Ooyala IMA ads manager: keeps the ad tag URL and its parameters for the
// player's pre-roll. The stand-in player plays no ads. Written from its callers.
package com.ooyala.android.imasdk;

import com.ooyala.android.OoyalaPlayer;

import java.util.HashMap;
import java.util.Map;

public class OoyalaIMAManager {

    private final OoyalaPlayer player;
    private String adUrlOverride;
    private final Map<String, String> adTagParameters = new HashMap<>();

    public OoyalaIMAManager(OoyalaPlayer player) {
        this.player = player;
    }

    public void setAdUrlOverride(String url) {
        adUrlOverride = url;
    }

    public String getAdUrlOverride() {
        return adUrlOverride;
    }

    public void setAdTagParameters(Map<String, String> parameters) {
        adTagParameters.clear();
        if (parameters != null) adTagParameters.putAll(parameters);
    }

    public Map<String, String> getAdTagParameters() {
        return adTagParameters;
    }
}
