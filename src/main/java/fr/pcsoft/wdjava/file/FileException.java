/*
 * Carries a failed file operation's message to WDCodedException, with an optional detail text or
 * int code.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.errors.WDCodedException;

/**
 * A file operation failed.
 */
public class FileException extends WDCodedException {

	public FileException(String message) {
		super(message);
	}

	public FileException(String message, String detail) {
		super(message, detail);
	}

	/**
	 * The code comes first here but second in the parent's constructor.
	 */
	public FileException(int code, String message) {
		super(message, code);
	}
}
