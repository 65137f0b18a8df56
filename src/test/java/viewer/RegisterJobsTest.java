package viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorromex.controller.InMemoryBuffer;

import testsupport.Confirm;
import testsupport.Program;
import testsupport.Screen;

/** The registers' jobs done through their screens (jobs-files §2). */
class RegisterJobsTest {

	@BeforeAll
	static void start() {
		Program.start();
		InMemoryBuffer.loadUserDescToBuffer("admin");
		RMSMain.loadBuffers();
	}

	private static Shell parent() {
		return new Shell(Program.display);
	}

	@Test
	void clubIsAddedModifiedAndDeleted() {
		Screen.use("Kartoteka klubów strzeleckich", () -> new ClubDlg(parent(), SWT.NONE).open(), shell -> {
			Table table = Program.find(shell, Table.class).get(0);
			Screen.fill("Dodanie nowego typu zawodów", "&Dodaj", "H4 Klub", "Klub testowy", "Testowa 1");
			Screen.menu(table, "&Dodaj");
			assertEquals("Testowa 1", Screen.cell(table, 1, "H4 Klub", 3));
			Screen.select(table, 1, "H4 Klub");
			Screen.fill("Modyfikacja opisu klubu", "&Modyfikuj", "H4 Klub", "Klub zmieniony", "Testowa 2");
			Screen.menu(table, "&Modyfikuj");
			assertEquals("Klub zmieniony", Screen.cell(table, 1, "H4 Klub", 2));
			assertEquals("Testowa 2", Screen.cell(table, 1, "H4 Klub", 3));
			Screen.select(table, 1, "H4 Klub");
			Confirm.yes();
			Screen.menu(table, "&Usuń");
			assertNull(Screen.cell(table, 1, "H4 Klub", 0));
		});
	}

	@Test
	void shootingRangeIsAddedModifiedAndDeleted() {
		Screen.use("Kartoteka strzelnic", () -> new ShootingRangeFilesDlg(parent(), SWT.NONE).open(), shell -> {
			Table table = Program.find(shell, Table.class).get(0);
			Screen.fill("Dodanie nowego opisu strzelnicy", "&Dodaj", "H4 Strzelnica", "Las 1", "52.1", "21.0");
			Screen.menu(table, "&Dodaj");
			assertEquals("Las 1", Screen.cell(table, 1, "H4 Strzelnica", 2));
			Screen.select(table, 1, "H4 Strzelnica");
			Screen.fill("Modyfikacja opisu strzelnicy", "&Modyfikuj", null, "Las 2", "52.2", "21.1");
			Screen.menu(table, "&Modyfikuj");
			assertEquals("Las 2", Screen.cell(table, 1, "H4 Strzelnica", 2));
			assertEquals("52.2", Screen.cell(table, 1, "H4 Strzelnica", 3));
			assertEquals("21.1", Screen.cell(table, 1, "H4 Strzelnica", 4));
			Screen.select(table, 1, "H4 Strzelnica");
			Confirm.yes();
			Screen.menu(table, "&Usuń");
			assertNull(Screen.cell(table, 1, "H4 Strzelnica", 0));
		});
	}

	@Test
	void productIsAddedAndModified() {
		Screen.use("Katalog produktów", () -> new ProductFilesDlg(parent(), SWT.NONE).open(), shell -> {
			Table table = Program.find(shell, Table.class).get(0);
			Program.whenShown("Dodanie nowego produktu", add -> Program.find(add, Combo.class).get(0).setText("amunicja"));
			Screen.fill("Dodanie nowego produktu", "&Dodaj", "H4P", "Amunicja testowa", "12");
			Screen.menu(table, "&Dodaj");
			assertEquals("amunicja", Screen.cell(table, 0, "H4P", 2));
			assertEquals("12,00", Screen.cell(table, 0, "H4P", 3));
			Screen.select(table, 0, "H4P");
			Screen.fill("Modyfikacja opisu produktu", "&Modyfikuj", "Amunicja zmieniona", "15,5");
			Screen.menu(table, "&Modyfikuj");
			assertEquals("Amunicja zmieniona", Screen.cell(table, 0, "H4P", 1));
			assertEquals("15,5", Screen.cell(table, 0, "H4P", 3));
		});
	}

	@Test
	void aSecondRangeOfTheSameNameIsRefused() {
		AtomicBoolean refused = new AtomicBoolean();
		Screen.use("Kartoteka strzelnic", () -> new ShootingRangeFilesDlg(parent(), SWT.NONE).open(), shell -> {
			Table table = Program.find(shell, Table.class).get(0);
			Screen.fill("Dodanie nowego opisu strzelnicy", "&Dodaj", "H4 Druga");
			Screen.menu(table, "&Dodaj");
			Program.whenShown("Dodanie nowego opisu strzelnicy", add -> {
				Program.find(add, Text.class).get(0).setText("H4 Druga");
				Program.press(add, "&Dodaj");
				refused.set(!add.isDisposed());
				Program.press(add, "&Anuluj");
			});
			Screen.menu(table, "&Dodaj");
			assertEquals(1, Screen.count(table, 1, "H4 Druga"));
		});
		assertTrue(refused.get());
	}
}
