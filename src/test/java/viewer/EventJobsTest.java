/*
 * Works the event screens as a user would, over one web service connection and dictionaries
 * inserted in start(). Helpers insert events, fees, competitors, entries and certificates straight
 * through the model classes. context() then writes the event into the shared preferences node and
 * the in-memory buffers the dialogs read the current event from, so it runs after the fees exist
 * and before a dialog opens. Each test arms Program.whenShown handlers for the titles of the
 * dialogs a step will open, performs the step, then checks both the screen and what the service
 * stored.
 */
package viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import org.eclipse.nebula.widgets.progresscircle.ProgressCircle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CertificateClassic10;
import com.dorromex.model.CertificateDynamic;
import com.dorromex.model.Club;
import com.dorromex.model.CompetitionInEventTemplate;
import com.dorromex.model.Competitor;
import com.dorromex.model.CompetitorInEvent;
import com.dorromex.model.CompetitorInEventProduct;
import com.dorromex.model.DSQReasonType;
import com.dorromex.model.EventTemplateType;
import com.dorromex.model.Product;
import com.dorromex.model.Range;
import com.dorromex.model.RangeConfigurationTemplate;
import com.dorromex.model.Runs;
import com.dorromex.model.ShootingRange;
import com.dorromex.model.Squad;
import com.dorromex.model.User;
import com.dorromex.model.UserInEventRole;
import com.dorromex.model.UserOnRange;
import com.dorromex.model.WeaponClassType;

import testsupport.Confirm;
import testsupport.Program;
import testsupport.Screen;

/** The event-side screens' jobs done as a user does them */
class EventJobsTest {

	/**
	 * Template codes as start() fills them: TEMPLATE holds Pcz_25 on one range and Psp_25 on two,
	 * PIRO holds PiRO_T, PIRO_RUNS holds PiRO then PiRO_T.
	 */
	private static final String TEMPLATE = "H5KLUB";
	private static final String PIRO = "H5PIRO";
	private static final String PIRO_RUNS = "H5PIRO2";
	/**
	 * Check box labels that Screen.tick uses to choose Pcz_25 and Psp_25 in the competition
	 * dialogs.
	 */
	private static final String PCZ = "Pistolet centralnego zapłonu - 25 metrów";
	private static final String PSP = "Pistolet sportowy bocznego zapłonu - 25 metrów";
	private static RestAPI WS;
	/**
	 * The same node SetEventContextDlg writes into, as
	 * contextChoiceWritesTheEventForTheOtherScreens shows; context() writes the same keys.
	 */
	private static final Preferences PREFS = Preferences.userRoot().node("RMSSharedPreferences");
	/**
	 * Ids of the range and club inserted in start(); every event is held on this range and every
	 * competitor belongs to this club.
	 */
	private static long shootingRange;
	private static long club;
	/**
	 * Counter that event() pre-increments, so the first event gets day 01, the next day 02, and
	 * each event a distinct date and description.
	 */
	private static int day;

	@BeforeAll
	static void start() {
		Program.start();
		// One connection serves every helper and every direct check against stored data.
		WS = RestAPIConnection.createWebService();
		InMemoryBuffer.loadUserDescToBuffer("admin");
		// What a user enters before an event: a shooting range, a club, templates (Pcz_25 on one
		// range and Psp_25 on two; PiRO_T), weapon classes, a range configuration template and a
		// reason of disqualification.
		ShootingRange range = new ShootingRange();
		range.setShootingRangeName("H5 Strzelnica");
		shootingRange = ShootingRange.insertShootingRange(WS, range).getShootingRangeId();
		Club c = new Club();
		c.setClubName("H5 Klub");
		c.setClubFullName("Klub testu zawodów");
		c.setLocatorName("Testowo");
		club = Club.insertClub(WS, c).getClubId();
		EventTemplateType ett = new EventTemplateType();
		ett.setEventTemplateTypeCd(TEMPLATE);
		ett.setEventTemplateTypeDesc("Szablon testu zawodów");
		EventTemplateType.insertEventTemplateType(WS, ett);
		ett.setEventTemplateTypeCd(PIRO);
		ett.setEventTemplateTypeDesc("Szablon testu zawodów PiRO");
		EventTemplateType.insertEventTemplateType(WS, ett);
		ett.setEventTemplateTypeCd(PIRO_RUNS);
		ett.setEventTemplateTypeDesc("Szablon testu zawodów PiRO z przebiegami");
		EventTemplateType.insertEventTemplateType(WS, ett);
		// Each row is template, competition and number of ranges. The two Psp_25 ranges give the
		// dashboard and export tests a range 2 to work with.
		for (String[] competition : new String[][] { { TEMPLATE, "Pcz_25", "1" }, { TEMPLATE, "Psp_25", "2" }, { PIRO, "PiRO_T", "1" },
				{ PIRO_RUNS, "PiRO", "1" }, { PIRO_RUNS, "PiRO_T", "1" } }) {
			CompetitionInEventTemplate ciet = new CompetitionInEventTemplate();
			ciet.setEventTemplateTypeCd(competition[0]);
			ciet.setCompetitionTypeCd(competition[1]);
			ciet.setRangeCnt(Short.parseShort(competition[2]));
			CompetitionInEventTemplate.insertCompetitionInEventTemplate(WS, ciet);
		}
		// Classes for the PiRO event type, offered by the PiRO registration, start-list and
		// live-result screens under their descriptions.
		for (String[] weaponClass : new String[][] { { "H5OPEN", "H5 Open" }, { "H5STD", "H5 Standard" } }) {
			WeaponClassType wct = new WeaponClassType();
			wct.setEventTypeCd("PiRO");
			wct.setWeaponClassTypeCd(weaponClass[0]);
			wct.setWeaponClassTypeDesc(weaponClass[1]);
			WeaponClassType.insertWeaponClassType(WS, wct);
		}
		RangeConfigurationTemplate rct = new RangeConfigurationTemplate();
		rct.setRangeConfigurationTemplateCd("H5RCT");
		rct.setRangeConfigurationTemplateDesc("Konfiguracja testu zawodów");
		RangeConfigurationTemplate.insertRangeConfigurationTemplate(WS, rct);
		DSQReasonType dsq = new DSQReasonType();
		dsq.setDSQReasonTypeCd("H5DSQ");
		dsq.setDSQReasonTypeDesc("Powód testu zawodów");
		DSQReasonType.insertDSQReasonType(WS, dsq);
		// Reloads the application's buffers so the dialogs see the dictionaries inserted above.
		RMSMain.loadBuffers();
	}

	private static Shell shell() {
		return new Shell(Program.display);
	}

	/** A new club event of the template on its own day of November 2024. */
	private static long event() {
		return event("CLUB", TEMPLATE);
	}

	private static long event(String type, String template) {
		// %02d pads the day to two digits, and the same string serves as start date, end date and
		// part of the description.
		String date = String.format("2024-11-%02d", ++day);
		com.dorromex.model.Event event = new com.dorromex.model.Event();
		event.setEventTypeCd(type);
		event.setEventDesc("H5 Zawody " + date);
		event.setEventStartDt(date);
		event.setEventEndDt(date);
		event.setEventTemplateTypeCd(template);
		event.setShootingRangeId(shootingRange);
		// The event's ranges come from the template; eventWithTwoRuns reads one of them back right
		// after this insert.
		return com.dorromex.model.Event.insertEvent(WS, event).getEventId();
	}

