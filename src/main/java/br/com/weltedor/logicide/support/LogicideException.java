/*
 * Checked exception built with a message, and optionally a cause.
 */
package br.com.weltedor.logicide.support;

public final class LogicideException extends Exception {

	public LogicideException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public LogicideException(String msg) {
		super(msg);
	}
}
