/*
 * Image source for a local file, decoded straight from its absolute path; ImageLoader never routes
 * it through the disk cache.
 */
package papyrus.warhol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class FileSource extends Source {
	File file;
	
	public FileSource(File file) {
		super();
		this.file = file;
	}
	
	@Override
	public String url() {
		return String.format("file://%s", file.getAbsolutePath());
	}
	
	@Override
	public boolean isValid() {
		return file != null && file.exists();
	}
	
	@Override
	public Bitmap decodeImage(final BitmapFactory.Options options, final Sniffer sniffer) {
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
	
	@Override
	public boolean equals(Object o) {
		return (o instanceof FileSource && file.equals(((FileSource) o).file));
	}
}
