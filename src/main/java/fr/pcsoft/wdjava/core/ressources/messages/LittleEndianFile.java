package fr.pcsoft.wdjava.core.ressources.messages;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A {@link RandomAccessFile} implementation that allows to read files in little endian.<br>
 * This class is used for reading the message bundle file.
 *
 */
final class LittleEndianFile extends RandomAccessFile {

	/**
	 * The buffer array.
	 */
	private byte[] buffer;

	/**
	 * Instantiates a new {@link LittleEndianFile}.
	 *
	 * @param fileP the file to read.
	 * @param modeP the file access mode.
	 *
	 * @throws FileNotFoundException if no file can be found for the specified pathname.
	 */
	public LittleEndianFile(File fileP, String modeP) throws FileNotFoundException {
		super(fileP, modeP);
		buffer = new byte[8];
	}

	/**
	 * Reads four input bytes and returns an {@code int} value in the little endian.<br>
	 * Let {@code b1}, {@code b2}, {@code b3}, and {@code b4} be the next four bytes read from the read. The value returned is:
	 * <p>
	 * <code>
	 * (int) (((b4 & 0xff) &lt;&lt; 24) | ((b3 & 0xff) &lt;&lt; 16) | ((b2 & 0xff) &lt;&lt; 8) | (b1 & 0xff))
	 * </code>
	 * </p>
	 *
	 * @return the {@code int} value that the next four bytes of the file represents in the little endian.
	 *
	 * @throws IOException if an I/O error occurs.
	 * @throws EOFException if this file reaches the end before reading four bytes.
	 */
	public final int readIntLE() throws IOException {
		readFully(buffer, 0, 4);
		return (buffer[3] << 24) | ((buffer[2] & 0xff) << 16) | ((buffer[1] & 0xff) << 8) | (buffer[0] & 0xff);
	}

	/**
	 * Reads eight input bytes and returns an {@code long} value in the little endian.<br>
	 * Let {@code b1}, {@code b2}, {@code b3}, {@code b4}, {@code b5}, {@code b6}, {@code b7}, and {@code b8} be the next eight bytes read from the read. The value returned is:
	 * <p>
	 * <code>
	 * (long) (((b8 & 0xff) &lt;&lt; 56) | ((b7 & 0xff) &lt;&lt; 48) | ((b6 & 0xff) &lt;&lt; 40) | ((b5 & 0xff) &lt;&lt; 32) |
	 * ((b4 & 0xff) &lt;&lt; 24) | ((b3 & 0xff) &lt;&lt; 16) | ((b2 & 0xff) &lt;&lt; 8) | (b1 & 0xff))
	 * </code>
	 * </p>
	 *
	 * @return the {@code long} value that the next eight bytes of the file represents in the little endian.
	 *
	 * @throws IOException if an I/O error occurs.
	 * @throws EOFException if this file reaches the end before reading eight bytes.
	 */
	public final long readLongLE() throws IOException {
		readFully(buffer, 0, 8);
		return ((long) buffer[7] << 56) | ((long) (buffer[6] & 0xff) << 48) | ((long) (buffer[5] & 0xff) << 40) | ((long) (buffer[4] & 0xff) << 32) |
		       ((long) (buffer[3] & 0xff) << 24) | ((long) (buffer[2] & 0xff) << 16) | (long) (buffer[1] & 0xff) << 8 | (buffer[0] & 0xff);
	}
}
