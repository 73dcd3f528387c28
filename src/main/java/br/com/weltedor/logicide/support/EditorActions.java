/*
 * Keeps one Swing action per class name for menus and toolbars to share. The static block
 * registers the application's own actions on first use of the class. configure adds a text
 * component's built-in actions and decorates cut, copy and paste with a mnemonic, a shortcut and
 * an icon. getAction looks actions up by exact class, so callers get the same instance everywhere.
 */
package br.com.weltedor.logicide.support;

import br.com.weltedor.logicide.ui.SwingUtil;
import br.com.weltedor.logicide.ui.actions.AboutAction;
import br.com.weltedor.logicide.ui.actions.BannerAction;
import br.com.weltedor.logicide.ui.actions.CheckUpdateAction;
import br.com.weltedor.logicide.ui.actions.ClearAction;
import br.com.weltedor.logicide.ui.actions.DecreaseFontAction;
import br.com.weltedor.logicide.ui.actions.DeleteFilesAction;
import br.com.weltedor.logicide.ui.actions.DeleteSelectedFilesAction;
import br.com.weltedor.logicide.ui.actions.ExitAction;
import br.com.weltedor.logicide.ui.actions.FormatCodeAction;
import br.com.weltedor.logicide.ui.actions.IncreaseFontAction;
import br.com.weltedor.logicide.ui.actions.LogoutAction;
import br.com.weltedor.logicide.ui.actions.NewFileAction;
import br.com.weltedor.logicide.ui.actions.OpenFileAction;
import br.com.weltedor.logicide.ui.actions.RedoAction;
import br.com.weltedor.logicide.ui.actions.RunAction;
import br.com.weltedor.logicide.ui.actions.SaveAction;
import br.com.weltedor.logicide.ui.actions.SaveAsAction;
import br.com.weltedor.logicide.ui.actions.StopAction;
import br.com.weltedor.logicide.ui.actions.UndoAction;
import br.com.weltedor.logicide.ui.actions.WelcomeAction;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

public final class EditorActions {

	/**
	 * Keyed by getClass().getName(); registering another action of the same class replaces the
	 * earlier one.
	 */
	private static Map actions = new HashMap();
	
	static {
		// Runs when the class is first used, so these actions already exist before any configure
		// or getAction call.
		register(new ExitAction());
		register(new NewFileAction());
		register(new OpenFileAction());
		register(new SaveAction());
		register(new SaveAsAction());
		
		register(new UndoAction());
		register(new RedoAction());
		
		register(new RunAction());
		
		register(new StopAction());
		
		register(new ClearAction());
		
		register(new FormatCodeAction());
		register(new IncreaseFontAction());
		register(new DecreaseFontAction());
		
		register(new AboutAction());
		
		register(new CheckUpdateAction());
		register(new WelcomeAction());
		
		register(new BannerAction());
		register(new DeleteSelectedFilesAction()); 
		register(new LogoutAction());
		register(new DeleteFilesAction());
		
	}
	
	private static void register(Action action) {
		actions.put(action.getClass().getName(), action);
	}

	@SuppressWarnings("rawtypes")
	public static void configure(JTextComponent component) {
		// The component's editor kit actions include DefaultEditorKit's nested CutAction,
		// CopyAction and PasteAction, which registering under their own class names makes
		// reachable through getAction below.
		Action[] array = component.getActions();
		for (int i = 0; i < array.length; i++) {
			register(array[i]);
		}
		
		Action cut;
		// If the component offers no such action, getAction returns null and the action is left as
		// it is.
		if ((cut = getAction(DefaultEditorKit.CutAction.class)) != null) {
			// putValue changes the registered action itself, so menu items and buttons built from
			// it pick up the mnemonic, shortcut and icon.
			cut.putValue (Action.MNEMONIC_KEY, KeyEvent.VK_R);
			cut.putValue (Action.ACCELERATOR_KEY, SwingUtil.menuShortcut(KeyEvent.VK_X));
			cut.putValue(Action.SMALL_ICON, ResourceLoader.getIcon("cut.png")); //icon
		}
		
		Action copy;
		if ((copy = getAction(DefaultEditorKit.CopyAction.class)) != null) {
			copy.putValue (Action.MNEMONIC_KEY, KeyEvent.VK_C);
			copy.putValue (Action.ACCELERATOR_KEY, SwingUtil.menuShortcut(KeyEvent.VK_C));
			copy.putValue(Action.SMALL_ICON, ResourceLoader.getIcon("copy.png")); //icon
		}	
		
		Action paste;
		if ((paste = getAction(DefaultEditorKit.PasteAction.class)) != null) {
			paste.putValue (Action.MNEMONIC_KEY, KeyEvent.VK_L);
			paste.putValue (Action.ACCELERATOR_KEY, SwingUtil.menuShortcut(KeyEvent.VK_V));
			paste.putValue(Action.SMALL_ICON, ResourceLoader.getIcon("paste.png")); //icon
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static <T extends Action> T getAction(Class<T> clazz) {
		// The cast matches because each entry is stored under its own class name.
		return (T)actions.get(clazz.getName());
	}	
	
}
