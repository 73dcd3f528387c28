/*
 * Rewrites a condition loop that ends in a semicolon, such as a do loop's tail, into while.
 */
package br.com.weltedor.logicide.processor;

public final class WhileSemicolonProcessor extends Processor {

	@Override
	protected final String getRegex() {
		return "enquanto\\s*\\(.+\\)\\s*;";
	}

	@Override
	protected final String transform(String text) {		
		return text.replaceFirst("(?i)enquanto", "while");
	}

}
