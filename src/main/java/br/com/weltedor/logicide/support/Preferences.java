/*
 * Keeps user preferences as string properties in a "prefs" file under the application directory.
 * The static block loads the file, or creates an empty one when it is missing. getPreference
 * converts a stored string to the requested wrapper type, and falls back to a default for a
 * missing key. setPreference changes the in-memory value and then rewrites the whole file.
 */
package br.com.weltedor.logicide.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Preferences {

	private static final Logger logger = Logger.getLogger(Preferences.class.getName());

	private static final Properties properties = new Properties();
	
	static {
		File prefsFile = new File(AppDirectories.dir, "prefs");
		// If the file exists but cannot be read, createNewFile finds it present and does nothing,
		// so the preferences start empty.
		if (prefsFile.exists() && prefsFile.canRead()) {
			InputStream is = null;
			try {
				is = new FileInputStream(prefsFile);
				properties.load(is);
				
			} catch (IOException e) {
				logger.log(Level.SEVERE, "Erro ao ler preferências", e);
				
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						//Do nothing
					}
				}
			}
			
		} else {
			try {
				prefsFile.createNewFile();
			} catch (IOException e) {
				logger.log(Level.SEVERE, "Erro ao criar arquivo de preferências", e);
			}
		}
		
	}
	
	@SuppressWarnings("rawtypes")
	public static Object getPreference(String key, Class type, Object defaultValue) {
		String value = properties.getProperty(key);
		// The default is returned as given, without checking it against type.
		if (value == null) {
			return defaultValue;
			
		} else if (type == String.class) {
			return value;
			
		} else if (type == Boolean.class) {
			// Boolean.valueOf gives true only for "true" ignoring case; Integer.valueOf and
			// Double.valueOf throw NumberFormatException on malformed text.
			return Boolean.valueOf(value);
			
		} else if (type == Integer.class) {
			return Integer.valueOf(value);
			
		} else if (type == Double.class) {
			return Double.valueOf(value);
			
		} else {
			// Reached only when the key exists, because a missing key returns the default before
			// type is checked.
			throw new IllegalArgumentException("A classe " + type.getName() + " não é suportada");
		}
	}

	public static void setPreference(String key, Object value) {
		// String.valueOf turns a null value into the text "null".
		properties.setProperty(key, String.valueOf(value));
		
		File prefsFile = new File(AppDirectories.dir, "prefs");
		// When the file is missing or not writable, the change lives only in memory for this run.
		if (prefsFile.exists() && prefsFile.canWrite()) {
			OutputStream os = null;
			try {
				os = new FileOutputStream(prefsFile);
				properties.store(os, null);
				
			} catch (IOException e) {
				logger.log(Level.SEVERE, "Erro ao salvar preferências", e);
				
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						//Do nothing
					}
				}
			}
		}
	}
	
}
