package br.com.weltedor.logicide.processor;

public final class FunctionProcessor extends Processor {

	@Override
	protected final String getRegex() {
		// The optional "-> tipo" part gives the return type; without it the method is void.
		return "função\\s+\\w+\\s*\\(.*\\)(\\s*->\\s*\\p{L}+)?\\s*\\{";
	}

	@Override
	protected final String transform(String text) {

		text = text.replaceFirst("(?i)função", "");
		text = text.trim();

		String returnType = "void";

		int pos = text.indexOf("->");
		if (pos >= 0) {
			// Obtemos o tipo de retorno
			returnType = text.substring(pos + 2, text.indexOf('{')).trim();
			returnType = toJavaType(returnType);

			// Removemos o tipo de retorno para depois concatenar o {
			text = text.replaceAll("->.+", "");
			text = text.trim();
			text += "{ ";
		}
		
		//Para forçar um delay toda vez que uma função for chamada
		text += "aguarde(" + 50 + ");";
		
		// E.g. "função soma(a, b) -> inteiro {" becomes "private int soma(a, b) { aguarde(50);".
		return String.format("private %s %s", returnType, text);
	}

}
