/*
 * Rewrites a counting-loop header into a Java for statement. The bounds pick the comparison and
 * the sign of the step picks the update operator. The new loop body starts with an aguarde(50)
 * call.
 */
package br.com.weltedor.logicide.processor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ForLoopProcessor extends Processor {
	
	@Override
	protected final String getRegex() {
		return "para\\s+\\w+\\s+de\\s+\\d+\\s+até\\s+\\d+\\s+passo\\s+[+-]?\\d+\\s*\\{";
	}

	@Override
	protected final String transform(String text) {
		// Splits on whitespace, so "para i de 1 até 10 passo 2 {" gives s[1]=i, s[3]=1, s[5]=10,
		// s[7]=2, which becomes "for (i = 1; i <= 10; i = i + 2) {".
		String[] s = text.split("\\s+");
		
		String varName = s[1];
		int from = Integer.parseInt(s[3]);
		int to = Integer.parseInt(s[5]);
		
		int step;
		// O passo pode vir colado na chave, ex.: -1{
		if (s[7].matches("[+-]?\\d+" + "\\{")) {
			Pattern padrao = Pattern.compile("[+-]?\\d+");			
			Matcher m = padrao.matcher(s[7]);			
			m.find();
			step = Integer.parseInt(m.group());
		}
		else {
			step = Integer.parseInt(s[7]);
		}
		
		String operator;        
		// Only the bounds decide this: 10 down to 1 gives >=, and equal bounds give ==.
		if (from < to) operator = "<=";
        else if (from > to) operator = ">=";
        else operator = "==";
		
		String operation = step >= 0 ? "+" : "-";
		int value = Math.abs(step);
		
		String newText = String.format("for (%1$s = %2$d; %1$s %6$s %3$d; %1$s = %1$s %4$s %5$d) { aguarde(%7$d);", 
	                                   varName, from, to, operation, value, operator, 50);
		
		return newText;
	}
	
}
