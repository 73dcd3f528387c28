/*
 * Receives text that a running program writes as output.
 */
package br.com.weltedor.logicide.support;

public interface TextOutput {
	public void append(String text);
}
