package br.com.weltedor.logicide;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.ui.MainFrame;

/**
 * Drives the real windows from a test thread: runs code on the event thread, waits for windows and
 * answers dialogs as a user would.
 */
final class Gui {

	static <T> T get(Callable<T> task) {
		List<T> result = new ArrayList<>();
		run(() -> {
			try {
				result.add(task.call());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return result.get(0);
	}

	static void run(Runnable task) {
		try {
			SwingUtilities.invokeAndWait(task);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Waits up to 20 s for a value that is not null and not false.
	 */
	static <T> T waitFor(Callable<T> condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			T value = get(condition);
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("esperou demais por " + condition);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static <T extends Component> T find(Container root, Class<T> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A shown dialog with this title that nobody answered yet.
	 */
	static JDialog dialog(String title) {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					JOptionPane pane = find((JDialog) w, JOptionPane.class);
					if ((pane == null || pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) && modalLoopsEntered()) {
						return (JDialog) w;
					}
				}
			}
			return null;
		});
	}

	/**
	 * Whether every thread that shows a modal dialog off the event thread already waits in its
	 * loop: a dialog hidden before that leaves the thread waiting for good.
	 */
	private static boolean modalLoopsEntered() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			String stack = Arrays.toString(e.getValue());
			boolean showing = e.getKey() != Thread.currentThread() && stack.contains("java.awt.Dialog.show(");
			if (showing && (e.getKey().getState() != Thread.State.WAITING || !stack.contains("java.awt.WaitDispatchSupport.enter("))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Answers the option dialog with this title, e.g. JOptionPane.YES_OPTION, and returns its
	 * message.
	 */
	static String answer(String title, int option) {
		JOptionPane pane = find(dialog(title), JOptionPane.class);
		return get(() -> {
			pane.setValue(option);
			return String.valueOf(pane.getMessage());
		});
	}

	static String input(String title, String text) {
		JOptionPane pane = find(dialog(title), JOptionPane.class);
		return get(() -> {
			pane.setInputValue(text);
			pane.setValue(JOptionPane.OK_OPTION);
			return String.valueOf(pane.getMessage());
		});
	}

	/**
	 * Clicks the button with this text later, since the click may open a modal dialog.
	 */
	static void press(Container root, String text) {
		AbstractButton button = get(() -> all(root, AbstractButton.class).stream()
				.filter(b -> text.equals(b.getText())).findFirst().get());
		SwingUtilities.invokeLater(() -> button.doClick(0));
	}

	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}

	/**
	 * Clicks the main window's menu item with this text. It runs later, since the item may open a
	 * modal dialog.
	 */
	static void menu(String text) {
		JMenuItem item = get(() -> menuItem(ComponentRegistry.find(MainFrame.class).getJMenuBar(), text));
		SwingUtilities.invokeLater(() -> item.doClick(0));
	}

	private static JMenuItem menuItem(MenuElement parent, String text) {
		for (MenuElement e : parent.getSubElements()) {
			if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) {
				return (JMenuItem) e;
			}
			JMenuItem found = menuItem(e, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
