/*
 * Rewrites a leia(...) call so that its last argument receives the value read. Given leia("Nome",
 * n), the text before the last comma becomes the content and " n" the target, giving " n =
 * leia("Nome",  n)". With no comma the content is formatted as null.
 */
package br.com.weltedor.logicide.processor;

public final class ReadRule extends Processor {

	@Override
	protected final String transform(String value) {
		final String args =
				value.substring(value.indexOf('(') + 1,
						value.lastIndexOf(')')).trim();
		final int pos = args.lastIndexOf(',');
		String vRes;
		String vContent;
		if (pos == -1) {
			vRes = args;
			vContent = null;
		} else {
			vContent = args.substring(0, pos);
			vRes = args.substring(pos + 1);
		}
		return String.format("%1$s = leia(%2$s, %1$s)",
				vRes, vContent);
	}

	@Override
	protected final String getRegex() {
		return "leia\\s*\\(.+\\)";
	}
}