	/** A new PiRO event of the template whose PiRO_T range 1 has two runs. */
	private static long eventWithTwoRuns(String template) {
		long eventId = event("PiRO", template);
		// The PiRO_T range 1 row is read, given a run count of two and written back. The multi-run
		// tests need that range to ask for runs.
		Range range = Range.getRange(WS, eventId, "PiRO_T", (short) 1);
		range.setRunCnt((short) 2);
		Range.updateRange(WS, eventId, "PiRO_T", (short) 1, range);
		return eventId;
	}

	/** The event in context, as SetEventContextDlg and RMSMain.loadEventBuffers leave it. */
	private static void context(long eventId) {
		// get() fails the test at once if the new event is not listed.
		com.dorromex.model.Event event = com.dorromex.model.Event.getAllEvents(WS).stream().filter(e -> e.getEventId() == eventId).findAny().get();
		// These are the keys SetEventContextDlg writes, apart from eventShootingRangeId, which
		// this helper leaves as it was.
		PREFS.putLong("eventId", eventId);
		PREFS.put("eventTypeCd", event.getEventTypeCd());
		PREFS.put("eventTypeDesc", event.getEventDesc());
		PREFS.put("eventStartDt", event.getEventStartDt());
		PREFS.put("eventEndDt", event.getEventEndDt());
		PREFS.put("eventStatusCd", event.getEventStatusCd());
		// The dialogs read the event's competitions, ranges, weapon classes, products and squads
		// from these buffers. Products are loaded here, so fees() must run first.
		InMemoryBuffer.loadCompetitionInEventToBuffer(eventId);
		InMemoryBuffer.loadRangeInEventToBuffer(eventId);
		InMemoryBuffer.loadWeaponClassTypeByEventTypeToBuffer(event.getEventTypeCd());
		InMemoryBuffer.loadProductsInEventToBuffer(eventId);
		InMemoryBuffer.loadSquadInEventToBuffer(eventId);
	}

	/** The fees of an event: a start fee and one fee for each competition. */
	private static void fees(long eventId) {
		// Each row is code, group, competition (null for the start fee) and price with a decimal
		// comma. Codes carry the event id, so each event has its own three products.
		String[][] products = { { "H5_START_" + eventId, "strzelnica", null, "20,00" }, { "Pcz_25_H5_" + eventId, "konkurencje", "Pcz_25", "30,00" },
				{ "Psp_25_H5_" + eventId, "konkurencje", "Psp_25", "25,00" } };
		for (String[] p : products) {
			Product product = new Product();
			product.setProductCd(p[0]);
			product.setProductDesc(p[0]);
			product.setProductGroupCd(p[1]);
			product.setCompetitionTypeCd(p[2]);
			product.setDefaultPriceAmt(p[3]);
			product.setPacketSizeQty((short) 1);
			product.setEventId(eventId);
			Product.insertProduct(WS, product);
		}
	}

	private static long competitor(String lastName) {
		Competitor c = new Competitor();
		c.setLastName(lastName);
		c.setFirstName("Jan");
		c.setMiddleName("");
		c.setClubId(club);
		// The id the service assigns is what the competitor tables show in column 0.
		return Competitor.insertCompetitor(WS, c).getCompetitorId();
	}

	/** An entry of the competitor for the competitions of the bit mask; returns its number. */
	private static short entry(long eventId, long competitorId, int competitions) {
		// The mask is 1 for Pcz_25, 2 for Psp_25, 3 for both, and 1 << 14 (16384) for the PiRO
		// competition, as piroRegistrationTakesTheWeaponClassAndTheEntryFee reads back.
		return entry(eventId, competitorId, competitions, "");
	}

	private static short entry(long eventId, long competitorId, int competitions, String weaponClass) {
		CompetitorInEvent entry = new CompetitorInEvent();
		entry.setEventId(eventId);
		entry.setCompetitorId(competitorId);
		entry.setCompetitionInd(competitions);
		entry.setWeaponClassTypeCd(weaponClass);
		// The returned number is what start lists and range lists show in their number column.
		return CompetitorInEvent.insertCompetitorInEvent(WS, entry).getCompetitorInEventNum();
	}

	private static CompetitorInEvent stored(long eventId, short num) {
		// Picks the entry by its number from the event's entries; get() fails if none matches.
		return CompetitorInEvent.getCompetitorInEventByEvent(WS, eventId).stream().filter(c -> c.getCompetitorInEventNum() == num).findAny().get();
	}

	private static List<String> products(long eventId, short num) {
		List<String> codes = new ArrayList<>();
		// Reads the entry's products with the flags N and PROD. A null answer counts as none.
		List<CompetitorInEventProduct> stored = CompetitorInEventProduct.getCIEPByCompetitor(WS, eventId, num, "N", "PROD");
		for (CompetitorInEventProduct p : stored == null ? List.<CompetitorInEventProduct>of() : stored)
			codes.add(p.getProductCd());
		// Natural order lets tests compare against lists written alphabetically, where "H5_..."
		// sorts before "Pcz_...".
		codes.sort(null);
		return codes;
	}

	/** A competitor with no licence is asked for one first; goes on without it. */
	private static void whenAskedForLicence() {
		Program.whenShown("Dodanie licencji PZSS", licence -> Program.press(licence, "&Brak licencji PZSS"));
	}

	/** Once the competitor list shows, double-clicks the competitor's row. */
	private static void whenCompetitorListShown(long competitorId) {
		Program.whenShown("Kartoteka uczestników zawodów",
				choice -> Screen.doubleClick(Program.find(choice, Table.class).get(0), 0, Long.toString(competitorId)));
	}

	/** Registers the competitor for Pcz_25 as the menu "Zgłoszenia zawodników" does, paying the fees. */
	private static void register(long competitorId) {
		// Order of dialogs: the row double-click opens the competition dialog, whose Opłaty opens
		// the fee dialog. Each handler is armed before the step that opens its dialog, and the
		// licence handler comes first.
		Screen.use("Kartoteka uczestników zawodów", () -> new CompetitorChoiceDlg(shell(), SWT.NONE, CompetitorChoiceDlg.CHOICE_EVENT_MODE).open(),
				choice -> {
					whenAskedForLicence();
					Program.whenShown("Wybór konkurencji w zawodach", definition -> {
						Screen.tick(definition, PCZ);
						// Armed inside the competition handler, because the fee dialog only
						// appears after Opłaty is pressed there.
						Program.whenShown("Opłaty zawodnika", fees -> Program.press(fees, "&Zapłacono"));
						Program.press(definition, "&Opłaty");
						Program.press(definition, "&Dodaj");
						// A refused entry closes the dialog itself.
						if (!definition.isDisposed())
							Program.press(definition, "&Zamknij");
					});
					Screen.doubleClick(Program.find(choice, Table.class).get(0), 0, Long.toString(competitorId));
				});
	}

