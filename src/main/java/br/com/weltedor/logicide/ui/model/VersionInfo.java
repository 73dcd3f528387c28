package br.com.weltedor.logicide.ui.model;

/**
 * Versão publicada no servidor e o tamanho, em bytes, do seu jar.
 */
public final class VersionInfo {

	private final int version;
	private final long size;

	public VersionInfo(int version, long size) {
		this.version = version;
		this.size = size;
	}

	public int getVersion() {
		return version;
	}

	public long getSize() {
		return size;
	}
}
