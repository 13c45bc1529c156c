// Stand-in for the Ooyala player SDK's OoyalaPlayerLayoutController: ties a player to its layout
// and shows the player's state there ("PLAYING <embed code>"). Written from its callers.
package com.ooyala.android.ui;

import com.ooyala.android.OoyalaPlayer;
import com.ooyala.android.OoyalaPlayerLayout;

import java.util.Observable;
import java.util.Observer;

public class OoyalaPlayerLayoutController implements Observer {

    private final OoyalaPlayerLayout layout;
    private final OoyalaPlayer player;
    private boolean fullscreenButtonShowing = true;

    public OoyalaPlayerLayoutController(OoyalaPlayerLayout layout, OoyalaPlayer player) {
        this.layout = layout;
        this.player = player;
        player.addObserver(this);
        show();
    }

    public OoyalaPlayer getPlayer() {
        return player;
    }

    public void setFullscreenButtonShowing(boolean showing) {
        fullscreenButtonShowing = showing;
    }

    @Override
    public void update(Observable observable, Object data) {
        layout.post(this::show);
    }

    private void show() {
        String code = player.getEmbedCode();
        layout.getStatusView().setText(code == null ? "" : player.getState() + " " + code);
    }
}
