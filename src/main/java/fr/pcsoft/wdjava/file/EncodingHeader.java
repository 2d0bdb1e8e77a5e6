package fr.pcsoft.wdjava.file;

/**
 * The byte order mark a text starts with: its charset and its length.
 */
public class EncodingHeader {

	private final String charsetName;
	/**
	 * 3 for the UTF-8 mark, 2 for the UTF-16 ones.
	 */
	private final int length;

	EncodingHeader(String charsetName, int length) {
		this.charsetName = charsetName;
		this.length = length;
	}

	public String getCharsetName() {
		return charsetName;
	}

	/**
	 * @return the number of bytes to skip
	 */
	public int getLength() {
		return length;
	}
}
