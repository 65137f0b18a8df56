/*
 * Drives the register dialogs for clubs, shooting ranges, products, users, user choice and system
 * parameters the way a user would. Each test opens a dialog through Screen.use, queues the answers
 * for every sub-dialog with Screen.fill or Program.whenShown before firing the context-menu item
 * that opens it, and then reads table cells back. Test rows carry names beginning with "H4", so
 * they are found by their name column among existing data. The users test also checks stored state
 * through the web service, and the parameters test restores the preference keys it changes.
 */
package viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import org.mindrot.jbcrypt.BCrypt;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.model.Competitor;
import com.dorromex.model.EventTemplateType;
import com.dorromex.model.User;
import com.dorromex.model.UserClassification;

import testsupport.Confirm;
import testsupport.Program;
import testsupport.Screen;

/** The registers' jobs done through their screens */
class RegisterJobsTest {

	@BeforeAll
	static void start() {
		Program.startAsAdmin();
	}

	/**
	 * Each dialog gets its own new parent shell on the shared display.
	 */
	private static Shell parent() {
		return new Shell(Program.display);
	}

	@Test
	void clubIsAddedModifiedAndDeleted() {
		Screen.use("Kartoteka klubów strzeleckich", () -> new ClubDlg(parent(), SWT.NONE).open(), shell -> {
			Table table = Program.find(shell, Table.class).get(0);
			// The third value comes back in column 3 of the row whose column 1 is the club name.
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
			// The yes answer was queued just before, so the delete goes through. The null lookup
			// then shows that the row is gone.
			Screen.menu(table, "&Usuń");
			assertNull(Screen.cell(table, 1, "H4 Klub", 0));
		});
	}

	@Test
	void shootingRangeIsAddedModifiedAndDeleted() {
		Screen.use("Kartoteka strzelnic", () -> new ShootingRangeFilesDlg(parent(), SWT.NONE).open(), shell -> {
			Table table = Program.find(shell, Table.class).get(0);
			// The second value shows in column 2, and the last two values show in columns 3 and 4.
			Screen.fill("Dodanie nowego opisu strzelnicy", "&Dodaj", "H4 Strzelnica", "Las 1", "52.1", "21.0");
			Screen.menu(table, "&Dodaj");
			assertEquals("Las 1", Screen.cell(table, 1, "H4 Strzelnica", 2));
			Screen.select(table, 1, "H4 Strzelnica");
			// The first value is null and the name is not changed, so the row is still found by
			// its original name.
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
			// A second handler for the same title sets the product group combo, which the fill
			// does not reach. The group then shows in column 2.
			Program.whenShown("Dodanie nowego produktu", add -> Program.find(add, Combo.class).get(0).setText("amunicja"));
			Screen.fill("Dodanie nowego produktu", "&Dodaj", "H4P", "Amunicja testowa", "12");
			Screen.menu(table, "&Dodaj");
			assertEquals("amunicja", Screen.cell(table, 0, "H4P", 2));
			// A price entered as "12" shows as "12,00", with two decimals and a comma separator.
			assertEquals("12,00", Screen.cell(table, 0, "H4P", 3));
			Screen.select(table, 0, "H4P");
			Program.whenShown("Modyfikacja opisu produktu", modify -> {
				Program.find(modify, Text.class).get(0).setText("Amunicja zmieniona");
				Program.find(modify, Text.class).get(1).setText("15,5");
				Program.find(modify, Spinner.class).get(0).setSelection(150); // a box of 150 cartridges
				Program.press(modify, "&Modyfikuj");
			});
			Screen.menu(table, "&Modyfikuj");
			assertEquals("Amunicja zmieniona", Screen.cell(table, 0, "H4P", 1));
			// The modified price shows as typed, "15,5", unlike the two-decimal form shown after
			// the add.
			assertEquals("15,5", Screen.cell(table, 0, "H4P", 3));
			assertEquals("150", Screen.cell(table, 0, "H4P", 4));
		});
	}

	@Test
	void aSecondRangeOfTheSameNameIsRefused() {
		AtomicBoolean refused = new AtomicBoolean();
		Screen.use("Kartoteka strzelnic", () -> new ShootingRangeFilesDlg(parent(), SWT.NONE).open(), shell -> {
			Table table = Program.find(shell, Table.class).get(0);
			// The first add gives only a name. The second attempt below reuses that name.
			Screen.fill("Dodanie nowego opisu strzelnicy", "&Dodaj", "H4 Druga");
			Screen.menu(table, "&Dodaj");
			Program.whenShown("Dodanie nowego opisu strzelnicy", add -> {
				Program.find(add, Text.class).get(0).setText("H4 Druga");
				Program.press(add, "&Dodaj");
				// An add dialog still open after the press means the duplicate was refused. Cancel
				// then lets the menu call return.
				refused.set(!add.isDisposed());
				Program.press(add, "&Anuluj");
			});
			Screen.menu(table, "&Dodaj");
			// Exactly one row with the name proves no second range was stored.
			assertEquals(1, Screen.count(table, 1, "H4 Druga"));
		});
		assertTrue(refused.get());
	}

