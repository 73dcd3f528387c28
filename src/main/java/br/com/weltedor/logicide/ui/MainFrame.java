/*
 * Builds the main editor window and holds the state of the file being edited. The constructor
 * restores size and maximized state from Preferences, lays out the code editor, result area,
 * status bar, menu bar and toolbar, and shows the window. It then starts a new file and runs the
 * startup actions. The fields currentFile and modified are read by the actions. setFile resets
 * both, setModified marks unsaved changes and enables saving, and closing the window stores its
 * size and state before ExitAction ends the program.
 */
package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.support.Preferences;
import br.com.weltedor.logicide.support.ResourceLoader;
import br.com.weltedor.logicide.ui.actions.BannerAction;
import br.com.weltedor.logicide.ui.actions.CheckUpdateAction;
import br.com.weltedor.logicide.ui.actions.ExitAction;
import br.com.weltedor.logicide.ui.actions.NewFileAction;
import br.com.weltedor.logicide.ui.actions.SaveAction;
import br.com.weltedor.logicide.ui.actions.SaveAsAction;
import br.com.weltedor.logicide.ui.actions.WelcomeAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.undo.UndoManager;

public class MainFrame extends JFrame implements WindowListener {
	
	/**
	 * Created in the constructor and placed inside a panel within the scroll pane, rather than
	 * directly in the scroll pane.
	 */
	private CodeEditor editor;
	private StatusPanel statusBar;
	private Toolbar toolbar;
	private MenuBar menuBar;
	/**
	 * One undo history for the whole frame, handed out through getUndoManager.
	 */
	private UndoManager undoManager = new UndoManager();
	
	/**
	 * Null while the text has never been saved or opened from disk; setModified then leaves the
	 * title alone.
	 */
	private File currentFile;
	private boolean modified;
	
	public MainFrame() {
		ComponentRegistry.register(this);
		// Runs before any component exists and only sets the title and the two state fields,
		// giving the untitled state.
		setFile(null);
		statusBar = new StatusPanel();
		
		setIconImage(ResourceLoader.getInstance().getImage("appicon_small.png"));
		
		// On first start these defaults give a 700 by 645 window. After that the size saved by
		// windowClosing is used.
		Integer width = (Integer) Preferences.getPreference("window_width", Integer.class, 700);
		Integer height = (Integer) Preferences.getPreference("window_height", Integer.class, 645);
		setSize(width, height);
		
		boolean maximized = (Boolean) Preferences.getPreference("window_maximized", Boolean.class, Boolean.FALSE);
		if (maximized) {
			setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
		setMinimumSize(new Dimension(530, 400));
		SwingUtil.center(this);
		// Closing does nothing by default, so windowClosing alone decides how the program ends.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		setLayout(new BorderLayout());

		JPanel editorResultPanel = new JPanel(new BorderLayout());

		JPanel codePanel = new JPanel(new BorderLayout());
		codePanel.setBorder(BorderFactory.createTitledBorder("Código"));
		editor = new CodeEditor();
		editor.requestFocusInWindow();
		JPanel scrollContainer = new JPanel(new BorderLayout());
		scrollContainer.add(editor);
		JScrollPane scrollPane = new JScrollPane(scrollContainer);
		// A unit increment of 16 pixels per scroll step; the default is much slower for text.
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		codePanel.add(BorderLayout.CENTER, scrollPane);
		editorResultPanel.add(BorderLayout.CENTER, codePanel);

		JPanel resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(BorderFactory.createTitledBorder("Resultado"));
		
		new Result(resultPanel);
		
		editorResultPanel.add(BorderLayout.SOUTH, resultPanel);
		add(BorderLayout.CENTER, editorResultPanel);
		
		add(BorderLayout.SOUTH, statusBar);
		
		menuBar = new MenuBar();
		setJMenuBar(menuBar);
		
		JPanel mainToolbarPanel = new JPanel(new GridBagLayout());
		JPanel basicToolbarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		JPanel logoPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 0));
		toolbar = new Toolbar();
		basicToolbarPanel.add(toolbar);
		// Weights 0.75 and 0.25 split any extra width between the toolbar cell and the logo cell,
		// keeping the logo at the right.
		mainToolbarPanel.add(basicToolbarPanel, new GridBagConstraints(0, 0, 1, 1, 0.75d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		logoPanel.add(new LinkLabel("logo_softblue.png", "https://www.acme.example", false, "https://www.acme.example"));
		mainToolbarPanel.add(logoPanel, new GridBagConstraints(1, 0, 1, 1, 0.25d, 0d, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(BorderLayout.NORTH, mainToolbarPanel);
		
		addWindowListener(this);
		setVisible(true);

		// Called only after the window is visible, so the new-file action finds a frame that is
		// fully built.
		NewFileAction.newFile();
		
		boolean showWelcome = (Boolean) Preferences.getPreference("show_welcome", Boolean.class, Boolean.TRUE);
		if (showWelcome) {
			WelcomeAction.showWelcome();
		}

		CheckUpdateAction checkUpdateAction = EditorActions.getAction(CheckUpdateAction.class);
		checkUpdateAction.checkForUpdates(false);
		
		BannerAction bannerAction = EditorActions.getAction(BannerAction.class);
		bannerAction.refreshBanner();
		
		// Creating the dialog registers it in ComponentRegistry; it stays hidden until showFiles
		// is called on it.
		new DeleteFilesDialog();
	}

	/**
	 * Both branches clear modified, so opening or saving a file always starts from an unchanged
	 * state.
	 */
	public final void setFile(File file) {
		if (file == null) {
			setTitle("Acme Code Editor - v3.0");
			currentFile = null;
			modified = false;
		} else {
			setTitle(file.getName() + " - Acme Code Editor - v3.0");
			currentFile = file;
			modified = false;
		}
	}
	
	/**
	 * Only the first call after a reset does any work, so later edits do not update the title or
	 * actions again. An untitled document gets no "*" because it has no name to mark.
	 */
	public final void setModified() {
		if (!modified) {
			if (currentFile != null) {
				setTitle("*" + currentFile.getName() + " - Acme Code Editor - v3.0");
			}
			SaveAction saveAction = EditorActions.getAction(SaveAction.class);
			saveAction.setEnabled(true);
			SaveAsAction saveAsAction = EditorActions.getAction(SaveAsAction.class);
			saveAsAction.setEnabled(true);
			modified = true;
		}
	}
	
	/**
	 * Resets the flag only; the title and the save actions are left as they are, and the next
	 * setModified runs its full update again.
	 */
	public final void clearModified() {
		modified = false;
	}
	
	public final File getFile() {
		return currentFile;
	}
	
	public final boolean isModified() {
		return modified;
	}

	public final UndoManager getUndoManager() {
		return undoManager;
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
		Preferences.setPreference("window_width", this.getWidth());
		Preferences.setPreference("window_height", this.getHeight());
		// MAXIMIZED_BOTH has both the horizontal and vertical bits set, so a frame maximized in
		// just one direction also saves true here.
		Preferences.setPreference("window_maximized", (this.getExtendedState() & JFrame.MAXIMIZED_BOTH) > 0);
    	
		// The size is saved first so the values are stored before the program exits.
		ExitAction.exitApplication(0);
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}
}