	@Test
	void calendarAddsAnEventAndModifiesIt() {
		Screen.use("Kalendarz zawodów", () -> new EventsFileDlg(shell(), SWT.NONE).open(), calendar -> {
			Table events = Program.find(calendar, Table.class).get(0);
			// This dialog centres itself after it shows, so the user's hands wait a moment.
			Program.whenShown("Dodanie zawodów do kalendarza", add -> Program.display.timerExec(300, () -> {
				List<Combo> combos = Program.find(add, Combo.class);
				combos.get(0).select(InMemoryBuffer.getEventTypeIndex("CLUB"));
				combos.get(1).select(InMemoryBuffer.getEventTemplateTypeIndex(TEMPLATE));
				combos.get(2).select(InMemoryBuffer.getShootingRangeItemIndex(shootingRange));
				Program.find(add, Text.class).get(0).setText("H5 Zawody z kalendarza");
				// Every DateTime gets the same day, so start and end agree. SWT counts months from
				// zero, so 11 is the twelfth month, which is why the asserted date has month 12.
				for (DateTime date : Program.find(add, DateTime.class))
					date.setDate(2024, 11, 20);
				Program.press(add, "&Dodaj");
			}));
			// The add handler is armed above; the menu item opens that dialog.
			Screen.menu(events, "&Dodaj");
			// Column 2 of the event table holds the description.
			Screen.select(events, 2, "H5 Zawody z kalendarza");
			Program.whenShown("Modyfikacja zawodów w kalendarzu", modify -> {
				Program.find(modify, Combo.class).get(0).select(InMemoryBuffer.getEventTypeIndex("LS"));
				Program.find(modify, Text.class).get(0).setText("H5 Zawody zmienione");
				Program.press(modify, "&Modyfikuj");
			});
			Screen.menu(events, "&Modyfikuj");
			// Column 3 holds the start date, 1 the type and 6 the status. A new event stays
			// DEFINED after the modification.
			assertEquals("2024-12-20", Screen.cell(events, 2, "H5 Zawody zmienione", 3));
			assertEquals("LS", Screen.cell(events, 2, "H5 Zawody zmienione", 1));
			assertEquals("DEFINED", Screen.cell(events, 2, "H5 Zawody zmienione", 6));
			Screen.select(events, 2, "H5 Zawody zmienione");
			Table ranges = Program.find(calendar, Table.class).get(1);
			// The ranges follow the template, with Pcz_25 first and then Psp_25 in column 1; only
			// the first two rows are compared.
			assertEquals(List.of("Pcz_25", "Psp_25"), List.of(ranges.getItem(0).getText(1), ranges.getItem(1).getText(1)));
		});
	}

	@Test
	void calendarSetsTheRunCountAndTheConfigurationTemplateOfARange() {
		long eventId = event();
		Screen.use("Kalendarz zawodów", () -> new EventsFileDlg(shell(), SWT.NONE).open(), calendar -> {
			Table events = Program.find(calendar, Table.class).get(0);
			Table ranges = Program.find(calendar, Table.class).get(1);
			Screen.select(events, 0, Long.toString(eventId));
			Screen.select(ranges, 1, "Pcz_25");
			Program.whenShown("Zmiana liczby przebiegów", runs -> {
				// Spinner 0 is the run count.
				Program.find(runs, Spinner.class).get(0).setSelection(3);
				Program.press(runs, "&Modyfikuj");
			});
			Screen.menu(ranges, "Zmień liczbę przebiegów");
			Screen.select(ranges, 1, "Pcz_25");
			Program.whenShown("Szablony konfiguracji torów",
					templates -> Screen.doubleClick(Program.find(templates, Table.class).get(0), 0, "H5RCT"));
			Screen.menu(ranges, "&Ustaw szablon konfiguracji toru");
			// In the range table, column 3 holds the configuration template and column 4 the run
			// count.
			assertEquals("H5RCT", Screen.cell(ranges, 1, "Pcz_25", 3));
			assertEquals("3", Screen.cell(ranges, 1, "Pcz_25", 4));
			Screen.select(ranges, 1, "Pcz_25");
			Screen.menu(ranges, "Usuń szablon konfiguracji toru");
			assertEquals("", Screen.cell(ranges, 1, "Pcz_25", 3));
		});
		Range range = Range.getRange(WS, eventId, "Pcz_25", (short) 1);
		// Removing the template stores an empty code, not null, while the run count of 3 stays.
		assertEquals("", range.getRangeConfigurationCd());
		assertEquals(3, range.getRunCnt());
	}

	@Test
	void contextChoiceWritesTheEventForTheOtherScreens() {
		long eventId = event();
		// Armed before open(), because this dialog closes itself once the event row is
		// double-clicked.
		Program.whenShown("Ustaw kontekst zawodów", context -> Screen.doubleClick(Program.find(context, Table.class).get(0), 0, Long.toString(eventId)));
		new SetEventContextDlg(shell(), SWT.NONE).open();
		String date = PREFS.get("eventStartDt", "");
		assertEquals(eventId, PREFS.getLong("eventId", -1));
		// eventTypeDesc holds the event description. eventShootingRangeId comes from the dialog
		// alone, since context() never writes it.
		assertEquals("CLUB H5 Zawody " + date + " " + date + " DEFINED " + shootingRange, PREFS.get("eventTypeCd", "") + " "
				+ PREFS.get("eventTypeDesc", "") + " " + PREFS.get("eventEndDt", "") + " " + PREFS.get("eventStatusCd", "") + " "
				+ PREFS.getLong("eventShootingRangeId", -1));
	}

	@Test
	void registrationStoresTheEntryWithItsFees() {
		long eventId = event();
		fees(eventId);
		context(eventId);
		long competitorId = competitor("H5ZGLOSZONY");
		// register() ticks only Pcz_25, so the mask must be 1 and the products must be the start
		// fee and the Pcz_25 fee.
		register(competitorId);
		List<CompetitorInEvent> entries = CompetitorInEvent.getCompetitorInEventByEvent(WS, eventId);
		assertEquals(1, entries.size());
		assertEquals(competitorId, entries.get(0).getCompetitorId());
		assertEquals(1, entries.get(0).getCompetitionInd());
		assertEquals(List.of("H5_START_" + eventId, "Pcz_25_H5_" + eventId), products(eventId, entries.get(0).getCompetitorInEventNum()));
	}

	@Test
	void registeringTheSameCompetitorAgainIsRefused() throws Exception {
		long eventId = event();
		fees(eventId);
		context(eventId);
		long competitorId = competitor("H5PODWOJNY");
		register(competitorId);
		// Taken before the second registration, so the future completes with the warning that
		// registration raises.
		CompletableFuture<String> warning = Screen.nextWarning();
		register(competitorId);
		// Waits at most ten seconds for the warning, and the event still has a single entry
		// afterwards.
		assertEquals("Zawodnik został już zgłoszony do tych zawodów", warning.get(10, TimeUnit.SECONDS));
		assertEquals(1, CompetitorInEvent.getCompetitorInEventByEvent(WS, eventId).size());
	}

