/*
 * Runs one image task off the main thread: it shows the placeholder first, then decodes the source
 * in two passes, bounds and then pixels, so the target can choose a sample size, and hands the
 * EXIF-rotated bitmap to the target. Non-file sources go through the disk cache, reading a cached
 * copy on a hit or letting the decode write one on a miss. An IOException falls back to the task's
 * error drawable, or else the global default unless the task skips errors.
 */
package papyrus.warhol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class ImageLoader extends AsyncTask<Void, Void, Void> {
	
	/**
	 * One Options object is reused by every decode pass of this loader, so inJustDecodeBounds must
	 * be set before each pass.
	 */
	private BitmapFactory.Options options;
	private TaskRef task;
	
	public ImageLoader(TaskRef task) {
		this.options = new BitmapFactory.Options();
		this.task = task;
		// Registering with the task lets TaskRef.cancel stop this loader and lets the target
		// record the task.
		task.setLoader(this);
	}
	
	@Override
	protected void onPreExecute() {
		// Only drawable placeholders can be shown; this runs on the main thread before the
		// background work starts.
		if (task.placeholder != null && task.placeholder instanceof DrawableSource) {
			task.target.setPlaceholder(((DrawableSource) task.placeholder).resID);
		}
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			// Files are already local, so they skip the cache.
			if (Warhol.diskCache() != null && !(task.source instanceof FileSource)) {
				loadWithCache(task.source, task.target);
			} else {
				loadOrThrow(task.source, task.target);
			}
		} catch (IOException e) {
			if (task.error != null) {
				load(task.error, task.target);
			} else if (!task.skipError) {
				load(Warhol.defaultError(), task.target);
			}
		}
		return null;
	}
	
	private void load(final Source source, final Target target) {
		try {
			// A failing fallback is dropped, so the target then receives nothing.
			loadOrThrow(source, target);
		} catch (IOException ignore) {

		}
	}

    /**
     * Applies the EXIF orientation found at path, which may be a file source's "file://" key. An
     * empty path, unreadable EXIF or a flip orientation returns the bitmap unchanged.
     */
    public Bitmap rotate(String path, Bitmap source) {
        ExifInterface exif = null;
        if (!TextUtils.isEmpty(path)) {
            try {
                exif = new ExifInterface(path.startsWith("file://") ? path.substring(7) : path);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // A 90 or 270 degree turn swaps the sides, so a 400 by 300 bitmap becomes 300 by
                // 400.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        Matrix matrix = new Matrix();
                        matrix.postRotate(90);
                        source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        Matrix matrix2 = new Matrix();
                        matrix2.postRotate(180);
                        source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix2, true);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        Matrix matrix3 = new Matrix();
                        matrix3.postRotate(270);
                        source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix3, true);
                        break;
                    default:
                        break;
                }

            } catch (IOException e) {
                // no readable EXIF data, keep the bitmap as it is
            }
        }
        return source;
    }

    private void loadWithCache(final Source given, final Target target) throws IOException {
		if (given != null) {
			File cacheFile = null;
			String url = given.url();
			Source source = given;
			// On a hit the cached file is decoded instead; on a miss cacheFile stays set so the
			// second pass can write it.
			if (Warhol.diskCache().exists(url)) {
				source = new FileSource(Warhol.diskCache().cacheFile(url));
			} else {
				cacheFile = Warhol.diskCache().cacheFile(url);
			}
			// The bounds pass returns no bitmap but fills outWidth and outHeight, which
			// configureOptions reads to pick inSampleSize.
			options.inJustDecodeBounds = true;
			source.decodeImage(options, null);
			target.configureOptions(options);
			options.inJustDecodeBounds = false;
			Bitmap image = source.decodeImage(options, cacheFile != null ? new FileOutputSniffer(cacheFile) : null);
			if (image == null) {
				if (cacheFile != null) {
					// A failed decode leaves no usable cache file, so it is removed.
					cacheFile.delete();
				} else {
					// Likewise a cached file that no longer decodes, so the next load fetches again.
					((FileSource) source).file.delete();
				}
				throw new IOException("Bitmap loading Failed");
			}
			// Rotation uses the decoded source's key, so a cache hit reads EXIF from the cached
			// file.
			target.postImageLoaded(rotate(source.url(), image));
		}
	}
	
	private void loadOrThrow(final Source given, final Target target) throws IOException {
		if (given != null) {
			options.inJustDecodeBounds = true;
			given.decodeImage(options, null);
			target.configureOptions(options);
			options.inJustDecodeBounds = false;
			Bitmap shrunken =  given.decodeImage(options, null);
			if (shrunken == null) {
				throw new IOException("Bitmap loading Failed");
			}
            target.postImageLoaded(rotate(given.url(), shrunken));
		}
	}
}
