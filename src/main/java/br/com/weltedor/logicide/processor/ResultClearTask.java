/*
 * Runnable that focuses the Result panel, then empties its text and clears its highlights.
 */
package br.com.weltedor.logicide.processor;

import br.com.weltedor.logicide.ui.Result;

final class ResultClearTask implements Runnable {

    private final Result result;

    ResultClearTask(Result result) {
        this.result = result;
    }

    @Override
    public final void run() {
        result.requestFocus();

        result.setText("");
        result.clearHighlights();
    }
}
