/*
 * Runnable that marks one line of a CodeEditor in red when run.
 */
package br.com.weltedor.logicide.processor;

import br.com.weltedor.logicide.ui.CodeEditor;

import java.awt.Color;

final class EditorHighlightTask implements Runnable {

    private final CodeEditor editor;

    private final int line;

    EditorHighlightTask(CodeEditor editor, int line) {
        this.editor = editor;
        this.line = line;
    }

    @Override
    public final void run() {
        editor.highlightLine(line, Color.red);
    }
}