	@Test
	void userIsCreatedForACompetitorAndManaged() {
		Competitor competitor = new Competitor();
		competitor.setLastName("H4UŻYTKOWNIK");
		competitor.setFirstName("Jan");
		competitor.setClubId(1L);
		competitor.setSex("M");
		// The competitor is inserted through the service first, so the competitor chooser has a
		// row to pick by id.
		long competitorId = Competitor.insertCompetitor(PartyAddDlg.webService, competitor).getCompetitorId();
		AtomicBoolean mismatchRefused = new AtomicBoolean();
		AtomicBoolean wrongOldRefused = new AtomicBoolean();
		long[] userId = new long[1];
		Screen.use("Rejestr użytkowników systemu", () -> new UserFilesDlg(parent(), SWT.NONE).open(), shell -> {
			Table users = Program.find(shell, Table.class).get(0);
			Table roles = Program.find(shell, Table.class).get(1);
			Program.whenShown("Kartoteka uczestników zawodów", choice -> {
				Table competitors = Program.find(choice, Table.class).get(0);
				Screen.select(competitors, 0, Long.toString(competitorId));
				// The add-user fill is queued before the double click, so it is in place when the
				// add-user dialog shows.
				Screen.fill("Dodanie opisu nowego użytkownika", "&Dodaj", "h4login");
				competitors.notifyListeners(SWT.MouseDoubleClick, new Event());
				// The chooser is closed by hand after the double click, so the "&Dodaj" menu call
				// can return.
				choice.close();
			});
			Screen.menu(users, "&Dodaj");
			assertEquals(Long.toString(competitorId), Screen.cell(users, 2, "h4login", 1));
			// Column 0 holds the new user's id. It is kept for the service checks made after the
			// dialog is gone.
			userId[0] = Long.parseLong(Screen.cell(users, 2, "h4login", 0));

			Screen.select(users, 2, "h4login");
			Screen.menu(users, "&Aktywuj");
			// Once activated, column 3 is empty. The active status of 1 is confirmed through the
			// service at the end.
			assertEquals("", Screen.cell(users, 2, "h4login", 3));
			Screen.select(users, 2, "h4login");
			Screen.fill("Modyfikacja opisu użytkownika systemu", "&Modyfikuj", "h4login2");
			Screen.menu(users, "&Modyfikuj");
			assertEquals(Long.toString(competitorId), Screen.cell(users, 2, "h4login2", 1));

			Screen.select(users, 2, "h4login2");
			Program.whenShown("Zmiana hasła użytkownika", change -> {
				// The old-password field, index 0, is left empty in this first change. A
				// mismatched repeat keeps the dialog open, and fixing the repeat completes the
				// change to "nowe".
				Program.find(change, Text.class).get(1).setText("nowe");
				Program.find(change, Text.class).get(2).setText("inne");
				Program.press(change, "&Zmień");
				mismatchRefused.set(!change.isDisposed());
				Program.find(change, Text.class).get(2).setText("nowe");
				Program.press(change, "&Zmień");
			});
			Screen.menu(users, "Zmień hasło");
			Screen.select(users, 2, "h4login2");
			Program.whenShown("Zmiana hasła użytkownika", change -> {
				List<Text> texts = Program.find(change, Text.class);
				// A wrong old password keeps the dialog open. The old password "nowe" from the
				// first change then lets "trzecie" be saved.
				texts.get(0).setText("złe");
				texts.get(1).setText("trzecie");
				texts.get(2).setText("trzecie");
				Program.press(change, "&Zmień");
				wrongOldRefused.set(!change.isDisposed());
				texts.get(0).setText("nowe");
				Program.press(change, "&Zmień");
			});
			Screen.menu(users, "Zmień hasło");

			Screen.select(users, 2, "h4login2");
			Program.whenShown("Przypisanie roli do użytkownika", add -> {
				Program.find(add, Combo.class).get(0).setText("ADMIN");
				Program.press(add, "&Dodaj");
			});
			Screen.menu(roles, "&Zmień");
			// The assigned role shows the open-ended end date in column 3.
			assertEquals("9999-12-31", Screen.cell(roles, 1, "ADMIN", 3));
		});
		assertEquals(1, User.getUserById(UserFilesDlg.webService, userId[0]).get(0).getActiveStatusInd());
		assertTrue(mismatchRefused.get());
		assertTrue(wrongOldRefused.get());
		List<UserClassification> passwords = UserClassification.getUserClassificationsById(UserFilesDlg.webService, userId[0]);
		// The test expects the first returned classification to hold a BCrypt hash of the latest
		// password, so checkpw matches "trzecie".
		assertTrue(BCrypt.checkpw("trzecie", passwords.get(0).getUserClassificationCd()));
	}

