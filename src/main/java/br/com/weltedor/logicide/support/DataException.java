/*
 * Application exception for data errors, with or without a message.
 */
package br.com.weltedor.logicide.support;

public final class DataException extends AppException {
	public DataException() {
		
	}

	public DataException(String err) {
		super(err);
	}
}
