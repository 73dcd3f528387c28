package br.com.weltedor.logicide.compiler;

/**
 * The in-memory source did not compile; the diagnostics are in the compile call's collector.
 */
public final class CompilationException extends Exception {

	public CompilationException(String msg) {
		super(msg);
	}
}
