package br.com.weltedor.logicide.processor;

/**
 * Unchecked error raised by the syntax rewriting step.
 */
public final class ProcessorException extends RuntimeException {

    public ProcessorException() {
        super();
    }

    public ProcessorException(String message) {
        super(message);
    }

}