	@Test
	void startListChangesTheCompetitionsAndFeesOfAnEntry() {
		long eventId = event();
		fees(eventId);
		context(eventId);
		// The entry is inserted directly with mask 1 and no products, so the start list begins
		// with only Pcz_25.
		short num = entry(eventId, competitor("H5LISTA"), 1);
		String row = Short.toString(num);
		Screen.use("Lista startowa zawodników", () -> new StartingListInEventDlg(shell(), SWT.NONE).open(), list -> {
			Table table = Program.find(list, Table.class).get(0);
			// Columns 7 and 8 mark Pcz_25 and Psp_25 with X.
			assertEquals("X", Screen.cell(table, 1, row, 7));
			assertEquals("", Screen.cell(table, 1, row, 8));
			Screen.select(table, 1, row);
			Program.whenShown("Modyfikuj konkurencje zawodnika", modify -> {
				Screen.tick(modify, PSP);
				Program.whenShown("Opłaty zawodnika", fees -> Program.press(fees, "&Zapłacono"));
				Program.press(modify, "&Opłaty");
				Program.press(modify, "&Modyfikuj");
			});
			Screen.menu(table, "&Modyfikuj przypisane konkurencje");
			assertEquals("X", Screen.cell(table, 1, row, 8));
		});
		// Adding Psp_25 to Pcz_25 gives 1 | 2 = 3.
		assertEquals(3, stored(eventId, num).getCompetitionInd());
		// Only the two competition fees end up stored for this entry; the start fee is not among
		// them.
		assertEquals(List.of("Pcz_25_H5_" + eventId, "Psp_25_H5_" + eventId), products(eventId, num));
	}

	@Test
	void startListReplacesTheCompetitorAndMarksTheEntryOutOfCompetition() {
		long eventId = event();
		context(eventId);
		long replaced = competitor("H5ZAMIENIANY");
		short num = entry(eventId, replaced, 1);
		long replacement = competitor("H5ZASTEPCA");
		String row = Short.toString(num);
		Screen.use("Lista startowa zawodników", () -> new StartingListInEventDlg(shell(), SWT.NONE).open(), list -> {
			Table table = Program.find(list, Table.class).get(0);
			Screen.select(table, 1, row);
			Program.whenShown("Zmiana zawodnika na metryce", change -> {
				Program.press(change, "&Zmień"); // no new competitor chosen yet
				if (!change.isDisposed())
					Program.press(change, "&Anuluj");
			});
			Screen.menu(table, "&Zmień zawodnika na metryce");
			// Pressing Zmień with no competitor chosen must leave the stored competitor unchanged.
			assertEquals(replaced, stored(eventId, num).getCompetitorId());
			Program.whenShown("Zmiana zawodnika na metryce", change -> {
				whenCompetitorListShown(replacement);
				// Wybierz opens the competitor list whose handler is armed one line earlier; Zmień
				// then stores the choice.
				Program.press(change, "Wybierz");
				Program.press(change, "&Zmień");
			});
			Screen.menu(table, "&Zmień zawodnika na metryce");
			// Column 2 shows the name, last name first.
			assertTrue(Screen.cell(table, 1, row, 2).startsWith("H5ZASTEPCA"));
			Screen.select(table, 1, row);
			Program.whenShown("Zawodnik poza konkurencją", pk -> {
				Screen.tick(pk, "poza konkurencją");
				Program.press(pk, "&Modyfikuj");
			});
			Screen.menu(table, "&Oznacz jako \"poza konkurencją\"");
			// Column 6 marks the entry as out of competition.
			assertEquals("X", Screen.cell(table, 1, row, 6));
		});
		assertEquals(replacement, stored(eventId, num).getCompetitorId());
		assertTrue(stored(eventId, num).isPKInd());
	}

	@Test
	void completedEventRefusesChangesOfTheStartList() throws Exception {
		long eventId = event();
		context(eventId);
		short num = entry(eventId, competitor("H5ZAMKNIETE"), 1);
		Screen.use("Kalendarz zawodów", () -> new EventsFileDlg(shell(), SWT.NONE).open(), calendar -> {
			Screen.select(Program.find(calendar, Table.class).get(0), 0, Long.toString(eventId));
			Table status = Program.find(calendar, Table.class).get(2);
			Program.whenShown("Zmiana statusu zawodów", change -> {
				Combo statuses = Program.find(change, Combo.class).get(0);
				// The status is chosen by its text, so the order of the combo does not matter.
				statuses.select(statuses.indexOf("COMPLETED"));
				Program.press(change, "&Dodaj");
			});
			Screen.menu(status, "&Zmień");
			// Table 2 lists the event's statuses, the newest in the last row.
			assertEquals("COMPLETED", status.getItem(status.getItemCount() - 1).getText(1));
		});
		// Armed before the start list opens, because the double-click on a completed event's entry
		// raises the warning instead of the dialog.
		CompletableFuture<String> warning = Screen.nextWarning();
		Screen.use("Lista startowa zawodników", () -> new StartingListInEventDlg(shell(), SWT.NONE).open(),
				list -> Screen.doubleClick(Program.find(list, Table.class).get(0), 1, Short.toString(num)));
		assertEquals("Obecny status zawodów uniemowżliwia modyfikację metryki", warning.get(10, TimeUnit.SECONDS));
	}

	@Test
	void squadsAreAddedModifiedAndDeleted() {
		Screen.use("Definiowanie opisu składów", () -> new SquadDlg(shell(), SWT.NONE).open(), squads -> {
			Table table = Program.find(squads, Table.class).get(0);
			// Screen.fill arms the squad description dialog to receive the text and be closed with
			// the named button, before the menu item opens it.
			Screen.fill("Opis składów", "&Dodaj", "H5 Skład");
			Screen.menu(table, "&Dodaj");
			Screen.select(table, 1, "H5 Skład");
			Screen.fill("Opis składów", "&Modyfikuj", "H5 Skład zmieniony");
			Screen.menu(table, "&Modyfikuj");
			// cell returns null when no row matches, so a missing old name proves the rename.
			assertNull(Screen.cell(table, 1, "H5 Skład", 1));
			Screen.select(table, 1, "H5 Skład zmieniony");
			Confirm.yes();
			Screen.menu(table, "&Usuń");
			assertNull(Screen.cell(table, 1, "H5 Skład zmieniony", 1));
		});
		// The squad assignment no longer offers the deleted squad.
		Screen.use("Przypisanie zawodnika do składu", () -> new CompetitorToSquadDlg(shell(), SWT.NONE).open(),
				assignment -> assertEquals(-1, Program.find(assignment, Combo.class).get(0).indexOf("H5 Skład zmieniony")));
	}

	@Test
	void competitorIsMovedIntoTheChosenSquad() {
		long eventId = event();
		context(eventId);
		short num = entry(eventId, competitor("H5SKLADOWY"), 1);
		Squad squad = new Squad();
		squad.setSquadName("H5 Skład przydziału");
		squad.setMaxMembersNum((short) 6);
		int squadId = Squad.insertSquad(WS, squad).getSquadId();
		// Reloads the squad buffer so the assignment combo offers the squad inserted just above.
		InMemoryBuffer.loadSquadToBuffer(null);
		Screen.use("Przypisanie zawodnika do składu", () -> new CompetitorToSquadDlg(shell(), SWT.NONE).open(), assignment -> {
			Combo squads = Program.find(assignment, Combo.class).get(0);
			squads.select(squads.indexOf("H5 Skład przydziału"));
			// A programmatic select() fires no Selection event in SWT, so the listener that loads
			// the squad is called by hand.
			squads.notifyListeners(SWT.Selection, new Event());
			// Table 1 holds the event's entries by number; ">" moves the selected one into the
			// squad listed in table 0.
			Screen.select(Program.find(assignment, Table.class).get(1), 1, Short.toString(num));
			Program.press(assignment, ">");
			// split takes the last name from "H5SKLADOWY Jan" in column 2.
			assertEquals("H5SKLADOWY", Screen.cell(Program.find(assignment, Table.class).get(0), 1, Short.toString(num), 2).split(" ")[0]);
		});
		assertEquals(squadId, stored(eventId, num).getSquadId());
	}

