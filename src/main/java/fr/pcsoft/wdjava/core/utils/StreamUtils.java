package fr.pcsoft.wdjava.core.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class StreamUtils {

	/**
	 * Only static helpers: never instantiated.
	 */
	private StreamUtils() {
	}

	/**
	 * Closes the stream or file, if any, ignoring a failure.
	 */
	public static void closeQuietly(Closeable flux) {
		if (flux != null) {
			try {
				flux.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	/**
	 * Copies the whole stream into the file (replaced), then closes the stream.
	 */
	public static void copyToFile(InputStream flux, File fichier) throws IOException {
		try (OutputStream sortie = new FileOutputStream(fichier)) {
			byte[] tampon = new byte[4096];
			int lus;
			// read gives -1 at the end of the stream, which ends the loop.
			while ((lus = flux.read(tampon)) > 0) {
				sortie.write(tampon, 0, lus);
			}
		} finally {
			// The input stream is closed here even when the file cannot be opened or written.
			closeQuietly(flux);
		}
	}
}
