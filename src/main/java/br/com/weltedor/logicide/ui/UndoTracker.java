/*
 * Forwards text edits to the main frame's undo manager and skips style-only changes. Swing
 * documents notify document listeners before undoable-edit listeners for the same change, so
 * lastEventType holds the type of the edit being reported. After each recorded edit, the undo and
 * redo actions refresh their state.
 */
package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.ui.actions.RedoAction;
import br.com.weltedor.logicide.ui.actions.UndoAction;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

public final class UndoTracker implements DocumentListener, UndoableEditListener {

	private DocumentEvent.EventType lastEventType;
	/**
	 * Created on the first getInstance call and shared by every caller after that.
	 */
	private static UndoTracker instance;

	private UndoTracker() {
		super();
	}

	public static UndoTracker getInstance() {
		if (instance == null) {
			instance = new UndoTracker();
		}

		return instance;
	}

	// Attribute-only changes (styling) are not recorded as undoable edits
	public final void undoableEditHappened(UndoableEditEvent event) {
		// CHANGE events, such as those produced by setCharacterAttributes in highlightSyntax, are
		// dropped; insert and remove edits pass through.
		if (lastEventType == DocumentEvent.EventType.CHANGE) {
			return;
		}

		MainFrame c = ComponentRegistry.find(MainFrame.class);
		c.getUndoManager().addEdit(event.getEdit());

		EditorActions.getAction(UndoAction.class).updateState();
		EditorActions.getAction(RedoAction.class).updateState();
	}

	public final void changedUpdate(DocumentEvent event) {
		this.lastEventType = event.getType();
	}

	public final void removeUpdate(DocumentEvent event) {
		this.lastEventType = event.getType();
	}

	public final void insertUpdate(DocumentEvent event) {
		this.lastEventType = event.getType();
	}
}
