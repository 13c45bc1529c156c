package papyrus.warhol;

import java.util.Objects;

/** Just a wrapper for a reference to an image loading job */
public class TaskRef {
	Target target;
	Source source;
	ImageLoader loader;
	Source placeholder;
	Source error;
	boolean skipError;
	boolean atOriginalSize;
	
	/** Compare all values of the task */
	@Override
	public boolean equals(final Object o) {
		if (o instanceof TaskRef) {
			TaskRef ref = (TaskRef) o;
			return (Objects.equals(ref.loader, loader) &&
				Objects.equals(ref.source, source) &&
				Objects.equals(ref.placeholder, placeholder) &&
				Objects.equals(ref.error, error) &&
				Objects.equals(ref.target, target));
		}
		return false;
	}
	
	/**
	 * Called from the ImageLoader constructor, so target must already be set.
	 */
	public void setLoader(final ImageLoader loader) {
		this.loader = loader;
		target.setTaskRef(this);
	}
	
	public void cancel() {
		// Later reads of target get a sink that recycles the bitmap instead of showing it.
		this.target = new DummyTarget();
		if (loader != null) {
			// Interrupts the background decode, and onPostExecute will not run.
			loader.cancel(true);
		}
	}
}
