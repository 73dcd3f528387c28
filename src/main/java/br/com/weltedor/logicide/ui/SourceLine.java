/*
 * Holds one line of source text with its start and end offsets and works out its indentation from
 * leading spaces. Its static helpers serve the editor. One shows an open or save chooser that
 * remembers the last folder in Preferences. Another gives a SHA-1 hex digest. extractStrings and
 * restoreStrings form a pair: the first swaps each quoted literal for a numbered placeholder and
 * records it in a map, and the second puts the literals back, so code can be processed without
 * touching text inside quotes.
 */
package br.com.weltedor.logicide.ui;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.Preferences;

/**
 * Holds one line of source with its start and end offsets. It also carries static helpers for
 * file dialogs, hashing and string-literal masking.
 */
public class SourceLine {

	private String text;
	private int end;
	private int start;
	
	public static File showFileDialog(FileDialogMode mode) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new SloFileFilter());
		// The folder of the last chosen file is reused. On first use no folder is saved and the
		// chooser opens in its default directory.
		String dir = (String) Preferences.getPreference("file_dir", String.class, null);
		if (dir != null) {
			chooser.setCurrentDirectory(new File(dir));
		}

		int result;
		MainFrame mainFrame = ComponentRegistry.find(MainFrame.class);
		if (mode == FileDialogMode.OPEN) {
			result = chooser.showOpenDialog(mainFrame);
		} else if (mode == FileDialogMode.SAVE) {
			result = chooser.showSaveDialog(mainFrame);				
		} else {
			// Only reached if a new mode value is added without being handled here.
			throw new IllegalArgumentException("Modo desconhecido: " + mode);
		}
		
		if (result == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			File parentFile = file.getParentFile();
			// The folder is saved only when a file is approved. Cancel returns null and keeps the
			// old folder.
			if (parentFile != null) {
				Preferences.setPreference("file_dir", parentFile.getPath());
			}
			return file;
		} else {
			return null;
		}
	}

	public SourceLine(int start, int end, String text) {
		this.start = start;
		this.end = end;
		this.text = text;
	}
	
	public int getStart() {
		return start;
	}
	
	public int getEnd() {
		return end;
	}
	
	public String getText() {
		return text;
	}
	
	public int getIndent() {
		// Only spaces count; a tab ends the count. "   x" gives 3, and a line made only of spaces
		// returns its full length.
		if (!text.startsWith(" ")) {
			return 0;
		}
		
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == ' ') {
				count++;
			} else {
				break;
			}
		}
		return count;
	}

	public static String sha1Hex(String str, Charset charset) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] digest = md.digest(str.getBytes(charset));
			// The digest is read as a positive number, so leading zero nibbles are dropped and the
			// hex result can be shorter than 40 digits.
			BigInteger bi = new BigInteger(1, digest);
			return bi.toString(16);
		} catch (NoSuchAlgorithmException ex) {
			return "";
		}
	}
	
	public static int countChar(String str, char ch) {
		// A null string counts as zero matches instead of failing.
		if (str == null) {
			return 0;
		}
		
		int i = 0;
		char[] chars = str.toCharArray();
		for (char chr : chars) {
			if (chr == ch) {
				i++;
			}
		}
		return i;
	}

	public static String extractStrings(String code, Map strMap) {
		// The lazy match needs at least one character between the quotes and stops at the next
		// quote.
		Pattern strPattern = Pattern.compile("\".+?\"");
        Matcher matcher = strPattern.matcher(code);
        StringBuffer sb = new StringBuffer();

        int i = 0;
        while (matcher.find()) {
        	// Placeholders are numbered from 0 on each call. For example, 'escreva("oi")' becomes
        	// 'escreva({|0|})' and the map gets {|0|} mapped to "oi".
        	String str = "{|" + i + "|}";
        	String str2 = matcher.group();
        	// The $ sign and backslashes are escaped because restoreStrings passes this value to
        	// appendReplacement, where $ starts a group reference and a backslash an escape.
        	strMap.put(str, Matcher.quoteReplacement(str2));
        	matcher.appendReplacement(sb, str);
        	i++;
        }

        matcher.appendTail(sb);
        return sb.toString();
	}

	public static String restoreStrings(String code, Map strMap) {
		Pattern strPattern = Pattern.compile("\\{\\|\\d+\\|\\}");
        Matcher matcher = strPattern.matcher(code);
        StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
           String code2 = matcher.group();
           String str = (String) strMap.get(code2);
           // A placeholder with no entry in the map is left in the text as it stands.
           if (str == null) {
               str = code2;
           }
           matcher.appendReplacement(sb, str);
        }

        matcher.appendTail(sb);
        return sb.toString();
	}
	
}
