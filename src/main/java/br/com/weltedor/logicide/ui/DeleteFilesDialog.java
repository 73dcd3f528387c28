package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.processor.RecordsFile;
import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.EditorActions;
import br.com.weltedor.logicide.ui.actions.DeleteSelectedFilesAction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog listing data files with checkboxes. The delete button runs
 * DeleteSelectedFilesAction, and its enabled state follows whether any box is checked.
 */
public class DeleteFilesDialog extends BaseDialog implements ItemListener {
	
	private JPanel itemsPanel;
	private JButton deleteButton;
	/**
	 * The map links each File to its checkbox. LinkedHashMap keeps the display order.
	 */
	private Map checkBoxes = new LinkedHashMap();
	
	public DeleteFilesDialog() {
		super();
		setTitle("Excluir Arquivos de Dados");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setModal(true);
		setResizable(false);

		ComponentRegistry.register(this);
		setSize(320, 310);
		SwingUtil.center(this);
		setLayout(new BorderLayout());
		
		JPanel destaquePanel = new JPanel(new BorderLayout());
		destaquePanel.setBorder(BorderFactory.createTitledBorder(""));
		itemsPanel = new JPanel();
		itemsPanel.setLayout(new BoxLayout(itemsPanel, BoxLayout.Y_AXIS));
		JScrollPane scrollPane = new JScrollPane(itemsPanel);
		destaquePanel.add(BorderLayout.CENTER, scrollPane);
		add(BorderLayout.CENTER, destaquePanel);


		JPanel lowerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		deleteButton = new JButton(EditorActions.getAction(DeleteSelectedFilesAction.class));
		deleteButton.setText("Excluir arquivos selecionados");
		lowerPanel.add(deleteButton);

		JButton closeButton = new JButton();
		closeButton.setText("Fechar");
		// The dialog itself is registered as the ActionListener, through BaseDialog.
		closeButton.addActionListener(this);
		lowerPanel.add(closeButton);
		add(BorderLayout.SOUTH, lowerPanel);
	}

	/**
	 * Lists the data files with their record counts, each in an unticked box, and shows the
	 * dialog.
	 */
	public final void showFiles() {
		itemsPanel.removeAll();
		checkBoxes.clear();
		Map files = RecordsFile.getCreatedFiles();
		for (Iterator it = files.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry e = (Map.Entry) it.next();
			File file = (File) e.getKey();
			JCheckBox checkBox = new JCheckBox(file.getName() + " (" + e.getValue() + " registros)");
			checkBox.addItemListener(this);
			checkBoxes.put(file, checkBox);
			itemsPanel.add(checkBox);
		}
		// Nothing is ticked yet, so this deletes nothing: it disables the button and shows the
		// placeholder label when the list is empty.
		deleteSelected();
		setVisible(true);
	}

	public final void deleteSelected() {
		Set entries = checkBoxes.entrySet();
		boolean changed = false;
		// Entries are removed through the iterator so the map can be changed during the loop. A
		// file that could not be deleted keeps its row.
		for (Iterator it = entries.iterator(); it.hasNext(); ) {
			Map.Entry e = (Map.Entry) it.next();
			File file = (File) e.getKey();
			JCheckBox checkBox = (JCheckBox) e.getValue();
			if (checkBox.isSelected() && file.delete()) {
				itemsPanel.remove(checkBox);
				it.remove();
				changed = true;
			}
		}
		
		if (changed) {
			repaint();
			validate();
		}
		updateDeleteButton();
		// Once the list is empty, a placeholder label is shown.
		if (checkBoxes.size() == 0) {
			JLabel label = new JLabel("Não existem arquivos");
			itemsPanel.add(label);
			repaint();
			validate();
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		updateDeleteButton();
	}

	private void updateDeleteButton() {
		DeleteSelectedFilesAction action = EditorActions.getAction(DeleteSelectedFilesAction.class);
		// Starts disabled and is switched on at the first selected box. With no checkboxes it
		// stays disabled.
		action.setEnabled(false);
		Collection checkBoxCollection = checkBoxes.values();
		for (Iterator it = checkBoxCollection.iterator(); it.hasNext(); ) {
			JCheckBox checkBox = (JCheckBox) it.next();
			if (checkBox.isSelected()) {
				action.setEnabled(true);
				break;
			}
		}
	}
}
