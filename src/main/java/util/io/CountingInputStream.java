package util.io;

import java.io.InputStream;

/**
 * An input stream that counts the number of bytes read from it.
 *
 */
public abstract class CountingInputStream extends InputStream {

	/**
	 * Sum of the values passed to addCount.
	 */
	private long count;

	protected void addCount(long value) {
		// -1 is the end-of-stream result of read, so it is skipped.
		if (value != -1L) {
			count += value;
		}
	}

	protected void onRead(int d) {
		addCount(d);
	}

}
