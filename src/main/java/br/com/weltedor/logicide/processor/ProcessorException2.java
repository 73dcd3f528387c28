package br.com.weltedor.logicide.processor;

/**
 * Unchecked, so processors can throw it without declaring it.
 */
public final class ProcessorException2 extends RuntimeException {

	public ProcessorException2() {
	}

	public ProcessorException2(Throwable e) {
		super(e);
	}

	public ProcessorException2(String msg, Throwable e) {
		super(msg, e);
	}
}