	/** Sets the hits on rings 10 and 9 in the open classic certificate and confirms it. */
	private static void hits(Shell certificate, int tens, int nines) {
		List<Spinner> rings = Program.find(certificate, Spinner.class);
		// The spinners run from X down to ring 1.
		rings.get(1).setSelection(tens);
		// Modify listeners are fired so the dialog recounts the score as it would when a user
		// types.
		rings.get(1).notifyListeners(SWT.Modify, new Event());
		rings.get(2).setSelection(nines);
		rings.get(2).notifyListeners(SWT.Modify, new Event());
		Program.press(certificate, "Potwierdz");
	}

	private static CertificateClassic10 certificate(long eventId, short num) {
		// First certificate of Pcz_25 range 1 for the entry, or null when none is stored.
		List<CertificateClassic10> found = CertificateClassic10.getClassic10Certificate(WS, eventId, "Pcz_25", (short) 1, num);
		return found.isEmpty() ? null : found.get(0);
	}

	@Test
	void certificateIsEnteredOnTheRangeAndCorrectedAfterwards() throws InterruptedException {
		long eventId = event();
		context(eventId);
		short num = entry(eventId, competitor("H5STRZELEC"), 1);
		String row = Short.toString(num);
		// Before mode lists entries still waiting for a certificate; once one is entered, the row
		// must leave the list.
		Screen.use("Lista zawodników", () -> new CompetitorOnRangeDlg(shell(), SWT.NONE, CompetitorOnRangeDlg.BEFORE_MODE).open(), list -> {
			Table table = Program.find(list, Table.class).get(0);
			Program.whenShown("Dodanie metryki - konkurencja: Pcz_25", certificate -> hits(certificate, 5, 4));
			Screen.doubleClick(table, 0, row);
			assertNull(Screen.cell(table, 0, row, 0));
		});
		assertEquals("86", certificate(eventId, num).getScoreVal());
		// After mode reopens a stored certificate for modification.
		Screen.use("Lista zawodników", () -> new CompetitorOnRangeDlg(shell(), SWT.NONE, CompetitorOnRangeDlg.AFTER_MODE).open(), list -> {
			Program.whenShown("Modyfikacja metryki - konkurencja: Pcz_25", certificate -> hits(certificate, 6, 4));
			Screen.doubleClick(Program.find(list, Table.class).get(0), 0, row);
		});
		// The correction is sent asynchronously; its new score tells that it has arrived.
		for (int i = 0; i < 50 && certificate(eventId, num).getScoreVal().equals("86"); i++)
			Thread.sleep(100);
		// The loop above waits at most 50 × 100 ms. The assertion also checks that the tens count
		// was stored, not just the total.
		assertEquals("96", certificate(eventId, num).getScoreVal());
		assertEquals(6, certificate(eventId, num).getCnt10());
	}

	@Test
	void missingCertificatesAreMarkedNotStarted() {
		long eventId = event();
		context(eventId);
		short num = entry(eventId, competitor("H5NIESTARTUJACY"), 1);
		Screen.use("Metryki nie wypełnione na torach", () -> new EventOrphanCertificateDlg(shell(), SWT.NONE, eventId).open(), orphans -> {
			Table table = Program.find(orphans, Table.class).get(0);
			// Only this entry's Pcz_25 row is checked and every other row is cleared, so DNS is
			// applied to one certificate alone.
			for (TableItem item : table.getItems())
				item.setChecked(item.getText(0).equals(Short.toString(num)) && item.getText(5).equals("Pcz_25"));
			Program.press(orphans, "DNS");
			// The marked row leaves the list of missing certificates.
			assertEquals(0, Screen.count(table, 0, Short.toString(num)));
		});
		// DNS is stored both as the score text and as the flag.
		assertEquals("DNS", certificate(eventId, num).getScoreVal());
		assertTrue(certificate(eventId, num).isDNSInd());
	}

	@Test
	void protestIsRegisteredDecidedAndDeleted() {
		long eventId = event();
		context(eventId);
		long protester = competitor("H5PROTESTUJACY");
		Screen.use("Rejestr protestów", () -> new EventProtestDlg(shell(), SWT.NONE).open(), register -> {
			Table table = Program.find(register, Table.class).get(0);
			Program.whenShown("Dodanie nowego typu zawodów", add -> {
				whenCompetitorListShown(protester);
				// The dialog has two Wybierz buttons: index 0 chooses the protester and index 1
				// the other competitor, whose id is 1. Each opens the competitor list armed just
				// before it.
				Program.press(add, "Wybierz", 0);
				whenCompetitorListShown(1);
				Program.press(add, "Wybierz", 1);
				// Item 0 of the decision combo leaves the protest "przyjęty" in column 5, and item
				// 1 makes it "uwzględniony".
				Program.find(add, Combo.class).get(0).select(0);
				Program.find(add, Text.class).get(0).setText("H5 Protest wyniku");
				Program.press(add, "&Dodaj");
			});
			Screen.menu(table, "&Dodaj");
			assertTrue(Screen.cell(table, 4, "H5 Protest wyniku", 1).startsWith("H5PROTESTUJACY"));
			assertEquals("przyjęty", Screen.cell(table, 4, "H5 Protest wyniku", 5));
			Screen.select(table, 4, "H5 Protest wyniku");
			Program.whenShown("Dodanie nowego typu zawodów", modify -> {
				Program.find(modify, Combo.class).get(0).select(1);
				Program.press(modify, "&Modyfikuj");
			});
			Screen.menu(table, "&Modyfikuj");
			assertEquals("uwzględniony", Screen.cell(table, 4, "H5 Protest wyniku", 5));
			Screen.select(table, 4, "H5 Protest wyniku");
			Confirm.yes();
			Screen.menu(table, "&Usuń");
			// Deleting the only protest of this fresh event empties the register.
			assertEquals(0, table.getItemCount());
		});
	}

