package br.com.weltedor.logicide.utils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Constantes do ambiente em que a aplicação executa.
 */
public final class AppConstants {

	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Pasta do usuário; a pasta de dados da aplicação fica dentro dela.
	 */
	public static final String BASE_DIR = System.getProperty("user.home");

	/**
	 * Pasta de trabalho, onde a atualização grava o novo jar e o changes.txt.
	 */
	public static final String UPDATE_DIR = System.getProperty("user.dir");

	public static boolean isMac() {
		return System.getProperty("os.name").toLowerCase().startsWith("mac");
	}

	public static boolean isDebugMode() {
		return Boolean.getBoolean("logicide.debug");
	}

	/**
	 * Endereço no servidor; a propriedade logicide.server (ex.: http://localhost:8089), quando
	 * definida, substitui protocolo, host e porta.
	 */
	public static URL serverURL(String protocol, String host, String path) throws MalformedURLException {
		String server = System.getProperty("logicide.server");
		return server == null ? new URL(protocol, host, path) : new URL(server + path);
	}
}
