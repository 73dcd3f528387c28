package br.com.weltedor.logicide.processor;

/**
 * A data file could not be read or written. Unchecked, so RecordsFile can throw it from the
 * built-ins without declaring it.
 */
public final class RecordsFileException extends RuntimeException {

	public RecordsFileException() {
	}

	public RecordsFileException(Throwable e) {
		super(e);
	}

	public RecordsFileException(String msg, Throwable e) {
		super(msg, e);
	}
}
