package br.com.weltedor.logicide.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JPanel;


public final class AboutDialog extends BaseDialog {

	public AboutDialog() {
		setTitle("Sobre o Acmeware Logic IDE");

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setModal(true);
		setResizable(false);
		setSize(580, 210);
		// Centring runs after setSize, so it works from the final dialog size.
		SwingUtil.center(this);

		setLayout(new BorderLayout(10, 10));

		JPanel northPanel = new JPanel(new BorderLayout(10, 10));
		northPanel.setBackground(Color.white);
		northPanel.add(BorderLayout.WEST, new LinkLabel("appicon_large.png", false));
		northPanel.add(BorderLayout.EAST, new LinkLabel("logo_softblue.png", "https://www.acmeware.example", false,
				"https://www.acmeware.example"));

		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		LogArea textArea = new LogArea();
		textArea.appendLine("Acmeware Logic IDE v3.0");
		textArea.appendLine("(c) Copyright Acmeware 2003-" + currentYear + ". Todos os direitos reservados.");
		textArea.append("Vistite http://www.acmeware.example");
		northPanel.add(BorderLayout.CENTER, textArea);
		add(BorderLayout.NORTH, northPanel);

		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("Fechar");
		// The dialog is its own listener, so the button runs the inherited dispose.
		okButton.addActionListener(this);
		southPanel.add(okButton);
		add(BorderLayout.SOUTH, southPanel);

		JPanel centerPanel = new JPanel(new BorderLayout(15, 15));
		LogArea textArea2 = new LogArea();
		textArea2
				.append("Este ferramenta foi desenvolvida com o objetivo de auxiliar os alunos do curso de Lógica de \nProgramação, da Acmeware, a executar seus programas durante o estudo.");
		centerPanel.add(BorderLayout.CENTER, textArea2);
		add(BorderLayout.CENTER, centerPanel);

		// On a modal dialog this call blocks until the dialog closes, so it has to be the last
		// step.
		setVisible(true);
	}
}
