package testsupport;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

import com.dorromex.controller.InMemoryBuffer;

import rmsstub.StandInServer;
import viewer.RMSMain;

/**
 * Runs the program's own classes as the program joins them: the stand-in server on a free port of
 * this machine, the client pointed at it before any RestAPI is created, and one SWT display on the
 * test thread, with the means to act in a dialog while its open() blocks.
 */
public final class Program {

	public static final Display display;

	static {
		try {
			int port = StandInServer.start(0, Path.of("stubs/seed.json")).getAddress().getPort();
			System.setProperty("rms.url", "http://127.0.0.1:" + port + "/restRMS/");
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		display = Display.getDefault();
	}

	private Program() {
	}

	/** Starts the server and the display; call first in every test class. */
	public static void start() {
	}

	/** Starts, then loads what the main window loads once admin logs in: the user and the buffers. */
	public static void startAsAdmin() {
		InMemoryBuffer.loadUserDescToBuffer("admin");
		RMSMain.loadBuffers();
	}

	/** Runs action on the first open shell whose title starts with title, once it is shown. */
	public static void whenShown(String title, Consumer<Shell> action) {
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && shell.getText().startsWith(title)) {
						action.accept(shell);
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	/** The widgets of a class inside a shell, in the order they were created. */
	@SuppressWarnings("unchecked")
	public static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child))
				found.add((T) child);
			if (child instanceof Composite)
				found.addAll(find((Composite) child, type));
		}
		return found;
	}

	/** Presses the button with this text, as a click does. */
	public static void press(Shell shell, String text) {
		press(shell, text, 0);
	}

	/** Presses the n-th button (from 0) with this text, as a click does. */
	public static void press(Shell shell, String text, int n) {
		for (Button button : find(shell, Button.class)) {
			if (button.getText().equals(text) && n-- == 0) {
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no button " + text + " in " + shell.getText());
	}
}