	/** The user chooser's Modyfikuj edits the competitor behind the chosen user. */
	@Test
	void userChoiceModifiesTheCompetitorOfTheUser() {
		Competitor competitor = new Competitor();
		competitor.setLastName("H4OSOBA");
		competitor.setFirstName("Anna");
		competitor.setMiddleName("");
		competitor.setClubId(1L);
		competitor.setEmail("anna@example.org");
		competitor.setPhoneNum("600100200");
		competitor.setSex("K");
		long competitorId = Competitor.insertCompetitor(PartyAddDlg.webService, competitor).getCompetitorId();
		User user = new User();
		user.setCompetitorId(competitorId);
		user.setLoginName("h4osoba");
		long userId = User.insertUser(UserFilesDlg.webService, user).getUserId();
		String[] phoneShown = new String[1];
		Screen.use("Kartoteka użytkownikó aplikacji", () -> new UserChoiceDlg(parent(), SWT.NONE).open(), shell -> {
			Table users = Program.find(shell, Table.class).get(0);
			Screen.select(users, 0, Long.toString(userId));
			Program.whenShown("Modyfikacja opisu zawodnika", modify -> {
				// The phone shown in the fifth text field proves the modify dialog was filled from
				// the competitor behind the chosen user.
				phoneShown[0] = Program.find(modify, Text.class).get(4).getText();
				Program.find(modify, Text.class).get(3).setText("anna@example.com");
				Program.press(modify, "&Modyfikuj");
			});
			Screen.menu(users, "&Modyfikuj");
		});
		assertEquals("600100200", phoneShown[0]);
		// The changed mail address is read back from the competitor record by id.
		assertEquals("anna@example.com", Competitor.getCompetitor(PartyAddDlg.webService, competitorId).getEmail());
	}

	@Test
	void systemParametersAreSavedToThePreferences() throws Exception {
		EventTemplateType template = new EventTemplateType();
		template.setEventTemplateTypeCd("H4SP");
		template.setEventTemplateTypeDesc("Szablon domyślny");
		EventTemplateType.insertEventTemplateType(EventTemplateTypeDlg.webService, template);
		InMemoryBuffer.loadEventTemplateTypeToBuffer(null);
		Preferences prefs = Preferences.userRoot().node("RMSSharedPreferences");
		// The values these keys had beforehand are saved here. The finally block puts them back,
		// or removes a key that had none, so the preference node is left as it was found.
		String[] keys = { "eventserviceDefaultEventTemplate", "reportDirectoryPath", "reportCompetitorSchedulePrint" };
		String[] before = new String[keys.length];
		for (int i = 0; i < keys.length; i++)
			before[i] = prefs.get(keys[i], null);
		String folder = Files.createTempDirectory("h4").toString();
		try {
			Program.whenShown("Parametry systemu", shell -> {
				Combo templates = Program.find(shell, Combo.class).get(0);
				// The combo lists templates as "code - description". The template inserted above
				// and the reloaded buffer make this entry available.
				templates.select(templates.indexOf("H4SP - Szablon domyślny"));
				Program.find(shell, Text.class).get(0).setText(folder);
				Screen.tick(shell, "wydruk potwierdzenia rejestracji");
				Program.press(shell, "&Zapisz");
			});
			// open() runs the queued handler and returns once the dialog is gone. Only then are
			// the preferences read.
			new SystemParametersDlg(parent(), SWT.NONE).open();
			assertEquals("H4SP", prefs.get(keys[0], ""));
			assertEquals(folder, prefs.get(keys[1], ""));
			// Ticking the printout checkbox saves 1 under the third key.
			assertEquals(1, prefs.getInt(keys[2], 0));
		} finally {
			for (int i = 0; i < keys.length; i++)
				if (before[i] == null)
					prefs.remove(keys[i]);
				else
					prefs.put(keys[i], before[i]);
		}
	}
}
