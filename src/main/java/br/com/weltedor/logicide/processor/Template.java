/*
 * Loads a UTF-8 classpath resource once, ending each line with the app's line separator. render
 * returns a copy in which each map key is replaced literally by its value, in the map's iteration
 * order.
 */
package br.com.weltedor.logicide.processor;

import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import br.com.weltedor.logicide.utils.AppConstants;

public class Template {
	
	private StringBuilder text = new StringBuilder();

	public Template(String fileName) {
		Scanner scanner = null;
		
		try {		
			scanner = new Scanner(Template.class.getResourceAsStream("/" + fileName), "UTF-8");
			
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				text.append(line);
				text.append(AppConstants.LINE_SEPARATOR);
			}
		} finally {		
			if (scanner != null) {
				scanner.close();
			}			
		}		
	}

	public final String render(Map variables) {
		String newText = text.toString();
		for (Iterator it = variables.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Keys are plain text, not patterns, and a value that contains a later key is replaced
			// as well.
			newText = newText.replace((CharSequence)entry.getKey(), (CharSequence)entry.getValue());
		}
		return newText;
	}
}
