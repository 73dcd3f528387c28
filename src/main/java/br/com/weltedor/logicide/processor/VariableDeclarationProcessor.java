package br.com.weltedor.logicide.processor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VariableDeclarationProcessor extends Processor {

	@Override
	protected final String getRegex() {
		// Type comes first, e.g. "inteiro: x;", "real: m[3][4];" or a parameter ending in ',' or
		// ')'.
		return "[\\wó]+:\\s*\\w+(\\[\\d+\\])*\\s*[;,\\)]";
	}

	@Override
	protected final String transform(String text) {
		
		String result = "";
		
		// The terminator decides the form: ';' means a declaration with an initializer; ',' or ')'
		// means a parameter.
		char lastChar = text.charAt(text.length()-1);
		
		// vet[0] is the type and vet[1] the name with any dimensions.
		String vet[] = text.split("[:;,\\)]");

		String javaType = vet[0].trim();
		javaType = toJavaType(javaType);

		/*
		 * Requer sua atenção! Esta expressão extraí o nome da variável da declaração
		 * da variável (qualquer tipo de declaração inclusive em funções por exemplo)
		 */
		String varName = vet[1].trim();

		int pos;
		String defaultValue;
		if ((pos = varName.indexOf('[')) >= 0) {
			//Pelo menos uma dimensão foi encontrada... ex.: m[10][10]
			
			if (vet[0].equalsIgnoreCase("arquivo")) {
				// Files can only be declared as single variables.
				throw new ProcessorException("Não é possível criar vetores ou matrizes de arquivos");
			}
			
			//Obtém a quantidade de dimensões...
			int dimensions = 0;
			for (char ch : varName.toCharArray()) {
				if (ch == '[') dimensions++;
			}
			
			//Pega as dimensões e coloca na lista de números inteiros...
			List<Integer> sizes = new ArrayList<Integer>();
			Pattern padrao = Pattern.compile("\\[\\d+\\]");			
			Matcher m = padrao.matcher(varName);			
			while (m.find()) {
				String grupo = m.group();
				int s = grupo.indexOf('[') + 1;
				int e = grupo.indexOf(']');
				int dimension = Integer.parseInt(grupo.substring(s, e));				
				sizes.add(dimension);
			}

			//Remove dimensões do nome do vetor...			
			varName = varName.substring(0, pos);

			String basicType = javaType;
			
			//Adiciona colchetes para cada dimensão...
			javaType = appendBrackets(javaType, dimensions);

			//Cria o código de instanciação para matriz/vetor...
			defaultValue = String.format("(%s) ReflectionUtils.createArray(%s.class, %s, ", 
										 javaType, basicType, defaultValue(vet[0]));
			boolean primeira = true;
			for (int size : sizes) {
				if (!primeira) defaultValue += ", ";
				defaultValue += size;
				primeira = false;
			}
			defaultValue += ")";
		}
		else {
			if (vet[0].equalsIgnoreCase("arquivo")) {
				javaType = "RecordsFile";
				// The variable name is passed as the file name.
				defaultValue = String.format("new %s(\"%s\")", javaType, varName);
			}
			else {
				defaultValue = defaultValue(vet[0]);
			}
		}

		if (lastChar == ';') {
			result = String.format("%s %s = %s;", javaType, varName, defaultValue);
		} else {
			// Parameters get no initializer; the ',' or ')' they matched is put back.
			result = String.format("%s %s%s", javaType, varName, lastChar);
		}
		
		return result;
	}
	
	private static String appendBrackets(String basicType, int dimensions) {
		StringBuilder sb = new StringBuilder(basicType);
		for (int i = 0; i < dimensions; i++) {
			sb.append("[]");
		}
		return sb.toString();
	}
}
