package br.com.weltedor.logicide.processor;

public final class WhileBlockProcessor extends Processor {

	@Override
	protected final String getRegex() {
		return "enquanto\\s*\\(.+\\)\\s*\\{";
	}

	@Override
	protected final String transform(String text) {		
		
		// The delay goes right after the opening brace, so it runs on every iteration.
		text = text.replaceFirst("(?i)enquanto", "while");
		
		//Para forçar um delay toda vez que o usuário fizer um laço while
		text += "aguarde(" + 50 + ");";
		
		return text;
	}

}
