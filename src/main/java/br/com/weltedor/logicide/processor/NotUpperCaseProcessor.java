/*
 * Turns this negation word, bordered by whitespace, '*' or a parenthesis, into '!' and keeps the
 * bordering characters.
 */
package br.com.weltedor.logicide.processor;

public final class NotUpperCaseProcessor extends Processor {

	@Override
	protected final String getRegex() {
		return "[\\s*\\(\\)]NÃO[\\s*\\(\\)]";
	}

	@Override
	protected final String transform(String text) {
		return text.replaceFirst("(?i)NÃO", "!");
	}

}
