package br.com.weltedor.logicide.processor;

public final class DoWhileProcessor extends Processor {

	@Override
	protected final String getRegex() {
		return "repita\\s*\\{";
	}

	@Override
	protected final String transform(String text) {
		// Only the first keyword is rewritten; the appended delay lands right after the opening
		// brace, so it runs on every iteration.
		text = text.replaceFirst("(?i)repita", "do");
		
		//Para forçar um delay toda vez que o usuário fizer um laço do while
		text += "aguarde(" + 50 + ");";
		
		return text;
	}

}