	@Test
	void staffMemberGetsARoleAndRanges() {
		long eventId = event();
		context(eventId);
		Screen.use("Definicja obsługujących zawody", () -> new UserInEventRoleDlg(shell(), SWT.NONE).open(), staff -> {
			Table roles = Program.find(staff, Table.class).get(0);
			Table ranges = Program.find(staff, Table.class).get(1);
			Program.whenShown("Dodanie roli użytkownika w zawodach", add -> {
				Combo role = Program.find(add, Combo.class).get(0);
				// The role is chosen by its label; it is stored as CSO, as the assertion after the
				// dialog shows.
				role.select(role.indexOf("Sędzia główny"));
				// User 1 is picked by id in column 0 of the user list, which Wybierz opens.
				Program.whenShown("Kartoteka użytkownik", users -> Screen.doubleClick(Program.find(users, Table.class).get(0), 0, "1"));
				Program.press(add, "&Wybierz");
				Program.press(add, "&Dodaj");
			});
			Screen.menu(roles, "&Dodaj");
			// Column 1 of the role table holds the user id.
			Screen.select(roles, 1, "1");
			Program.whenShown("Przypisanie użytkownika do obsługi toru", assign -> {
				// The first check box is range 1 of the first competition, Pcz_25.
				for (Button box : Program.find(assign, Button.class))
					if ((box.getStyle() & SWT.CHECK) != 0) {
						box.setSelection(true);
						break;
					}
				Program.press(assign, "&Przypisz");
			});
			Screen.menu(ranges, "&Przypisz");
			// Column 2 of the range table marks the ranges assigned to the selected user.
			assertEquals("X", Screen.cell(ranges, 0, "Pcz_25", 2));
		});
		UserInEventRole role = UserInEventRole.getUsersInEventRoleByEvent(WS, eventId).get(0);
		assertEquals("1 CSO", role.getUserId() + " " + role.getUserInEventRoleTypeCd());
		UserOnRange range = UserOnRange.getUsersInEventByUser(WS, eventId, 1).get(0);
		assertEquals("Pcz_25 1", range.getCompetitionTypeCd() + " " + range.getRangeNumInd());
	}

	/** An event in context whose Pcz_25 certificates are in for two of its three entries (95, 90, none). */
	private static long scoredEvent() {
		long eventId = event();
		context(eventId);
		// A null score means no certificate is inserted, so the third entry stays unscored.
		String[] scores = { "95", "90", null };
		String[] names = { "H5PIERWSZY", "H5DRUGI", "H5TRZECI" };
		for (int i = 0; i < scores.length; i++) {
			// Every entry has mask 1, so all three are expected on Pcz_25 range 1 and none on
			// Psp_25.
			short num = entry(eventId, competitor(names[i]), 1);
			if (scores[i] != null) {
				CertificateClassic10 c = new CertificateClassic10();
				c.setEventId(eventId);
				c.setCompetitionTypeCd("Pcz_25");
				c.setRangeNum((short) 1);
				c.setCompetitorInEventNum(num);
				c.setScoreVal(scores[i]);
				CertificateClassic10.insertCertificateClassic10(WS, c);
			}
		}
		return eventId;
	}

	@Test
	void dashboardShowsTheShareOfEntriesScoredOnEachRange() throws ReflectiveOperationException {
		scoredEvent();
		List<Integer> shown = new ArrayList<>();
		// ProgressCircle keeps its value in the private field selection, so reflection reads what
		// each circle shows.
		java.lang.reflect.Field selection = ProgressCircle.class.getDeclaredField("selection");
		selection.setAccessible(true);
		// Two of three entries are scored, and 2 × 100 / 3 = 66.67 shows as 66.
		Screen.use("Stopień wykonania poszczególnych konkurencji w zawodach", () -> new ShowCompetitionInEventDashboardDlg(shell(), SWT.NONE).open(),
				dashboard -> {
					for (ProgressCircle circle : Program.find(dashboard, ProgressCircle.class)) {
						try {
							shown.add(selection.getInt(circle));
						} catch (IllegalAccessException e) {
							throw new AssertionError(e);
						}
					}
				});
		// Pcz_25 range 1, Psp_25 ranges 1 and 2 (no entries), all ranges.
		assertEquals(List.of(66, 0, 0, 66), shown);
	}

	@Test
	void resultsAreGeneratedIntoTheProtocol() {
		scoredEvent();
		Screen.use("Wyniki w zawodach w poszczególnych konkurencjach", () -> new ShowEventResultsByCompetitionTypeDlg(shell(), SWT.NONE).open(), results -> {
			Table table = Program.find(results, Table.class).get(0);
			// The protocol stays empty until Generuj builds it.
			assertEquals(0, table.getItemCount());
			Screen.menu(table, "Generuj");
			// Column 0 holds the place, column 1 the name and column 2 the score, so 95 ranks
			// before 90.
			assertEquals("H5PIERWSZY Jan 95", Screen.cell(table, 0, "1", 1) + " " + Screen.cell(table, 0, "1", 2));
			assertEquals("H5DRUGI Jan 90", Screen.cell(table, 0, "2", 1) + " " + Screen.cell(table, 0, "2", 2));
		});
	}

	@Test
	void liveResultsShowEachCompetitorsScores() {
		scoredEvent();
		List<String> rows = new ArrayList<>();
		// The competition selection dialog appears with this title. The results handler is armed
		// inside it, before Pokaż opens the results.
		Program.whenShown("SWT Dialog", select -> {
			Program.whenShown("Wyniki w zawodach w poszczególnych konkurencjach", live -> {
				for (TableItem item : Program.find(live, Table.class).get(0).getItems())
					rows.add(item.getText(1) + " " + item.getText(2));
				live.close();
			});
			Program.press(select, "&Pokaż");
		});
		new _SelectCompetitionToShowDlg(shell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL).open();
		// The third entry has no certificate and shows DNS.
		assertEquals(List.of("H5PIERWSZY Jan 95", "H5DRUGI Jan 90", "H5TRZECI Jan DNS"), rows);
	}

	@Test
	void certificatesOfTheEventAreDownloaded() {
		long eventId = scoredEvent();
		Screen.use("Pobranie danych - zawody klubowe", () -> new _DownloadCertificateClubEventDlg(shell(), SWT.NONE).open(), download -> {
			Program.press(download, "Pobierz dane");
			Table table = Program.find(download, Table.class).get(0);
			// Two stored certificates give two rows. Columns 0, 1, 2 and 4 hold event,
			// competition, range and score.
			assertEquals(2, table.getItemCount());
			assertEquals(eventId + " Pcz_25 1 95", table.getItem(0).getText(0) + " " + table.getItem(0).getText(1) + " "
					+ table.getItem(0).getText(2) + " " + table.getItem(0).getText(4));
		});
	}

	/** A PiRO event in context with its entry fee. */
	private static long piroEvent() {
		long eventId = event("PiRO", PIRO);
		Product fee = new Product();
		fee.setProductCd("H5_WPISOWE_" + eventId);
		fee.setProductDesc("Wpisowe testu");
		// The fee is put in the group wpisowe; the PiRO registration stores it and the start list
		// offers it by its description.
		fee.setProductGroupCd("wpisowe");
		fee.setDefaultPriceAmt("50,00");
		fee.setPacketSizeQty((short) 1);
		fee.setEventId(eventId);
		Product.insertProduct(WS, fee);
		context(eventId);
		return eventId;
	}

	@Test
	void piroRegistrationTakesTheWeaponClassAndTheEntryFee() {
		long eventId = piroEvent();
		long competitorId = competitor("H5PIROWIEC");
		Screen.use("Kartoteka uczestników zawodów", () -> new CompetitorChoiceDlg(shell(), SWT.NONE, CompetitorChoiceDlg.CHOICE_EVENT_MODE).open(),
				choice -> {
					whenAskedForLicence();
					Program.whenShown("Zaznacz konkurencje zawodnika", other -> {
						Combo weaponClass = Program.find(other, Combo.class).get(0);
						// Chosen by description; the entry stores the class code H5STD.
						weaponClass.select(weaponClass.indexOf("H5 Standard"));
						Program.press(other, "&Dodaj");
						Program.press(other, "&Zamknij");
					});
					Screen.doubleClick(Program.find(choice, Table.class).get(0), 0, Long.toString(competitorId));
				});
		CompetitorInEvent entry = CompetitorInEvent.getCompetitorInEventByEvent(WS, eventId).get(0);
		// 16384 is 1 << 14, the PiRO competition bit, so no competition is ticked by hand here.
		assertEquals("H5STD 16384", entry.getWeaponClassTypeCd() + " " + entry.getCompetitionInd());
		assertEquals(List.of("H5_WPISOWE_" + eventId), products(eventId, entry.getCompetitorInEventNum()));
	}

