/*
 * TextOutput that prints each piece to standard output as given, adding no newline.
 */
package br.com.weltedor.logicide.processor;

import br.com.weltedor.logicide.support.TextOutput;

final class ConsoleOutput implements TextOutput {

    @Override
    public final void append(String content) {
        System.out.print(content);
    }
}
