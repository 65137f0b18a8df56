/*
 * Each test opens a dictionary screen through Screen.use, so its job runs inside that screen's own
 * event loop on the test thread. Every dialog or message box is answered by a poll registered
 * before the menu click that opens it. The click blocks in that dialog's open(), and only timers
 * firing inside the nested loop can act there. After each click the job asserts on the tables or
 * on InMemoryBuffer. All tests share one server run and its data, so each uses its own H4 codes.
 */
package viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.model.ApplicationFunctionalityType;
import com.dorromex.model.RangeConfigurationTemplate;

import testsupport.Confirm;
import testsupport.Program;
import testsupport.Screen;

/** The dictionaries' jobs done through their screens: add, modify and delete a row */
class DictionaryJobsTest {

	/**
	 * Loads the admin user and the buffers as the main window does after login, once for all
	 * tests.
	 */
	@BeforeAll
	static void start() {
		Program.startAsAdmin();
		// The template a competition type needs: the add dialog has no way without one.
		RangeConfigurationTemplate rct = new RangeConfigurationTemplate();
		// Inserted straight through the web service before any screen opens, so the competition
		// type test can pick it as "H4RCT - Szablon testu" in the add dialog.
		rct.setRangeConfigurationTemplateCd("H4RCT");
		rct.setRangeConfigurationTemplateDesc("Szablon testu");
		RangeConfigurationTemplate.insertRangeConfigurationTemplate(RangeConfigurationTemplateDlg.webService, rct);
	}

	/**
	 * A fresh shell on the shared display that is never opened and serves only as the screen's
	 * parent.
	 */
	private static Shell parent() {
		return new Shell(Program.display);
	}

	@Test
	void eventTypeIsAddedModifiedAndDeleted() {
		// The title must match the start of the screen's shell text exactly, spelling included,
		// since whenShown compares with startsWith.
		Screen.use("Słownik typów zawodów", () -> new EventTypeDicDlg(parent(), SWT.NONE).open(), shell -> {
			Table table = Program.find(shell, Table.class).get(0);
			// Registered before the click that opens the add dialog. Running inside that dialog's
			// loop, the poll types code and description into its first two Text fields and presses
			// its button.
			Screen.fill("Dodanie nowego typu zawodów", "&Dodaj", "H4ET", "Typ testu");
			Screen.menu(table, "&Dodaj");
			// The modify and delete items act on the selected row, so each one is preceded by a
			// select.
			Screen.select(table, 0, "H4ET");
			// One value only: the first Text of the modify dialog takes the description, which the
			// next assert expects in column 1.
			Screen.fill("Modyfikacja opisu typu zawodów", "&Modyfikuj", "Typ zmieniony");
			Screen.menu(table, "&Modyfikuj");
			assertEquals("Typ zmieniony", Screen.cell(table, 0, "H4ET", 1));
			Screen.select(table, 0, "H4ET");
			// Must come before the delete click, whose confirmation box blocks; its poll presses
			// Yes inside that box's loop.
			Confirm.yes();
			Screen.menu(table, "&Usuń");
			// cell answers null when no row has the key, so null shows the row is gone.
			assertNull(Screen.cell(table, 0, "H4ET", 0));
		});
	}

	@Test
	void dsqReasonIsAddedModifiedAndDeleted() {
		Screen.use("Słowynik powodów dyskwalifikacji", () -> new DSQReasonTypeDicDlg(parent(), SWT.NONE).open(), shell -> {
			Table table = Program.find(shell, Table.class).get(0);
			Screen.fill("Dodanie nowego powodu dyskwalifikacji", "&Dodaj", "H4DSQ", "Powód testu");
			Screen.menu(table, "&Dodaj");
			Screen.select(table, 0, "H4DSQ");
			Screen.fill("Modyfikacja opis powodu dyskwalifikacji", "&Modyfikuj", "Powód zmieniony");
			Screen.menu(table, "&Modyfikuj");
			assertEquals("Powód zmieniony", Screen.cell(table, 0, "H4DSQ", 1));
			Screen.select(table, 0, "H4DSQ");
			Confirm.yes();
			Screen.menu(table, "&Usuń");
			assertNull(Screen.cell(table, 0, "H4DSQ", 0));
		});
	}

