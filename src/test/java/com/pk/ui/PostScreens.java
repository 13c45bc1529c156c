package com.pk.ui;

import com.pk.App;
import com.pk.AppDriver;
import com.pk.ui.activity.MainActivity;

import static org.junit.Assert.assertTrue;

/** Steps the post-screen tests share. */
final class PostScreens {

    private PostScreens() {
    }

    /** The main screen once the station settings, which decide the drawer's items, are in. */
    static MainActivity main(AppDriver driver) {
        assertTrue("station settings", AppDriver.idleUntil(() -> App.get().getStation() != null));
        return Screens.main(driver);
    }
}
