/*
 * Keeps a downloaded splash overlay image on disk and remembers in Prefs the URL it came from.
 * set() ignores a URL equal to the stored one, deletes the file for an empty URL, or otherwise
 * loads the image in the background and writes it as a PNG before storing the URL. exists() checks
 * only the stored URL, not the file.
 */
package com.pk.data.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pk.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import papyrus.warhol.BackgroundTarget;
import papyrus.warhol.Warhol;

public class SplashOverlay {

    public static void set(final String sponsoredSplash) {

        // A null means no change, and a repeat of the stored URL needs no reload.
        if (sponsoredSplash == null || sponsoredSplash.equals(Prefs.splashUrl())) return;

        if (TextUtils.isEmpty(sponsoredSplash)) {

            file().delete();
            Prefs.splashUrl(sponsoredSplash);
        }
        else {

            Warhol.load(sponsoredSplash).skipError().into(new BackgroundTarget() {

                @SuppressWarnings("ResultOfMethodCallIgnored")
                @Override public void onImageLoaded(Bitmap bitmap) {

                    try {
                        bitmap.hasAlpha();
                        File f = file();
                        FileOutputStream fos = new FileOutputStream(f);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                        // The URL is stored only after the file is written, so an IOException
                        // keeps the old URL and a later call with the same URL tries again.
                        Prefs.splashUrl(sponsoredSplash);
                    }
                    catch (IOException e) {}
                }
            });
        }
    }

    public static boolean exists() {

        return ! TextUtils.isEmpty(Prefs.splashUrl());
    }

    public static File file() {

        return new File(String.format("%s/%s", App.get().getFilesDir().getAbsolutePath(), "splashOverlay"));
    }
}
