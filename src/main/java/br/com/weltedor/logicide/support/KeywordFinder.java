/*
 * Loads the keyword list from the /keywords.list resource once, at class initialization,
 * upper-cased and with blank lines dropped. findKeywords compares the upper-cased text against
 * each keyword in turn and reports whole-word matches as StyledEntry spans. The result is grouped
 * by keyword, not sorted by position.
 */
package br.com.weltedor.logicide.support;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class KeywordFinder {

	private static List<String> keywords;

	static {
		keywords = new ArrayList<String>();
		InputStream is = KeywordFinder.class.getResourceAsStream("/keywords.list");

		Scanner scanner = new Scanner(is , "UTF-8");
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine().trim().toUpperCase();
			if (line.length() > 0) {
				keywords.add(line);
			}
		}
		scanner.close();
	}


	public static List<StyledEntry> findKeywords(String text) {

		List<StyledEntry> entries = new ArrayList<>();

		// Keywords are already upper case, so upper-casing the text makes matching
		// case-insensitive.
		text = text.toUpperCase();

		for (String keyword: keywords) {
			int startPos = 0;
			int pos = 0;

			while (pos >= 0) {
				pos = text.indexOf(keyword, startPos);

				if (pos >= 0) {
					int prevCharPos = pos - 1;
					int nextCharPos = pos + keyword.length();
					// \w covers only ASCII letters, digits and underscore; for a keyword SE,
					// "SENAO" is rejected because N follows it, while "SE(" matches.
					String identRegex = "[\\w]";

					// Antes da palavra chave ou depois deve existir um 
					// caractere que não faça parte de um identificador
					if ((prevCharPos < 0 || 
							!String.valueOf(text.charAt(prevCharPos))
							.matches(identRegex))
							&&
							(nextCharPos >= text.length() || 
							!String.valueOf(text.charAt(nextCharPos))
									.matches(identRegex))) {

						StyledEntry entry = new StyledEntry();
						entry.startPos = pos;
						entry.length = keyword.length();
						entries.add(entry);

					}

					// The search resumes after the found text, whether or not it was accepted, so
					// overlapping occurrences of one keyword are not reported.
					startPos = pos + keyword.length();
				}

			}
		}

		return entries;
	}
}
