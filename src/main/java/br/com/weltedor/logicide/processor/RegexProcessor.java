/*
 * Holds one fixed rule from a regex to a replacement string. getRegex puts the rule's pattern into
 * the shared chain, and replaceMatches applies this rule alone to a given text, using the same
 * loop that process uses.
 */
package br.com.weltedor.logicide.processor;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexProcessor extends Processor {
	
	private static final Logger LOGGER = Logger.getLogger(RegexProcessor.class.getName());
	
	private String regex;
	private String newText;
	
	public RegexProcessor(String regex, String newText) {
		this.regex = regex;
		this.newText = newText;
	}
	
	@Override
	protected final String getRegex() {
		return regex;
	}
	
	@Override
	protected final String transform(String text) {
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(text);                    	
		matcher.find();
		// newText is not quoted here, so "$1" in it refers to a group of regex inside the matched
		// piece. The result is quoted later, when it is spliced back into the whole text.
		return matcher.replaceAll(newText);
	}
	
	public final String replaceMatches(String text) {				
		Pattern pattern = Pattern.compile(this.regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(text);

		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {			
			String newText = this.transform(matcher.group());
			LOGGER.finer("[" + matcher.group() + "] -> [" + getClass().getSimpleName() + ": " + this.regex + "] -> [" + newText + "]");
			matcher.appendReplacement(sb, Matcher.quoteReplacement(newText));
		}
		matcher.appendTail(sb);
		return sb.toString();		
		
	}
}