	@Test
	void rangeFeatureIsAddedModifiedAndDeleted() {
		Screen.use("Słowynik elementów konfiguracji torów", () -> new RangeFeatureTypeDicDlg(parent(), SWT.NONE).open(), shell -> {
			Table table = Program.find(shell, Table.class).get(0);
			// This screen's add dialog carries the same title as the event type one. The third
			// value goes into the third Text field and shows up in column 2.
			Screen.fill("Dodanie nowego typu zawodów", "&Dodaj", "H4RFT", "Element testu", "7");
			Screen.menu(table, "&Dodaj");
			Screen.select(table, 0, "H4RFT");
			Screen.fill("Modyfikacja opisu elementu toru", "&Modyfikuj", "Element zmieniony", "8");
			Screen.menu(table, "&Modyfikuj");
			assertEquals("Element zmieniony", Screen.cell(table, 0, "H4RFT", 1));
			assertEquals("8", Screen.cell(table, 0, "H4RFT", 2));
			Screen.select(table, 0, "H4RFT");
			Confirm.yes();
			Screen.menu(table, "&Usuń");
			assertNull(Screen.cell(table, 0, "H4RFT", 0));
		});
	}

	@Test
	void appFunctionIsAddedModifiedAndDeleted() {
		Screen.use("Słownik typów funkcjonlaności systemu", () -> new AppFunTypeDicDlg(parent(), SWT.NONE).open(), shell -> {
			Table table = Program.find(shell, Table.class).get(0);
			// Types into the code field and then the description field of AppFunTypeAddDlg, the
			// creation order that Program.find follows, and presses its &Dodaj button.
			Screen.fill("Dodanie funkcjonalności systemu", "&Dodaj", "H4AFT", "Funkcja testu");
			Screen.menu(table, "&Dodaj");
			Screen.select(table, 0, "H4AFT");
			Screen.fill("Modyfikacja opisu funkcjonalności systemu", "&Modyfikuj", "Funkcja zmieniona");
			Screen.menu(table, "&Modyfikuj");
			assertEquals("Funkcja zmieniona", Screen.cell(table, 0, "H4AFT", 1));
			Screen.select(table, 0, "H4AFT");
			Confirm.yes();
			Screen.menu(table, "&Usuń");
			assertNull(Screen.cell(table, 0, "H4AFT", 0));
		});
	}

	@Test
	void competitionTypeIsAddedAndModified() {
		Screen.use("Typy konkurencji strzeleckich", () -> new CompetitionTypeDicDlg(parent(), SWT.NONE).open(), shell -> {
			Table table = Program.find(shell, Table.class).get(0);
			// Registered before fill for the same title and delay, so it picks the template in the
			// second Combo before fill presses the button.
			Program.whenShown("Dodanie nowej konkurencji", add -> {
				Combo template = Program.find(add, Combo.class).get(1);
				template.select(template.indexOf("H4RCT - Szablon testu"));
			});
			Screen.fill("Dodanie nowej konkurencji", "&Dodaj", "H4CT", "Konkurencja testu", "25", "10");
			Screen.menu(table, "&Dodaj");
			// Column 0 holds PISTOLET although the test never sets it; the key here is the code in
			// column 1.
			assertEquals("PISTOLET", Screen.cell(table, 1, "H4CT", 0));
			assertEquals("H4RCT", Screen.cell(table, 1, "H4CT", 5));
			Screen.select(table, 1, "H4CT");
			// Three values: the description and the two numbers, checked below in columns 2, 3 and
			// 4, while column 0 must stay as added.
			Screen.fill("Modyfikacja opisu typu zawodów", "&Modyfikuj", "Konkurencja zmieniona", "50", "20");
			Screen.menu(table, "&Modyfikuj");
			assertEquals("Konkurencja zmieniona", Screen.cell(table, 1, "H4CT", 2));
			assertEquals("50", Screen.cell(table, 1, "H4CT", 3));
			assertEquals("20", Screen.cell(table, 1, "H4CT", 4));
			assertEquals("PISTOLET", Screen.cell(table, 1, "H4CT", 0));
		});
	}

