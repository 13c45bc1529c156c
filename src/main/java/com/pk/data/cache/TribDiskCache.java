/*
 * Disk cache for the image loader. Each URL maps to a file under files/images, named by the hex
 * form of the URL's hashCode, and ImagesTable records which names are in use. exists() and
 * cacheFile() add the name to the table and remove() drops it. cleanup() marks for deletion each
 * file whose name the table no longer holds.
 */
package com.pk.data.cache;

import android.content.Context;

import com.pk.data.cache.table.ImagesTable;

import java.io.File;
import java.io.IOException;

import papyrus.warhol.DiskCache;

import timber.log.Timber;

public class TribDiskCache implements DiskCache {

    private String rootPath;

    public TribDiskCache(Context context) {

        rootPath = String.format("%s/images", context.getFilesDir().getAbsolutePath());

        File checker = new File(rootPath);

        if (! checker.exists())
            //noinspection ResultOfMethodCallIgnored
            checker.mkdirs();
    }

    private String id(String url) {

        // Example: a URL whose hashCode is 255 maps to "ff" and one whose hashCode is -1 maps to
        // "ffffffff"; two URLs with equal hashCodes share one file.
        return Integer.toHexString(url.hashCode());
    }

    private File file(String url) {

        return new File(String.format("%s/%s", rootPath, id(url)));
    }

    @Override public boolean exists(String url) {

        boolean cached = url != null && file(url).exists();

        if (cached) {

            Timber.wtf("Found %s in disk cache", url);

            // Recording the hit keeps the file from being removed by cleanup().
            ImagesTable.get().insert(id(url));
        }

        return cached;
    }

    @Override public File cacheFile(String url) {

        File file = file(url);

        if (! file.exists())
            try { //noinspection ResultOfMethodCallIgnored
                file.createNewFile(); }
            catch (IOException e) { e.printStackTrace(); }

        ImagesTable.get().insert(id(url));

        return file;
    }

    public void remove(String image) {

        // A null URL was never cached, as in exists().
        if (image != null) ImagesTable.get().delete(id(image));
    }

    public void cleanup() {

        File root = new File(rootPath);

        for (File image : root.listFiles()) {

            Timber.wtf(image.getName());

            // Deletion waits until the JVM exits, and only names missing from ImagesTable are
            // marked.
            if (! ImagesTable.get().contains(image.getName()))
                //noinspection ResultOfMethodCallIgnored
                image.deleteOnExit();
        }
    }
}
