package fr.pcsoft.wdjava.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Arrays;

/**
 * A stream that reads the byte order mark its data starts with: the data then goes on after the mark.
 */
public class EncodingInputStream extends InputStream {

	private final PushbackInputStream flux;
	private EncodingHeader entete;

	public EncodingInputStream(InputStream flux) {
		// Room to push back 3 bytes, the most readHeader reads ahead.
		this.flux = new PushbackInputStream(flux, 3);
	}

	/**
	 * Reads the byte order mark, if there is one.
	 */
	public void readHeader() throws IOException {
		byte[] debut = new byte[3];
		int lus = 0;
		int n;
		// A read may give fewer bytes than asked, so this loops until 3 bytes or the end of the
		// stream. A short stream leaves fewer.
		while (lus < debut.length && (n = flux.read(debut, lus, debut.length - lus)) > 0) {
			lus += n;
		}
		entete = FileUtils.readEncodingHeader(Arrays.copyOf(debut, lus));
		int marque = entete != null ? entete.getLength() : 0;
		// Pushes back what follows the mark. With a 2-byte UTF-16 mark, the third byte read goes
		// back to the data. Call this before any read.
		flux.unread(debut, marque, lus - marque);
	}

	/**
	 * @return the byte order mark read, or null
	 */
	public EncodingHeader getEncodingHeader() {
		return entete;
	}

	@Override
	public int read() throws IOException {
		return flux.read();
	}

	@Override
	public int read(byte[] b, int debut, int longueur) throws IOException {
		return flux.read(b, debut, longueur);
	}

	@Override
	public void close() throws IOException {
		flux.close();
	}
}
