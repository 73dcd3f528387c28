/*
 * Shows an icon that can act as a web link. Clicking opens its url through SwingUtil.openBrowser,
 * and the cursor becomes a hand while the pointer is over it.
 */
package br.com.weltedor.logicide.ui;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import br.com.weltedor.logicide.support.ResourceLoader;

public final class LinkLabel extends JLabel implements MouseListener {
	
	private String url;

	public LinkLabel(String s, boolean externalIcon) {
		super();
		// externalIcon chooses where the image comes from: false loads it by name through
		// ResourceLoader.getIcon, true reads it as a file path.
		if (!externalIcon) {
			setIcon(ResourceLoader.getIcon(s));
		} else {
			setIcon(ResourceLoader.getIconFromFile(s));
		}
	}
	
	public LinkLabel(String iconName, String url, boolean external, String tooltip) {
		this(iconName, external);
		this.url = url;
		// The listener is only added when a url is given. A label built without one never opens a
		// browser and never changes its cursor.
		if (url != null) {
			addMouseListener(this);
		}
		if (tooltip != null) {
			setToolTipText(tooltip);
		}
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		SwingUtil.openBrowser(url);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		setCursor(Cursor.getDefaultCursor());
	}
}
