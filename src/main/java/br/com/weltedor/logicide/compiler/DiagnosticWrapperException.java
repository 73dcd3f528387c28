package br.com.weltedor.logicide.compiler;

import br.com.weltedor.logicide.processor.CodeCompiler;
import br.com.weltedor.logicide.utils.AppConstants;

import java.util.Locale;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;

/**
 * A compile error of the user's program, with the compiler's diagnostics.
 */
public final class DiagnosticWrapperException extends Exception {

	private final DiagnosticCollector collector;

	public DiagnosticWrapperException(String msg, DiagnosticCollector collector) {
		super(msg);
		this.collector = collector;
	}

	/**
	 * The first error, or null when the collector holds none.
	 */
	private Diagnostic firstError() {
		for (Object o : collector.getDiagnostics()) {
			Diagnostic d = (Diagnostic) o;
			if (d.getKind() == Diagnostic.Kind.ERROR) {
				return d;
			}
		}
		return null;
	}

	/**
	 * The compiler's message in English, which CodeCompiler.findHint matches.
	 */
	public String getErrorText() {
		Diagnostic d = firstError();
		return d == null ? getMessage() : d.getMessage(Locale.ENGLISH);
	}

	/**
	 * The editor line of the first error, or 0 when it has none.
	 */
	public int getLine() {
		Diagnostic d = firstError();
		return d == null ? 0 : CodeCompiler.adjustLine((int) d.getLineNumber());
	}

	public String getDescription() {
		StringBuilder sb = new StringBuilder(String.valueOf(getMessage()));
		for (Object o : collector.getDiagnostics()) {
			sb.append(AppConstants.LINE_SEPARATOR).append(o);
		}
		return sb.toString();
	}
}
