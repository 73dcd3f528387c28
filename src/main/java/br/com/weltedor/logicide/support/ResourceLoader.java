package br.com.weltedor.logicide.support;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

/**
 * Lazily created singleton that loads images and icons from the resources package on the
 * classpath.
 */
public class ResourceLoader {

	private static ResourceLoader instance;

	private Toolkit toolkit;

	private ResourceLoader() {
		toolkit = Toolkit.getDefaultToolkit();
	}

	public final Image getImage(String fileName) {
		return toolkit.getImage(ResourceLoader.class.getResource("/br/com/weltedor/logicide/resources/" + fileName));
	}

	public static ImageIcon getIcon(String fileName) {
		// If the resource is missing, getResource gives null and the ImageIcon constructor does
		// not accept that.
		return new ImageIcon(ResourceLoader.class.getResource("/br/com/weltedor/logicide/resources/" + fileName));
	}
	
	/**
	 * Reads the file as it is now: the toolkit's image cache would give an earlier picture of the
	 * same file name.
	 */
	public static ImageIcon getIconFromFile(String fileName) {
		return new ImageIcon(Toolkit.getDefaultToolkit().createImage(fileName));
	}
	
	/**
	 * The lazy creation is not synchronized.
	 */
	public static ResourceLoader getInstance() {
		if (instance == null) {
			instance = new ResourceLoader();
		}
		return instance;
	}
	
}
