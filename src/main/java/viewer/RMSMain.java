/*
 * main creates the one Display, open runs the whole session on it, and once the main shell is
 * disposed main disposes the display and exits. open shows LoginDlg first and takes its
 * parentNeedRefresh flag as the login result; only on success does it fill the buffers, build the
 * menu bar and run the loop. The current event's context lives in a user preferences node.
 * loadEventBuffers reads it at start and after the context dialog, and the menu actions read it
 * again on each click, so they follow the latest choice.
 */
package viewer;

import com.dorromex.config.EnvironmentColor;
import com.dorromex.config.VersionDesc;
import com.dorromex.controller.InMemoryBuffer;

import java.util.prefs.Preferences;

import report.EventCompetitorPaymentReport;
import report.EventProtocolReport;
import report.EventScoreVerificationReport;
import report.RMSBaseReport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * The start of the program: logs the user in, loads the buffers the screens read and opens the
 * main window, whose menu opens every screen that no other screen opens.
 */
public class RMSMain {

	protected Shell shellMain;
	/**
	 * Node holding the event context; its values are read when needed, never copied into fields.
	 */
	private Preferences prefs;

	public static void main(String[] args) {
		Display display = new Display();
		new RMSMain().open(display);
		display.dispose();
		// Toasts and message boxes keep AWT threads alive.
		System.exit(0);
	}

