package br.com.weltedor.logicide.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Leitura e gravação de arquivos de texto (UTF-8) e downloads.
 */
public final class FileUtils {

	private static final Logger logger = Logger.getLogger(FileUtils.class.getName());

	/**
	 * Returns null when the file can't be read; the error is logged.
	 */
	public static String readFile(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Erro ao ler o arquivo " + file.getPath(), e);
			return null;
		}
	}

	public static void writeFile(String text, File file) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Adds ".slo" unless the name already ends in ".slo" or ".txt", the two that SloFileFilter
	 * shows.
	 */
	public static File toSaveFile(File file) {
		String name = file.getName();
		if (name.endsWith(".slo") || name.endsWith(".txt")) {
			return file;
		}
		return new File(file.getParentFile(), name + ".slo");
	}

	/**
	 * A missing file on the server throws FileNotFoundException and leaves the target untouched.
	 */
	public static void download(URL url, File file) throws IOException {
		try (InputStream in = url.openStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static void downloadText(URL url, File file) throws IOException {
		writeFile(fetchText(url), file);
	}

	/**
	 * The whole response as UTF-8 text, without surrounding white space.
	 */
	public static String fetchText(URL url) throws IOException {
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
	}
}
