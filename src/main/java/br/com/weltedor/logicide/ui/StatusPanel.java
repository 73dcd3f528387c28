/*
 * Status bar split into two equal cells, a left-aligned message label and a right-aligned caret
 * position label; it registers itself in the component registry so other code can look it up.
 */
package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.support.ComponentRegistry;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class StatusPanel extends JPanel {

	private JLabel messageLabel;
	private JLabel positionLabel;
	
	public StatusPanel(){
		ComponentRegistry.register(this);
		setLayout(new GridLayout(1, 2));
		
		JPanel currentLine = new JPanel(new FlowLayout(FlowLayout.LEFT,2,2));
		JPanel position = new JPanel(new FlowLayout(FlowLayout.RIGHT,2,2));
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		
		
		messageLabel = new JLabel();
		positionLabel = new JLabel();
		// A single space, rather than empty text, gives the label the height of a text line.
		messageLabel.setText(" ");
		updatePosition(1, 1);
		
		currentLine.add(messageLabel);
		position.add(positionLabel);
		
		add(currentLine);
		add(position);
	}
	
	public final void updatePosition(int line, int column){
		positionLabel.setText(new StringBuilder("Linha ")
								.append(line)
								.append(" | Coluna ")
								.append(column)
								.toString());
	}

}
