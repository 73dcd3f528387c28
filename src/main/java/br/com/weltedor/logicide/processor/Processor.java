/*
 * Runs a chain of regex-driven rewrites over source text. Each subclass supplies a pattern and a
 * transform for one match, and register keeps the subclasses in insertion order. process hands the
 * text to SourceLine.extractStrings with a map, then runs each processor in turn over the previous
 * processor's output. At the end it gives the result and the same map to restoreStrings.
 */
package br.com.weltedor.logicide.processor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import br.com.weltedor.logicide.ui.SourceLine;

public abstract class Processor {
	
	private static final Logger LOGGER = Logger.getLogger(Processor.class.getName());
	
	/**
	 * Keyed by regex, so registering a second processor with an equal pattern replaces the
	 * instance but keeps the first one's place in the order.
	 */
	private static Map processors = new LinkedHashMap();

	private Map javaTypes = new HashMap();
	private Map defaultValues = new HashMap();
	
	public Processor() {
		javaTypes.put("inteiro", "int");
		javaTypes.put("real", "double");
		javaTypes.put("caractere", "String");		
		javaTypes.put("lógico", "boolean");
		
		defaultValues.put("inteiro", "0");
		defaultValues.put("real", "0");
		defaultValues.put("caractere", "\"\"");
		defaultValues.put("lógico", "false");
	}
	
	public static void register(Processor processor) {
		processors.put(processor.getRegex(), processor);
	}

	/**
	 * Lookup lowercases the name, so "Inteiro" gives int, while an unlisted type such as "Pessoa"
	 * comes back unchanged.
	 */
	protected final String toJavaType(String type) {
		String javaType = (String) javaTypes.get(type.toLowerCase());
		return (javaType != null ? javaType : type);
	}

	protected final String defaultValue(String type) {
		String defaultValue = (String) defaultValues.get(type.toLowerCase());

		if (defaultValue != null)
			return defaultValue;

		// An unlisted type gets a constructor call, so Pessoa becomes "new Pessoa()".
		return String.format("new %s()", type);
	}

	protected abstract String getRegex();
	
	protected abstract String transform(String text);
	
	public static String process(String text) {
		
		Map strings = new HashMap();
		text = SourceLine.extractStrings(text, strings);
		
		Collection processors = Processor.processors.values();
		for (Iterator it = processors.iterator(); it.hasNext();) {
			Processor p = (Processor) it.next();
			// Matching ignores case, so each transform receives the matched text in the case it
			// was written.
			Pattern pattern = Pattern.compile(p.getRegex(), Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(text);

			StringBuffer sb = new StringBuffer();
			while (matcher.find()) {
				String newText = p.transform(matcher.group());
				LOGGER.finer("[" + matcher.group() + "] -> [" + p.getClass().getSimpleName() + ": " + p.getRegex() + "] -> [" + newText + "]");
				// Quoted, so a '$' or '\' in the generated text is not read as a group reference or
				// an escape.
				matcher.appendReplacement(sb, Matcher.quoteReplacement(newText));
			}
			matcher.appendTail(sb);
			text = sb.toString();
		}
		
		text = SourceLine.restoreStrings(text, strings);
		
		return text;
	}
	
}