	@Test
	void piroStartListChargesTheEntryFeeOfAnEntryWithoutOne() {
		long eventId = piroEvent();
		// The entry starts as H5OPEN with no fee; the modification sets the class and the fee at
		// once.
		short num = entry(eventId, competitor("H5ZWOLNIONY"), 1 << 14, "H5OPEN");
		Screen.use("Lista startowa zawodników", () -> new StartingListInEventDlg(shell(), SWT.NONE).open(), list -> {
			Table table = Program.find(list, Table.class).get(0);
			Screen.select(table, 1, Short.toString(num));
			Program.whenShown("Modyfikacja konkurencje zawodnika", modify -> {
				List<Combo> combos = Program.find(modify, Combo.class);
				combos.get(0).select(combos.get(0).indexOf("H5 Standard"));
				combos.get(1).select(combos.get(1).indexOf("Wpisowe testu"));
				Program.press(modify, "&Modyfikuj");
				Program.press(modify, "&Zamknij");
			});
			Screen.menu(table, "&Modyfikuj przypisane konkurencje");
		});
		assertEquals("H5STD", stored(eventId, num).getWeaponClassTypeCd());
		assertEquals(List.of("H5_WPISOWE_" + eventId), products(eventId, num));
	}

	@Test
	void startListChangesTheWeaponClassOfAnEntry() {
		long eventId = event("PiRO", PIRO);
		context(eventId);
		short num = entry(eventId, competitor("H5KLASOWY"), 1 << 14, "H5OPEN");
		Screen.use("Lista startowa zawodników", () -> new StartingListInEventDlg(shell(), SWT.NONE).open(), list -> {
			Table table = Program.find(list, Table.class).get(0);
			Screen.select(table, 1, Short.toString(num));
			Program.whenShown("Zmiana klasy sprzętowej", change -> {
				Combo weaponClass = Program.find(change, Combo.class).get(0);
				weaponClass.select(weaponClass.indexOf("H5 Standard"));
				Program.press(change, "&Modyfikuj");
			});
			Screen.menu(table, "Zmień klasę sprzętową");
			// Column 5 of the start list shows the weapon class code.
			assertEquals("H5STD", Screen.cell(table, 1, Short.toString(num), 5));
		});
		assertEquals("H5STD", stored(eventId, num).getWeaponClassTypeCd());
	}

	@Test
	void multiRunCertificateIsSettledFromTheRuns() {
		long eventId = eventWithTwoRuns(PIRO);
		context(eventId);
		short num = entry(eventId, competitor("H5BIEGACZ"), 1 << 14, "H5OPEN");
		Screen.use("Lista zawodników", () -> new CompetitorOnRangeDlg(shell(), SWT.NONE, CompetitorOnRangeDlg.BEFORE_MODE).open(), list -> {
			Program.whenShown("Lista przebiegów zawodnika", runs -> {
				// Times are typed with a decimal comma. The certificate must store their sum, 10.5
				// + 12.25 = 22.75, with a dot.
				for (String time : new String[] { "10,5", "12,25" }) {
					Program.whenShown("Dodanie przebiegu", run -> {
						Program.find(run, Text.class).get(0).setText(time);
						Program.press(run, "Potwierdz");
					});
					Program.press(runs, "&Dodaj przebieg");
				}
				assertEquals(2, Program.find(runs, Table.class).get(0).getItemCount());
				// The certificate is confirmed without typing, so its time comes from the runs
				// alone.
				Program.whenShown("Dodanie metryki - konkurencja: PiRO_T", certificate -> Program.press(certificate, "Potwierdz"));
				Program.press(runs, "Metryka");
			});
			Screen.doubleClick(Program.find(list, Table.class).get(0), 0, Short.toString(num));
			// Once settled, the entry leaves the before-mode list.
			assertEquals(0, Program.find(list, Table.class).get(0).getItemCount());
		});
		assertEquals(2, Runs.getRunsByCompetitor(WS, eventId, "PiRO_T", (short) 1, num, (short) 0).size());
		assertEquals("22.75", CertificateDynamic.getDynamicCertificate(WS, eventId, "PiRO_T", (short) 1, num).get(0).getResultTimeVal());
	}

	@Test
	void multiRunCertificateOpensItsRunsAfterAChangeOfCompetition() {
		long eventId = eventWithTwoRuns(PIRO_RUNS);
		context(eventId);
		short num = entry(eventId, competitor("H5ZMIANA"), 1 << 14, "H5OPEN");
		List<String> opened = new ArrayList<>();
		Screen.use("Lista zawodników", () -> new CompetitorOnRangeDlg(shell(), SWT.NONE, CompetitorOnRangeDlg.BEFORE_MODE).open(), list -> {
			Combo competition = Program.find(list, Combo.class).get(0);
			// The list opens on PiRO, the template's first competition; switching to PiRO_T
			// reaches the range with two runs.
			assertEquals("PiRO", competition.getText());
			competition.select(competition.indexOf("PiRO_T"));
			// The Selection event is fired by hand, because select() alone fires none.
			competition.notifyListeners(SWT.Selection, new Event());
			// The timer records and closes every dialog the double-click opens, so the
			// double-click returns and the test can see which one came up.
			Program.display.timerExec(500, () -> {
				for (Shell dialog : list.getShells()) {
					opened.add(dialog.getText());
					dialog.close();
				}
			});
			Screen.doubleClick(Program.find(list, Table.class).get(0), 0, Short.toString(num));
		});
		// Only the runs list may open, not a certificate dialog.
		assertEquals(List.of("Lista przebiegów zawodnika"), opened);
	}

	@Test
	void staffMemberIsReplacedKeepingTheRole() {
		long eventId = event();
		context(eventId);
		User judge = new User();
		judge.setCompetitorId(competitor("H5SEDZIA"));
		judge.setLoginName("h5sedzia");
		// The new judge is a user tied to a competitor; the dialog finds it by its id.
		long judgeId = User.insertUser(WS, judge).getUserId();
		UserInEventRole role = new UserInEventRole();
		role.setEventId(eventId);
		role.setUserId(1);
		role.setUserInEventRoleTypeCd("CSO");
		// User 1 already holds CSO, so the modify dialog must open with that role's label.
		UserInEventRole.insertUserInEventRole(WS, role);
		Screen.use("Definicja obsługujących zawody", () -> new UserInEventRoleDlg(shell(), SWT.NONE).open(), staff -> {
			Table roles = Program.find(staff, Table.class).get(0);
			Screen.select(roles, 1, "1");
			Program.whenShown("Dodanie roli użytkownika w zawodach", modify -> {
				assertEquals("Sędzia główny", Program.find(modify, Combo.class).get(0).getText());
				Program.whenShown("Kartoteka użytkownik", users -> Screen.doubleClick(Program.find(users, Table.class).get(0), 0, Long.toString(judgeId)));
				Program.press(modify, "&Wybierz");
				Program.press(modify, "&Modyfikuj");
			});
			Screen.menu(roles, "&Modyfikuj");
		});
		UserInEventRole stored = UserInEventRole.getUsersInEventRoleByEvent(WS, eventId).get(0);
		// The user changes to the judge and the role code stays CSO.
		assertEquals(judgeId + " CSO", stored.getUserId() + " " + stored.getUserInEventRoleTypeCd());
	}