	@Test
	void aFunctionAddedMeanwhileElsewhereIsRefusedWithTheServersMessage() {
		Screen.use("Słownik typów funkcjonlaności systemu", () -> new AppFunTypeDicDlg(parent(), SWT.NONE).open(), shell -> {
			// H4AFT2 reaches the server after the screen has loaded its table, so the dialog's own
			// check against the table passes and only the server can refuse it.
			ApplicationFunctionalityType aft = new ApplicationFunctionalityType();
			aft.setAppFunTypeCd("H4AFT2");
			aft.setAppFunTypeDesc("Dodana gdzie indziej");
			ApplicationFunctionalityType.insertAppFunType(AppFunTypeDicDlg.webService, aft);
			// Started before the click so that its background poll is already running when the
			// Swing warning opens; it presses OK and completes with the message.
			CompletableFuture<String> warning = Screen.nextWarning();
			Screen.fill("Dodanie funkcjonalności systemu", "&Dodaj", "H4AFT2", "Funkcja testu");
			Screen.menu(Program.find(shell, Table.class).get(0), "&Dodaj");
			// join waits on the test thread for the message; H4AFT2 and H4CT stay on the server
			// for the rest of the run.
			assertEquals("Taka funkcjonlaność systemu została już zdefiniowana", warning.join());
		});
	}

	@Test
	void eventTemplateIsDefinedWithItsCompetitions() {
		// The first competition type in the buffer, read before the screen opens; it is the key in
		// column 1 of the competitions table.
		String competition = InMemoryBuffer.getHmapCompetitionType().get(0);
		Screen.use("Definicja szablonu zawodów", () -> new EventTemplateTypeDlg(parent(), SWT.NONE).open(), shell -> {
			Table templates = Program.find(shell, Table.class).get(0);
			Table competitions = Program.find(shell, Table.class).get(1);
			Screen.fill("Dodanie nowego szablonu zawodów", "&Dodaj", "H4ETT", "Szablon testu");
			Screen.menu(templates, "&Dodaj");
			Screen.select(templates, 0, "H4ETT");
			Screen.fill("Modyfikacja opisu typu zawodów", "&Modyfikuj", "Szablon zmieniony");
			Screen.menu(templates, "&Modyfikuj");
			assertEquals("Szablon zmieniony", Screen.cell(templates, 0, "H4ETT", 1));
			// The modified description must also reach InMemoryBuffer's template list.
			assertTrue(Arrays.asList(InMemoryBuffer.getEventTemplateTypeItems()).toString().contains("Szablon zmieniony"));

			Screen.select(templates, 0, "H4ETT");
			// The first Spinner's value shows up in column 2 of the competitions row: 3 here, 5
			// after the modify dialog.
			Program.whenShown("Przypisanie konkurencji do szablonu", add -> {
				Program.find(add, Spinner.class).get(0).setSelection(3);
				Program.press(add, "&Dodaj");
			});
			Screen.menu(competitions, "&Dodaj");
			assertEquals("3", Screen.cell(competitions, 1, competition, 2));
			Screen.select(competitions, 1, competition);
			Program.whenShown("Modyfikacja połączeń", modify -> {
				Program.find(modify, Spinner.class).get(0).setSelection(5);
				Program.press(modify, "&Modyfikuj");
			});
			Screen.menu(competitions, "&Modyfikuj");
			assertEquals("5", Screen.cell(competitions, 1, competition, 2));
			Screen.select(competitions, 1, competition);
			Confirm.yes();
			Screen.menu(competitions, "&Usuń");
			// No rows left: the template had only the one competition just deleted.
			assertEquals(0, competitions.getItemCount());

			Screen.select(templates, 0, "H4ETT");
			Confirm.yes();
			// The templates' delete item has no ampersand, and the text must match exactly.
			Screen.menu(templates, "Usuń");
			assertNull(Screen.cell(templates, 0, "H4ETT", 0));
		});
	}

