/*
 * Drives the login dialog through the shared test program. A handler registered with
 * Program.whenShown fills the two text fields and presses the login button once the dialog's shell
 * appears, and then the blocking open() returns. A successful login sets the parent-refresh flag,
 * the dialog's login field and the buffered current user. A refused login leaves the shell
 * undisposed, so the handler must press cancel before open() can return.
 */
package viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorromex.controller.InMemoryBuffer;

import testsupport.Program;

class LoginDlgTest {

	@BeforeAll
	static void start() {
		Program.start();
	}

	/**
	 * The handler is registered before open() because open() blocks until the shell is gone. With
	 * cancelAfter, cancel is pressed only if the shell survived the login press.
	 */
	private static LoginDlg login(String name, String password, boolean cancelAfter) {
		LoginDlg dlg = new LoginDlg(new Shell(Program.display), SWT.NONE);
		Program.whenShown("Logowanie do systemu", shell -> {
			Program.find(shell, Text.class).get(0).setText(name);
			Program.find(shell, Text.class).get(1).setText(password);
			Program.press(shell, "&Zaloguj");
			if (cancelAfter && !shell.isDisposed())
				Program.press(shell, "&Anuluj");
		});
		dlg.open();
		return dlg;
	}

	@Test
	void seededUserLogsIn() {
		LoginDlg dlg = login("admin", "admin", false);
		assertTrue(dlg.isParentNeedRefresh());
		assertEquals("admin", dlg.login);
		assertEquals("admin", InMemoryBuffer.getActualUserDesc().getLoginName());
	}

	@Test
	void wrongPasswordAndUnknownLoginAreRefused() {
		AtomicBoolean stillOpen = new AtomicBoolean();
		LoginDlg dlg = new LoginDlg(new Shell(Program.display), SWT.NONE);
		Program.whenShown("Logowanie do systemu", shell -> {
			Program.find(shell, Text.class).get(0).setText("admin");
			Program.find(shell, Text.class).get(1).setText("wrong");
			Program.press(shell, "&Zaloguj");
			// This is sampled between the two presses: an undisposed shell right after the login
			// press is what the test takes as a refusal.
			stillOpen.set(!shell.isDisposed());
			Program.press(shell, "&Anuluj");
		});
		dlg.open();
		assertTrue(stillOpen.get());
		assertFalse(dlg.isParentNeedRefresh());
		// An unknown login is checked through the helper, which cancels only if the shell is still
		// open.
		assertFalse(login("nobody", "admin", true).isParentNeedRefresh());
	}
}
