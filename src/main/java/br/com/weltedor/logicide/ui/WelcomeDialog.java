/*
 * Modal welcome dialog. If changes.txt exists in the working directory, the dialog is taller and
 * shows that file's text; otherwise it shows only the title row and a close button. Building it
 * turns off the show_welcome preference and then blocks on setVisible until the user closes it.
 */
package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.support.Preferences;
import br.com.weltedor.logicide.utils.FileUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class WelcomeDialog extends BaseDialog {

	private JButton closeButton;
	

	public WelcomeDialog() {
		setTitle("Bem-Vindo ao Brightleaf Logic IDE");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setModal(true);
		setResizable(false);
		File file = new File("changes.txt");
		boolean hasChanges = file.exists();
		setLayout(new BorderLayout());
		// Height depends on whether there are release notes to show: 300 with them, 150 without;
		// centering comes afterwards so it uses the final size.
		if(hasChanges){
			setSize(450, 300);
		}
		else
		{
			setSize(450, 150);
		}
		SwingUtil.center(this);
		
		JPanel pTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		pTitle.add(new LinkLabel("appicon_large.png", false));
		
		JLabel l = new JLabel("Bem-vindo ao Brightleaf Logic IDE v3.0");
		l.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 15));
		pTitle.add(l);
		add(BorderLayout.NORTH, pTitle);
		
		if(hasChanges){
			JPanel pWarn = new JPanel(new BorderLayout());
			
			JTextArea textArea = new JTextArea();
			textArea.setEditable(false);
			textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
			textArea.setText(FileUtils.readFile(file));
			pWarn.add(BorderLayout.CENTER, new JScrollPane(textArea));
			add(BorderLayout.CENTER, pWarn);
		}
		

		JPanel pButtons = new JPanel(new GridBagLayout());
		pButtons.setBorder(BorderFactory.createTitledBorder(""));
		
		this.closeButton = new JButton("Fechar");
		this.closeButton.setText("Fechar");
		// The dialog itself receives the action event of the Fechar button.
		this.closeButton.addActionListener(this);
		pButtons.add(closeButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_END, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 0, 0));

		add(BorderLayout.SOUTH, pButtons);
		
		// This is saved before setVisible, which blocks for a modal dialog, so the dialog counts
		// as seen even if the program ends while it is open.
		Preferences.setPreference("show_welcome", false);
		setVisible(true);
	}

}