	@Test
	void rangeConfigurationTemplatesAreDefinedAndCopied() {
		Screen.use("Szablony konfiguracji torów", () -> new RangeConfigurationTemplateDlg(parent(), SWT.NONE).open(), shell -> {
			Table templates = Program.find(shell, Table.class).get(0);
			Table features = Program.find(shell, Table.class).get(1);
			Screen.fill("Dodanie nowego szablonu konfiguracji toru", "&Dodaj", "H4RCA", "Wzór");
			Screen.menu(templates, "&Dodaj");
			Screen.select(templates, 0, "H4RCA");
			// The feature is chosen by typing into the first Combo; features are keyed by that
			// text in column 1.
			Program.whenShown("Dodanie nowego elementu konfiguracji", add -> Program.find(add, Combo.class).get(0).setText("CHARLIE"));
			Screen.fill("Dodanie nowego elementu konfiguracji", "&Dodaj", "4", "1");
			Screen.menu(features, "&Dodaj");
			Screen.select(features, 1, "CHARLIE");
			Screen.fill("Modyfikacja elementu konfiguracji", "&Modyfikuj", "6", "2");
			Screen.menu(features, "&Modyfikuj");
			assertEquals("6", Screen.cell(features, 1, "CHARLIE", 2));
			assertEquals("2", Screen.cell(features, 1, "CHARLIE", 3));
			Screen.select(templates, 0, "H4RCA");
			Screen.fill("Modyfikacja opisu szablonu konfiguracji", "&Modyfikuj", "Wzór zmieniony");
			Screen.menu(templates, "&Modyfikuj");
			assertEquals("Wzór zmieniony", Screen.cell(templates, 0, "H4RCA", 1));

			Screen.fill("Dodanie nowego szablonu konfiguracji toru", "&Dodaj", "H4RCB", "Kopia");
			Screen.menu(templates, "&Dodaj");
			Screen.select(templates, 0, "H4RCB");
			// Copies H4RCA's details into the selected H4RCB. Column 0 of the copied row then
			// holds H4RCB, and column 2 keeps the source's 6.
			Program.whenShown("Kopiowanie szczegółów szablonu", copy -> {
				Combo source = Program.find(copy, Combo.class).get(0);
				source.select(source.indexOf("H4RCA"));
				Program.press(copy, "&Kopiuj");
			});
			Screen.menu(features, "&Kopiuj");
			assertEquals("6", Screen.cell(features, 1, "CHARLIE", 2));
			assertEquals("H4RCB", Screen.cell(features, 1, "CHARLIE", 0));
			Screen.select(features, 1, "CHARLIE");
			Confirm.yes();
			Screen.menu(features, "&Usuń");
			// Deleting the copied feature leaves H4RCB with no rows, while H4RCA and its feature
			// stay.
			assertEquals(0, features.getItemCount());
			Screen.select(templates, 0, "H4RCB");
			Confirm.yes();
			Screen.menu(templates, "&Usuń");
			assertNull(Screen.cell(templates, 0, "H4RCB", 0));
		});
	}

	@Test
	void userRoleIsDefinedWithItsPermissions() {
		Screen.use("Definicja ról użytkownika", () -> new UserRoleTypeDlg(parent(), SWT.NONE).open(), shell -> {
			Table roles = Program.find(shell, Table.class).get(0);
			Table permissions = Program.find(shell, Table.class).get(1);
			Program.whenShown("Dodanie opisu nowego typu roli", add -> Program.find(add, Combo.class).get(0).setText("APP"));
			Screen.fill("Dodanie opisu nowego typu roli", "&Dodaj", "H4URT", "Rola testu");
			Screen.menu(roles, "&Dodaj");
			assertEquals("APP", Screen.cell(roles, 1, "H4URT", 0));
			Screen.select(roles, 1, "H4URT");
			Screen.fill("Modyfikacja opisu typu roli", "&Modyfikuj", "Rola zmieniona");
			Screen.menu(roles, "&Modyfikuj");
			assertEquals("Rola zmieniona", Screen.cell(roles, 1, "H4URT", 2));

			Screen.select(roles, 1, "H4URT");
			// Column 3 holds a number computed from the ticked boxes. The test pins it at 5 for
			// these two boxes and at 13 once usunięcie is ticked as well.
			Program.whenShown("Dodanie uprawnień", add -> {
				Program.find(add, Combo.class).get(0).setText("SQUADS");
				Screen.tick(add, "odczyt");
				Screen.tick(add, "modyfikacja");
				Program.press(add, "&Dodaj");
			});
			Screen.menu(permissions, "&Dodaj");
			assertEquals("5", Screen.cell(permissions, 1, "SQUADS", 3));
			Screen.select(permissions, 1, "SQUADS");
			Program.whenShown("Modyfikacja uprawnień", modify -> {
				Screen.tick(modify, "usunięcie");
				Program.press(modify, "&Modyfikuj");
			});
			Screen.menu(permissions, "&Modyfikuj");
			assertEquals("13", Screen.cell(permissions, 1, "SQUADS", 3));

			Screen.select(roles, 1, "H4URT");
			Confirm.yes();
			// No ampersand on the roles' delete item.
			Screen.menu(roles, "Usuń");
			assertNull(Screen.cell(roles, 1, "H4URT", 0));
		});
	}

