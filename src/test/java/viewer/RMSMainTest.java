/*
 * Smoke-tests the main window. A login is queued, and the handler for the "RMS" shell seeds a
 * template with one competition, a squad and a club event. It then picks that event as the context
 * through the first menu item, and fires every other menu item while a repeating timer closes any
 * other visible shell. Exceptions thrown by items are collected instead of rethrown, so one
 * failing screen does not stop the rest. At the end the test checks the saved event id preference,
 * the competition buffer and that no item failed.
 */
package viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionInEventTemplate;
import com.dorromex.model.EventTemplateType;
import com.dorromex.model.Squad;

import testsupport.Program;
import testsupport.Screen;

class RMSMainTest {

	@BeforeAll
	static void start() {
		Program.start();
	}

	@Test
	void afterLoginEveryMenuItemOpensItsScreenOnTheChosenEvent() throws Exception {
		Preferences prefs = Preferences.userRoot().node("RMSSharedPreferences");
		// Screens that write reports get a fresh temporary folder through this preference key.
		prefs.put("reportDirectoryPath", Files.createTempDirectory("rms").toString());
		List<String> failures = new ArrayList<>();
		// This is a one-element array so the lambda can hand the event id back to the assertions
		// that run after main.open returns.
		long[] eventId = new long[1];

		// The login answer is queued before anything opens, so it applies whenever the login
		// dialog shows during main.open.
		Screen.fill("Logowanie do systemu", "&Zaloguj", "admin", "admin");
		RMSMain main = new RMSMain();
		Program.whenShown("RMS", shell -> {
			// what a user enters before an event: a template with a competition, and a squad
			RestAPI webService = RestAPIConnection.createWebService();
			EventTemplateType template = new EventTemplateType();
			template.setEventTemplateTypeCd("KLUB");
			template.setEventTemplateTypeDesc("Zawody klubowe");
			EventTemplateType.insertEventTemplateType(webService, template);
			CompetitionInEventTemplate competition = new CompetitionInEventTemplate();
			competition.setEventTemplateTypeCd("KLUB");
			competition.setCompetitionTypeCd("Pcz_25");
			competition.setRangeCnt((short) 1);
			CompetitionInEventTemplate.insertCompetitionInEventTemplate(webService, competition);
			Squad squad = new Squad();
			squad.setSquadName("Skład A");
			squad.setMaxMembersNum((short) 6);
			Squad.insertSquad(webService, squad);
			// The buffers are reloaded after the inserts so that screens opened from the menus see
			// the new template, competition and squad.
			RMSMain.loadBuffers();

			com.dorromex.model.Event event = new com.dorromex.model.Event();
			event.setEventTypeCd("CLUB");
			event.setEventDesc("Zawody klubowe testowe");
			event.setEventStartDt("2024-06-15");
			event.setEventEndDt("2024-06-15");
			event.setEventTemplateTypeCd("KLUB");
			event.setShootingRangeId(1);
			eventId[0] = com.dorromex.model.Event.insertEvent(webService, event).getEventId();

			// The context dialog's handler double-clicks the row whose column 0 holds the new
			// event id. The "eventId" preference assertion at the end confirms that this set the
			// context.
			Program.whenShown("Ustaw kontekst zawodów",
					context -> Screen.doubleClick(Program.find(context, Table.class).get(0), 0, Long.toString(eventId[0])));
			MenuItem[] menus = shell.getMenuBar().getItems();
			// The first item of the first menu opens the context dialog. It is fired here once and
			// skipped in the loop below.
			menus[0].getMenu().getItem(0).notifyListeners(SWT.Selection, new Event());

			// Every other screen is closed as soon as it shows.
			Runnable closer = new Runnable() {
				// The closer reschedules itself every 300 ms. Each menu item's screen blocks until
				// closed, so the closer is what lets the loop reach the next item. Only visible
				// shells other than the main one are closed.
				public void run() {
					for (Shell open : Program.display.getShells())
						if (open != shell && open.isVisible())
							open.close();
					Program.display.timerExec(300, this);
				}
			};
			Program.display.timerExec(300, closer);
			for (MenuItem menu : menus)
				for (MenuItem item : menu.getMenu().getItems())
					if (item != menus[0].getMenu().getItem(0)) {
						try {
							item.notifyListeners(SWT.Selection, new Event());
						} catch (Throwable e) {
							e.printStackTrace();
							failures.add(item.getText() + ": " + e);
						}
					}
			// A negative delay cancels the pending run, so the closer stops before the main shell
			// is closed.
			Program.display.timerExec(-1, closer);
			shell.close();
		});
		// This blocks until the main shell closes, and the whole handler above runs inside this
		// call.
		main.open(Program.display);

		assertEquals(eventId[0], prefs.getLong("eventId", -1));
		// The first buffered competition of the chosen event must be the one seeded into its
		// template.
		assertEquals("Pcz_25", InMemoryBuffer.getCompetitionInEventList().get(0).getCompetitionTypeCd());
		assertTrue(failures.isEmpty(), failures.toString());
	}
}
