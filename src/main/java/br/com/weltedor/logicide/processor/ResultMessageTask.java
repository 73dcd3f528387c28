/*
 * Runnable that appends one message to the Result panel and highlights it when run.
 */
package br.com.weltedor.logicide.processor;

import br.com.weltedor.logicide.ui.Result;

final class ResultMessageTask implements Runnable {

    private final Result result;

    private final String message;

    ResultMessageTask(Result result, String message) {
        this.result = result;
        this.message = message;
    }

    @Override
    public final void run() {
        result.appendAndHighlight(message);
    }
}