	@Test
	void eventRoleIsAddedModifiedAndDeleted() {
		Screen.use("Słownik ról obsługi zawodów", () -> new _UserInEventRoleTypeDicDlg(parent(), SWT.NONE).open(), shell -> {
			Table table = Program.find(shell, Table.class).get(0);
			Program.whenShown("Dodanie opisu nowego typu roli", add -> Program.find(add, Combo.class).get(0).setText("EVENT"));
			Screen.fill("Dodanie opisu nowego typu roli", "&Dodaj", "H4RO", "Rola na zawodach");
			Screen.menu(table, "&Dodaj");
			assertEquals("EVENT", Screen.cell(table, 1, "H4RO", 0));
			// The new role's description must reach InMemoryBuffer's event role list.
			assertTrue(Arrays.asList(InMemoryBuffer.getEventUserRoleTypeItems()).contains("Rola na zawodach"));
			Screen.select(table, 1, "H4RO");
			Screen.fill("Modyfikacja opisu typu roli", "&Modyfikuj", "Rola zmieniona");
			Screen.menu(table, "&Modyfikuj");
			assertEquals("Rola zmieniona", Screen.cell(table, 1, "H4RO", 2));
			Screen.select(table, 1, "H4RO");
			Confirm.yes();
			Screen.menu(table, "&Usuń");
			assertNull(Screen.cell(table, 1, "H4RO", 0));
		});
	}

	@Test
	void weaponClassIsAddedModifiedAndDeletedAndAnExistingOneRefused() {
		// Set inside the dialog's loop and checked only after Screen.use returns; the lambda needs
		// an effectively final holder.
		AtomicBoolean refused = new AtomicBoolean();
		Screen.use("Słownik klas sprzętowych broni", () -> new WeaponClassTypeDlg(parent(), SWT.NONE).open(), shell -> {
			Table table = Program.find(shell, Table.class).get(0);
			Screen.fill("Dodanie nowej klasy sprzętowej broni", "&Dodaj", "H4WC", "Klasa testu");
			Screen.menu(table, "&Dodaj");
			String eventType = InMemoryBuffer.getEventTypeList().get(0).getEventTypeCd();
			// Column 0 of the new row holds the first event type in the buffer.
			assertEquals(eventType, Screen.cell(table, 1, "H4WC", 0));
			// The second add reuses H4WC: if the dialog is still open after Add, the code was
			// refused, and Cancel then closes it.
			Program.whenShown("Dodanie nowej klasy sprzętowej broni", add -> {
				Program.find(add, Text.class).get(0).setText("H4WC");
				Program.press(add, "&Dodaj");
				refused.set(!add.isDisposed());
				Program.press(add, "&Anuluj");
			});
			Screen.menu(table, "&Dodaj");
			Screen.select(table, 1, "H4WC");
			// null skips the first Text field, so only the second one, the description, is typed.
			Screen.fill("Modyfikcja klasy sprzętowej broni", "&Modyfikuj", null, "Klasa zmieniona");
			Screen.menu(table, "&Modyfikuj");
			assertEquals("Klasa zmieniona", Screen.cell(table, 1, "H4WC", 2));
			Screen.select(table, 1, "H4WC");
			Confirm.yes();
			Screen.menu(table, "Usuń");
			assertNull(Screen.cell(table, 1, "H4WC", 0));
		});
		assertTrue(refused.get());
	}
}
