/*
 * Sets up logging for the "br.com.weltedor" logger tree. Static initialization fixes the level at
 * INFO and creates the log directory. configure attaches a rotating file handler that uses
 * LogFormatter, and falls back to the parent handlers if the file cannot be opened.
 */
package br.com.weltedor.logicide.support;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class AppLogger {

	private static final String logDir = AppDirectories.dir + "/log";
	private static final String logFile = logDir + "/app.log";
	
	private static final Level level;
	
	static {
		level = Level.INFO;
		
		File dir = new File(logDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
	}
	
	static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
	
	public static void configure() {
		Logger rootLogger = Logger.getLogger("br.com.weltedor");
		// Turned off so records go only to the file and not also to the parent loggers' console.
		rootLogger.setUseParentHandlers(false);
		rootLogger.setLevel(level);
		
		try {
			File dir = new File(logDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
			
			// Rotates across five files of up to 2 MiB (2097152 bytes) each and appends on
			// restart; without %g in the pattern, FileHandler names them app.log.0 to app.log.4.
			FileHandler handler = new FileHandler(logFile, 2097152, 5, true);
			
			handler.setLevel(level);
			handler.setFormatter(new LogFormatter());
			rootLogger.addHandler(handler);
			
		} catch (IOException e) {
			// Without the file, the messages go to the console handler of the parent loggers.
			rootLogger.setUseParentHandlers(true);
			rootLogger.log(Level.SEVERE, "Erro ao criar um FileHandler", e);
		}
	}
	
}
