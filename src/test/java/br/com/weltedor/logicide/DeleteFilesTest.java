/*
 * Drives the real windows through the data-file deletion dialog. The dialog is opened twice: first
 * with the arquivos folder removed, where it reports no files, then after running a program that
 * writes two record files. The test checks the listed names with their record counts. It checks
 * that the delete button is enabled only once a box is ticked. It also checks that deleting
 * removes the file from disk and from the list, and that the file stays gone when the dialog is
 * reopened.
 */
package br.com.weltedor.logicide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * Arquivo > Excluir Arquivos de Dados, after a program wrote two data files.
 */
class DeleteFilesTest {

	private static List<String> boxes(JDialog dialog) {
		return Gui.get(() -> Gui.all(dialog, JCheckBox.class).stream().map(JCheckBox::getText).collect(Collectors.toList()));
	}

	@Test
	void listsTheDataFilesAndDeletesTheTickedOne() throws Exception {
		// Empties and removes the arquivos folder so the first dialog shows no files; files left
		// by earlier runs would add boxes.
		File[] old = new File("arquivos").listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		new File("arquivos").delete();
		App.main();
		Gui.menu("Excluir Arquivos de Dados...");
		JDialog empty = Gui.dialog("Excluir Arquivos de Dados");
		Gui.waitFor(() -> Gui.all(empty, JLabel.class).stream().anyMatch(l -> "Não existem arquivos".equals(l.getText())));
		Gui.press(empty, "Fechar");
		Gui.waitFor(() -> !empty.isShowing());

		// provas gets two records (guarde, avance, guarde) and trabalhos gets one, matching the
		// counts asserted below.
		App.runProgram(String.join("\n",
				"tipo Nota {",
				"    real: valor;",
				"}",
				"início {",
				"    arquivo: provas;",
				"    arquivo: trabalhos;",
				"    Nota: n;",
				"    abra(provas);",
				"    guarde(provas, n);",
				"    avance(provas);",
				"    guarde(provas, n);",
				"    feche(provas);",
				"    abra(trabalhos);",
				"    guarde(trabalhos, n);",
				"    feche(trabalhos);",
				"}"));

		Gui.menu("Excluir Arquivos de Dados...");
		JDialog dialog = Gui.dialog("Excluir Arquivos de Dados");
		assertEquals(List.of("provas (2 registros)", "trabalhos (1 registros)"), boxes(dialog));
		JButton delete = Gui.get(() -> Gui.all(dialog, JButton.class).stream()
				.filter(b -> "Excluir arquivos selecionados".equals(b.getText())).findFirst().get());
		// Nothing is ticked yet, so deleting stays disabled.
		assertFalse(Gui.get(delete::isEnabled));

		// Box 0 is provas, the first in the asserted order.
		Gui.run(() -> Gui.all(dialog, JCheckBox.class).get(0).doClick(0));
		assertTrue(Gui.get(delete::isEnabled));
		Gui.press(dialog, "Excluir arquivos selecionados");
		// Polls because press clicks later on the event thread.
		Gui.waitFor(() -> !new File("arquivos/provas").exists() && !delete.isEnabled());
		assertEquals(List.of("trabalhos (1 registros)"), boxes(dialog));
		Gui.press(dialog, "Fechar");
		Gui.waitFor(() -> !dialog.isShowing());

		// Reopening the dialog must still list only trabalhos.
		Gui.menu("Excluir Arquivos de Dados...");
		assertEquals(List.of("trabalhos (1 registros)"), boxes(Gui.dialog("Excluir Arquivos de Dados")));
		Gui.press(dialog, "Fechar");
	}
}
