/*
 * Shows a context menu on the component it is attached to. The constructor registers the handler
 * as that component's mouse listener, items are added afterwards, and the menu opens at the
 * pointer when a popup-trigger event arrives.
 */
package br.com.weltedor.logicide.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class PopupMenuHandler implements MouseListener {
	
	private JPopupMenu popupMenu = new JPopupMenu();
	
	public PopupMenuHandler(JComponent component) {
		component.addMouseListener(this);
	}
	
	public final void addItem(JMenuItem item) {
		popupMenu.add(item);
	}
	
	public final void addSeparator() {
		popupMenu.addSeparator();
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		// Both press and release are checked, because platforms differ on which of the two events
		// Swing reports as the popup trigger.
		if (e.isPopupTrigger()) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
	}

	@Override
	public final void mouseExited(MouseEvent e) {
	}
}
