/*
 * Start offset and length of a matched span of text, such as a keyword found by KeywordFinder.
 */
package br.com.weltedor.logicide.support;

public final class StyledEntry {
	public int startPos;
	public int length;

	@Override
	public final String toString() {
		return "StyledEntry [startPos=" + startPos + ", length=" + length + "]";
	}

}