	@Test
	void certificateExportListsTheChosenRange() {
		long eventId = event();
		context(eventId);
		// Mask 2 enters Psp_25 only, and the certificate below is for its range 2.
		short num = entry(eventId, competitor("H5EKSPORT"), 2);
		CertificateClassic10 second = new CertificateClassic10();
		second.setEventId(eventId);
		second.setCompetitionTypeCd("Psp_25");
		second.setRangeNum((short) 2);
		second.setCompetitorInEventNum(num);
		second.setScoreVal("77");
		CertificateClassic10.insertCertificateClassic10(WS, second);
		Screen.use("Lista zawodników", () -> new ExportCertificateEventDlg(shell(), SWT.NONE).open(), export -> {
			List<Combo> combos = Program.find(export, Combo.class);
			combos.get(0).select(combos.get(0).indexOf("Psp_25"));
			combos.get(0).notifyListeners(SWT.Selection, new Event());
			// Item 1 of the range combo is range 2, where the certificate lies.
			combos.get(1).select(1);
			combos.get(1).notifyListeners(SWT.Selection, new Event());
			// Column 1 shows the score of the entry's row.
			assertEquals("77", Screen.cell(Program.find(export, Table.class).get(0), 0, Short.toString(num), 1));
		});
	}

	@Test
	void cachedRangeParametersAreCleared() throws java.util.prefs.BackingStoreException {
		long eventId = event();
		context(eventId);
		entry(eventId, competitor("H5PARAMETRY"), 1);
		// The cache node is named after competition and range. A key is put in first, so clearing
		// has something to remove.
		Preferences cache = Preferences.userRoot().node("RMS_Range_Conf_Pcz_25_1");
		cache.put("H5RCT", "[]");
		Screen.use("Lista zawodników", () -> new CompetitorOnRangeDlg(shell(), SWT.NONE, CompetitorOnRangeDlg.BEFORE_MODE).open(),
				list -> Screen.menu(Program.find(list, Table.class).get(0), "Wyczyść paramtery toru"));
		// The menu item leaves the node with no keys.
		assertEquals(0, cache.keys().length);
	}

	@Test
	void liveResultsOfAPiroEventShowAWeaponClassByRange() {
		long eventId = event("PiRO", PIRO);
		context(eventId);
		// Each pair is last name and time; both the score and the time are stored from it.
		String[][] results = { { "H5WOLNY", "25.00" }, { "H5SZYBKI", "20.50" } };
		for (String[] result : results) {
			CertificateDynamic certificate = new CertificateDynamic();
			certificate.setEventId(eventId);
			certificate.setCompetitionTypeCd("PiRO_T");
			certificate.setRangeNum((short) 1);
			certificate.setCompetitorInEventNum(entry(eventId, competitor(result[0]), 1 << 14, "H5OPEN"));
			certificate.setScoreVal(result[1]);
			certificate.setResultTimeVal(result[1]);
			CertificateDynamic.insertCertificateDynamic(WS, certificate);
		}
		List<String> rows = new ArrayList<>();
		Program.whenShown("SWT Dialog", select -> {
			Program.whenShown("Wynik w zawodach i na poszczególnych torach", live -> {
				Combo weaponClass = Program.find(live, Combo.class).get(0);
				weaponClass.select(weaponClass.indexOf("H5 Open"));
				weaponClass.notifyListeners(SWT.Selection, new Event());
				// Rows come sorted by time, so 20.50 lists before 25.00, and columns 2 and 3 show
				// the same value.
				for (TableItem item : Program.find(live, Table.class).get(0).getItems())
					rows.add(item.getText(1) + " " + item.getText(2) + " " + item.getText(3));
				live.close();
			});
			Program.press(select, "&Pokaż");
		});
		new _SelectCompetitionToShowDlg(shell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL).open();
		assertEquals(List.of("H5SZYBKI Jan 20.50 20.50", "H5WOLNY Jan 25.00 25.00"), rows);
	}

	@Test
	void multiRunCertificateIsCorrectedThroughItsRuns() throws InterruptedException {
		long eventId = eventWithTwoRuns(PIRO);
		context(eventId);
		short num = entry(eventId, competitor("H5POPRAWIANY"), 1 << 14, "H5OPEN");
		// Two runs of 10.00 each; the certificate below holds their sum, 20.00.
		for (short run = 1; run <= 2; run++) {
			Runs r = new Runs();
			r.setEventId(eventId);
			r.setCompetitionTypeCd("PiRO_T");
			r.setRangeNum((short) 1);
			r.setCompetitorInEventNum(num);
			r.setRunNum(run);
			r.setScoreVal("10.00");
			r.setResultTimeVal("10.00");
			Runs.insertRuns(WS, r);
		}
		CertificateDynamic certificate = new CertificateDynamic();
		certificate.setEventId(eventId);
		certificate.setCompetitionTypeCd("PiRO_T");
		certificate.setRangeNum((short) 1);
		certificate.setCompetitorInEventNum(num);
		certificate.setScoreVal("20.00");
		certificate.setResultTimeVal("20.00");
		CertificateDynamic.insertCertificateDynamic(WS, certificate);
		Screen.use("Lista zawodników", () -> new CompetitorOnRangeDlg(shell(), SWT.NONE, CompetitorOnRangeDlg.AFTER_MODE).open(), list -> {
			Program.whenShown("Modyfikacja metryki - konkurencja: PiRO_T", correction -> {
				Program.whenShown("Lista przebiegów zawodnika", runs -> {
					// Run 2 is selected in column 0 and retyped as 12,5.
					Screen.select(Program.find(runs, Table.class).get(0), 0, "2");
					Program.whenShown("Dodanie przebiegu", run -> {
						Program.find(run, Text.class).get(0).setText("12,5");
						Program.press(run, "Potwierdz");
					});
					Program.press(runs, "&Modyfikuj przebieg");
					Program.press(runs, "&Zamknij");
				});
				// Przebiegi opens the runs list armed above; Potwierdz then sends the certificate
				// after the runs list is closed.
				Program.press(correction, "Przebiegi");
				Program.press(correction, "Potwierdz");
			});
			Screen.doubleClick(Program.find(list, Table.class).get(0), 0, Short.toString(num));
		});
		for (int i = 0; i < 50 && CertificateDynamic.getDynamicCertificate(WS, eventId, "PiRO_T", (short) 1, num).get(0).getResultTimeVal().equals("20.00"); i++)
			Thread.sleep(100);
		// The loop above waits at most five seconds for the change. The new time is 10.00 + 12.50
		// = 22.50.
		assertEquals("22.50", CertificateDynamic.getDynamicCertificate(WS, eventId, "PiRO_T", (short) 1, num).get(0).getResultTimeVal());
	}
}
