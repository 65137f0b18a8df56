/*
 * Drives three dictionary dialogs on the SWT display that start() brings up once, against records
 * inserted under the shared code DSCR. Each test arms a Program.whenShown handler for the dialog's
 * title before opening the dialog. That handler selects the DSCR row, acts on the screen, records
 * the outcome in an atomic holder and closes the shell, so the assertions after open() read what
 * the handler saw. The three add-dialog tests call the dialogs' duplicate checks directly instead
 * of typing into them.
 */
package viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.model.CompetitionInEventTemplate;
import com.dorromex.model.EventTemplateType;
import com.dorromex.model.RangeConfiguration;
import com.dorromex.model.RangeConfigurationTemplate;
import com.dorromex.model.UserRolePermission;
import com.dorromex.model.UserRoleType;

import testsupport.Confirm;
import testsupport.Program;
import testsupport.Screen;

/** The role, event-template and range-configuration dictionaries */
class DictionaryScreensTest {

	@BeforeAll
	static void start() {
		Program.start();
		// Loads the admin user's description into the buffer before any dialog opens, as the
		// dialogs are later worked under that user.
		InMemoryBuffer.loadUserDescToBuffer("admin");
		UserRoleType urt = new UserRoleType();
		urt.setCategoryUserRoleTypeCd("APP");
		urt.setUserRoleTypeCd("DSCR");
		urt.setUserRoleTypeDesc("Rola testu");
		// Every role test finds this role by its code DSCR, so it is inserted once for the whole
		// class.
		UserRoleType.insertUserRoleType(UserRoleTypeDlg.webService, urt);
	}

	@Test
	void deletingAPermissionRemovesItFromTheRole() {
		// Gives the role exactly one permission, so after the delete the screen must show zero
		// rows and the service must return an empty list.
		UserRolePermission urp = new UserRolePermission();
		urp.setUserRoleTypeCd("DSCR");
		urp.setAppFunTypeCd("CLUB_FILES");
		urp.setPermissionInd(15);
		UserRolePermission.insertURP(UserRoleTypeDlg.webService, urp);
		// Starts at -1, so a handler that never ran cannot pass as a count of zero.
		AtomicInteger shown = new AtomicInteger(-1);
		UserRoleTypeDlg dlg = new UserRoleTypeDlg(new Shell(Program.display), SWT.NONE);
		Program.whenShown("Definicja ról użytkownika", shell -> {
			// In the role table, column 1 holds the code; selecting DSCR fills the second table
			// with that role's permissions.
			Screen.select(Program.find(shell, Table.class).get(0), 1, "DSCR");
			Table tblURP = Program.find(shell, Table.class).get(1);
			tblURP.setSelection(0);
			// Item 2 of the permission table's context menu is the delete item this test fires.
			MenuItem delete = tblURP.getMenu().getItem(2);
			// The confirmation answer must be armed before the item fires, because the delete asks
			// for it.
			Confirm.yes();
			// notifyListeners runs the item's selection listeners as a click would.
			delete.notifyListeners(SWT.Selection, new Event());
			shown.set(tblURP.getItemCount());
			shell.close();
		});
		dlg.open();
		assertEquals(0, shown.get());
		assertTrue(UserRolePermission.getURPByUserRoleTypeCd(UserRoleTypeDlg.webService, "DSCR").isEmpty());
	}

	@Test
	void roleTypeAddRefusesACodeTheListHolds() {
		AtomicBoolean refused = new AtomicBoolean();
		Program.whenShown("Definicja ról użytkownika", shell -> {
			Table tblURT = Program.find(shell, Table.class).get(0);
			// Builds the add dialog over the live role table and calls its list check directly;
			// the test reads a true result for DSCR, already listed, as a refusal.
			refused.set(new UserRoleTypeAddDlg(shell, tblURT, SWT.NONE, "APP").testUserRoleTypeList("DSCR"));
			shell.close();
		});
		new UserRoleTypeDlg(new Shell(Program.display), SWT.NONE).open();
		assertTrue(refused.get());
	}

	@Test
	void templateAddRefusesACompetitionTheTemplateHolds() {
		EventTemplateType ett = new EventTemplateType();
		ett.setEventTemplateTypeCd("DSCR");
		ett.setEventTemplateTypeDesc("Szablon testu");
		// The template is given Pdyn next, so the add dialog's check meets a competition the
		// template already holds.
		EventTemplateType.insertEventTemplateType(EventTemplateTypeDlg.webService, ett);
		CompetitionInEventTemplate ciet = new CompetitionInEventTemplate();
		ciet.setEventTemplateTypeCd("DSCR");
		ciet.setCompetitionTypeCd("Pdyn");
		ciet.setRangeCnt((short) 2);
		CompetitionInEventTemplate.insertCompetitionInEventTemplate(EventTemplateTypeDlg.webService, ciet);
		AtomicBoolean refused = new AtomicBoolean();
		EventTemplateTypeDlg dlg = new EventTemplateTypeDlg(new Shell(Program.display), SWT.NONE);
		Program.whenShown("Definicja szablonu zawodów", shell -> {
			// In the template table, column 0 holds the code, unlike the role table.
			Screen.select(Program.find(shell, Table.class).get(0), 0, "DSCR");
			Table tblCIET = Program.find(shell, Table.class).get(1);
			refused.set(new CompetitionInEventTemplateAddDlg(shell, SWT.NONE, "DSCR", tblCIET).testCompetitionTypeList("Pdyn"));
			shell.close();
		});
		dlg.open();
		assertTrue(refused.get());
	}

	@Test
	void rangeConfigurationAddRefusesAFeatureTheTemplateHolds() {
		RangeConfigurationTemplate rct = new RangeConfigurationTemplate();
		rct.setRangeConfigurationTemplateCd("DSCR");
		rct.setRangeConfigurationTemplateDesc("Konfiguracja testu");
		RangeConfigurationTemplate.insertRangeConfigurationTemplate(RangeConfigurationTemplateDlg.webService, rct);
		RangeConfiguration rc = new RangeConfiguration();
		rc.setRangeConfigurationTemplateCd("DSCR");
		rc.setRangeFeatureTypeCd("ALFA");
		rc.setRangeFeatureCnt((short) 10);
		rc.setRangeFeatureVal("0");
		// ALFA is stored under the template, so checking ALFA again must come back true.
		RangeConfiguration.insertRangeConfiguration(RangeConfigurationTemplateDlg.webService, rc);
		AtomicBoolean refused = new AtomicBoolean();
		RangeConfigurationTemplateDlg dlg = new RangeConfigurationTemplateDlg(new Shell(Program.display), SWT.NONE);
		Program.whenShown("Szablony konfiguracji torów", shell -> {
			Screen.select(Program.find(shell, Table.class).get(0), 0, "DSCR");
			Table tblRC = Program.find(shell, Table.class).get(1);
			refused.set(new RangeConfigurationAddDlg(shell, SWT.NONE, "DSCR", tblRC).testRangeConfigurationList("ALFA"));
			shell.close();
		});
		dlg.open();
		assertTrue(refused.get());
	}
}