	public void open(Display display) {
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		shellMain = new Shell(display);
		shellMain.setText("RMS " + VersionDesc.VERSION_TXT + VersionDesc.VERSION + " " + VersionDesc.BUILD_TXT + VersionDesc.BUILD);
		shellMain.setBackground(SWTResourceManager.getColor(EnvironmentColor.getShellBackgroundColor()));
		shellMain.setSize(1024, 700);

		// The login dialog is parented to the main shell before that shell is opened. If the flag
		// stays false, the shell is disposed and open returns at once, so main exits without
		// loading anything.
		LoginDlg loginDlg = new LoginDlg(shellMain, SWT.NONE);
		loginDlg.open();
		if (!loginDlg.isParentNeedRefresh()) {
			shellMain.dispose();
			return;
		}
		// Runs only after a successful login, since the permissions are loaded for
		// InMemoryBuffer.getAppUserId(); the event buffers follow the general ones.
		loadBuffers();
		loadEventBuffers();
		createContents();

		// The size was set before this call, as centring uses the shell's current bounds.
		AbstractDlg.setCentralPosition(display, shellMain);
		shellMain.open();
		// A RuntimeException from a listener is printed and the loop goes on, so one failing
		// action does not close the program; an Error still ends it.
		while (!shellMain.isDisposed()) {
			try {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * What the screens read from the buffers and nothing loads for them.
	 */
	public static void loadBuffers() {
		// Static, so code without a main window can load the same buffers once a user is set.
		InMemoryBuffer.loadUserPermissionToBuffer(InMemoryBuffer.getAppUserId());
		InMemoryBuffer.loadClubToBuffer(null);
		InMemoryBuffer.loadEventTypeToBuffer(null);
		InMemoryBuffer.loadEventTemplateTypeToBuffer(null);
		InMemoryBuffer.loadCompetitionTypeToBuffer(null);
		InMemoryBuffer.loadDSQReasonTypeToBuffer(null);
		InMemoryBuffer.loadShootingRangeToBuffer(null);
		InMemoryBuffer.loadEventStatusTypeToBuffer(null);
		InMemoryBuffer.loadEventUserRoleTypeToBuffer();
		InMemoryBuffer.loadSquadToBuffer(null);
	}

	/**
	 * The buffers of the event chosen in SetEventContextDlg, read from the preferences it writes.
	 */
	public void loadEventBuffers() {
		// -1 is the default when no event was ever chosen; then no event buffer is loaded. Any id
		// from 0 up is used as is.
		long eventId = prefs.getLong("eventId", -1);
		if (eventId < 0) {
			return;
		}
		InMemoryBuffer.loadCompetitionInEventToBuffer(eventId);
		InMemoryBuffer.loadRangeInEventToBuffer(eventId);
		// Weapon classes are loaded by event type code rather than by id, from the same node.
		InMemoryBuffer.loadWeaponClassTypeByEventTypeToBuffer(prefs.get("eventTypeCd", ""));
		InMemoryBuffer.loadProductsInEventToBuffer(eventId);
		InMemoryBuffer.loadSquadInEventToBuffer(eventId);
	}

	private void createContents() {
		Menu menuBar = new Menu(shellMain, SWT.BAR);
		shellMain.setMenuBar(menuBar);

		Menu menuEvents = addMenu(menuBar, "&Zawody");
		// When a dialog's open() runs its own loop, as AppFunTypeAddDlg.open does, the listener
		// returns only after that dialog closes. This is what makes loadEventBuffers run after the
		// choice has been written, so screens opened afterwards see the new event.
		addItem(menuEvents, "Ustaw kontekst zawodów", () -> {
			new SetEventContextDlg(shellMain, SWT.NONE).open();
			loadEventBuffers();
		});
		addItem(menuEvents, "Kalendarz zawodów", () -> new EventsFileDlg(shellMain, SWT.NONE).open());
		addItem(menuEvents, "Zgłoszenia zawodników", () -> new CompetitorChoiceDlg(shellMain, SWT.NONE, CompetitorChoiceDlg.CHOICE_EVENT_MODE).open());
		addItem(menuEvents, "Lista startowa", () -> new StartingListInEventDlg(shellMain, SWT.NONE).open());
		addItem(menuEvents, "Składy", () -> new SquadDlg(shellMain, SWT.NONE).open());
		addItem(menuEvents, "Przypisanie zawodników do składów", () -> new CompetitorToSquadDlg(shellMain, SWT.NONE).open());
		addItem(menuEvents, "Wprowadzanie metryk", () -> new CompetitorOnRangeDlg(shellMain, SWT.NONE, CompetitorOnRangeDlg.BEFORE_MODE).open());
		addItem(menuEvents, "Modyfikacja metryk", () -> new CompetitorOnRangeDlg(shellMain, SWT.NONE, CompetitorOnRangeDlg.AFTER_MODE).open());
		// The event id is read at click time; -1 reaches the dialog when no event was chosen.
		addItem(menuEvents, "Metryki nie wypełnione na torach", () -> new EventOrphanCertificateDlg(shellMain, SWT.NONE, prefs.getLong("eventId", -1)).open());
		addItem(menuEvents, "Rejestr protestów", () -> new EventProtestDlg(shellMain, SWT.NONE).open());
		addItem(menuEvents, "Obsługa zawodów", () -> new UserInEventRoleDlg(shellMain, SWT.NONE).open());
		addItem(menuEvents, "Postęp zawodów", () -> new ShowCompetitionInEventDashboardDlg(shellMain, SWT.NONE).open());
		addItem(menuEvents, "Wyniki zawodów", () -> new ShowEventResultsByCompetitionTypeDlg(shellMain, SWT.NONE).open());
		// The only item that gives its dialog DIALOG_TRIM | APPLICATION_MODAL instead of SWT.NONE.
		addItem(menuEvents, "Wyniki na żywo", () -> new _SelectCompetitionToShowDlg(shellMain, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL).open());
		addItem(menuEvents, "Eksport metryk", () -> new ExportCertificateEventDlg(shellMain, SWT.NONE).open());
		addItem(menuEvents, "Pobranie metryk", () -> new _DownloadCertificateClubEventDlg(shellMain, SWT.NONE).open());
		// The diploma dialog gets the whole context: id, type code and description, start and end
		// dates and shooting range id.
		addItem(menuEvents, "Dyplomy", () -> new EventDiplomasGeneratorDlg(shellMain, SWT.NONE, prefs.getLong("eventId", -1), prefs.get("eventTypeCd", ""),
				prefs.get("eventTypeDesc", ""), prefs.get("eventStartDt", ""), prefs.get("eventEndDt", ""), prefs.getLong("eventShootingRangeId", -1)).open());
		// Both protocol items build a fresh report from the current context and differ only in the
		// generate call.
		addItem(menuEvents, "Protokół zawodów", () -> newEventProtocolReport().generateProtocol());
		addItem(menuEvents, "Protokół zawodów (Excel)", () -> newEventProtocolReport().generateExcelProtocol());
		addItem(menuEvents, "Opłaty zawodników", () -> new EventCompetitorPaymentReport(shellMain, prefs.getLong("eventId", -1), prefs.get("eventTypeDesc", ""),
				RMSBaseReport.FORMAT_VIEWER).generateReport());
		addItem(menuEvents, "Weryfikacja wyników", () -> new EventScoreVerificationReport(shellMain, prefs.getLong("eventId", -1), prefs.get("eventTypeCd", ""),
				prefs.get("eventTypeDesc", ""), prefs.get("eventStartDt", ""), prefs.get("eventEndDt", "")).generateESVReport());

		Menu menuFiles = addMenu(menuBar, "&Kartoteki");
		addItem(menuFiles, "Kartoteka zawodników", () -> new PartyFilesDlg(shellMain, SWT.NONE).open());
		addItem(menuFiles, "Kartoteka klubów strzeleckich", () -> new ClubDlg(shellMain, SWT.NONE).open());
		addItem(menuFiles, "Rejestr użytkowników systemu", () -> new UserFilesDlg(shellMain, SWT.NONE).open());
		addItem(menuFiles, "Katalog produktów", () -> new ProductFilesDlg(shellMain, SWT.NONE).open());
		addItem(menuFiles, "Kartoteka strzelnic", () -> new ShootingRangeFilesDlg(shellMain, SWT.NONE).open());

		Menu menuDictionaries = addMenu(menuBar, "&Słowniki");
		addItem(menuDictionaries, "Funkcjonalności systemu", () -> new AppFunTypeDicDlg(shellMain, SWT.NONE).open());
		addItem(menuDictionaries, "Konkurencje", () -> new CompetitionTypeDicDlg(shellMain, SWT.NONE).open());
		addItem(menuDictionaries, "Powody dyskwalifikacji", () -> new DSQReasonTypeDicDlg(shellMain, SWT.NONE).open());
		addItem(menuDictionaries, "Szablony zawodów", () -> new EventTemplateTypeDlg(shellMain, SWT.NONE).open());
		addItem(menuDictionaries, "Typy zawodów", () -> new EventTypeDicDlg(shellMain, SWT.NONE).open());
		addItem(menuDictionaries, "Elementy toru", () -> new RangeFeatureTypeDicDlg(shellMain, SWT.NONE).open());
		addItem(menuDictionaries, "Szablony konfiguracji torów", () -> new RangeConfigurationTemplateDlg(shellMain, SWT.NONE).open());
		addItem(menuDictionaries, "Role użytkowników", () -> new UserRoleTypeDlg(shellMain, SWT.NONE).open());
		addItem(menuDictionaries, "Role obsługi zawodów", () -> new _UserInEventRoleTypeDicDlg(shellMain, SWT.NONE).open());
		addItem(menuDictionaries, "Klasy sprzętowe broni", () -> new WeaponClassTypeDlg(shellMain, SWT.NONE).open());

		Menu menuSystem = addMenu(menuBar, "S&ystem");
		addItem(menuSystem, "Ranking zawodów klubowych", () -> new CompetitorRankingGeneratorDlg(shellMain, SWT.NONE).open());
		addItem(menuSystem, "Parametry systemu", () -> new SystemParametersDlg(shellMain, SWT.NONE).open());
	}

	/**
	 * One builder for both protocol items, so they pass the same six context values in the same
	 * order.
	 */
	private EventProtocolReport newEventProtocolReport() {
		return new EventProtocolReport(shellMain, prefs.getLong("eventId", -1), prefs.get("eventTypeCd", ""), prefs.get("eventTypeDesc", ""),
				prefs.get("eventStartDt", ""), prefs.get("eventEndDt", ""), prefs.getLong("eventShootingRangeId", -1));
	}

	/**
	 * Adds a cascade item to the bar with its own drop-down menu owned by the main shell; the
	 * ampersand in text sets the Alt mnemonic.
	 */
	private Menu addMenu(Menu menuBar, String text) {
		MenuItem item = new MenuItem(menuBar, SWT.CASCADE);
		item.setText(text);
		Menu menu = new Menu(shellMain, SWT.DROP_DOWN);
		item.setMenu(menu);
		return menu;
	}

	/**
	 * Each action runs from the Selection listener on the UI thread, so it may open SWT dialogs
	 * directly.
	 */
	private void addItem(Menu menu, String text, Runnable action) {
		MenuItem item = new MenuItem(menu, SWT.NONE);
		item.setText(text);
		item.addListener(SWT.Selection, e -> action.run());
	}
}
