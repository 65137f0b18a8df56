package testsupport;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/** A user's hands on a screen: its table, its context menu and the dialogs the menu opens. */
public final class Screen {

	private Screen() {
	}

	/**
	 * Opens a screen as the menu does, does the job in it once its own event loop runs (after what
	 * open() does past showing the shell), then closes it.
	 */
	public static void use(String title, Runnable open, Consumer<Shell> job) {
		Program.whenShown(title, shell -> Program.display.asyncExec(() -> {
			try {
				job.accept(shell);
			} finally {
				shell.close();
			}
		}));
		open.run();
	}

	/** Selects the row whose cell in column holds text, as a click does. */
	public static void select(Table table, int column, String text) {
		for (int i = 0; i < table.getItemCount(); i++)
			if (table.getItem(i).getText(column).equals(text)) {
				table.setSelection(i);
				table.notifyListeners(SWT.Selection, new Event());
				return;
			}
		throw new AssertionError("no row " + text);
	}

	/** Selects the row whose cell in column holds text and double-clicks it. */
	public static void doubleClick(Table table, int column, String text) {
		select(table, column, text);
		table.notifyListeners(SWT.MouseDoubleClick, new Event());
	}

	/** The text in column of the first row whose cell in keyColumn holds key, or null when none does. */
	public static String cell(Table table, int keyColumn, String key, int column) {
		for (int i = 0; i < table.getItemCount(); i++)
			if (table.getItem(i).getText(keyColumn).equals(key))
				return table.getItem(i).getText(column);
		return null;
	}

	/** The rows whose cell in column holds text. */
	public static int count(Table table, int column, String text) {
		int found = 0;
		for (int i = 0; i < table.getItemCount(); i++)
			if (table.getItem(i).getText(column).equals(text))
				found++;
		return found;
	}

	/** Picks the table's context-menu item with this text. */
	public static void menu(Table table, String text) {
		for (MenuItem item : table.getMenu().getItems())
			if (item.getText().equals(text)) {
				item.notifyListeners(SWT.Selection, new Event());
				return;
			}
		throw new AssertionError("no menu item " + text);
	}

	/** Once the dialog titled title shows, types texts into its Text fields in order and presses button. */
	public static void fill(String title, String button, String... texts) {
		Program.whenShown(title, shell -> {
			for (int i = 0; i < texts.length; i++)
				if (texts[i] != null)
					Program.find(shell, Text.class).get(i).setText(texts[i]);
			Program.press(shell, button);
		});
	}

	/** Ticks the check box with this text, as a click does. */
	public static void tick(Shell shell, String text) {
		for (Button button : Program.find(shell, Button.class))
			if (button.getText().equals(text)) {
				button.setSelection(true);
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		throw new AssertionError("no check box " + text);
	}

	/** The message of the next Swing message dialog, closed with OK as the user does. */
	public static CompletableFuture<String> nextWarning() {
		return CompletableFuture.supplyAsync(() -> {
			while (true) {
				for (Window window : Window.getWindows())
					if (window instanceof JDialog && window.isShowing()) {
						JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
						SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
						return String.valueOf(pane.getMessage());
					}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return null;
				}
			}
		});
	}
}
