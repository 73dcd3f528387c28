/*
 * Base checked exception of the application, built with no message, a message, or a message and
 * cause.
 */
package br.com.weltedor.logicide.support;

public class AppException extends Exception {

	public AppException() {
		
	}
	
	public AppException(String msg, Throwable cause) {
		super(msg, cause);
	}
	
	public AppException(String msg) {
		super(msg);
	}

}
