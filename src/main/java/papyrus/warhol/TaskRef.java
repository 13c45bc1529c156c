package papyrus.warhol;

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
			return (ref.loader.equals(loader) &&
				ref.source.equals(source) &&
				ref.placeholder.equals(placeholder) &&
				ref.error.equals(error) &&
				ref.target.equals(target));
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
