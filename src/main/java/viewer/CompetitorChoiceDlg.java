/*
 * Lists competitors in a PartyPanel and handles a double-click on a row according to the mode
 * given to the constructor. In user mode the chosen competitor is passed to UserAddDlg; in event
 * mode a license dialog may run first, then an entry dialog picked by the eventTypeCd stored in
 * user preferences is opened. In competitor mode the id and description are stored and the shell
 * closes, so the caller reads them through the getters after open returns.
 */
package viewer;

import com.dorromex.controller.PartyPanel;

import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.wb.swt.SWTResourceManager;

public class CompetitorChoiceDlg extends AbstractDlg {
	/**
	 * Values for the mode argument, tested in the double-click switch; any other value makes a
	 * double-click do nothing.
	 */
	public static final short CHOICE_EVENT_MODE = 0;
	public static final short CHOICE_USER_MODE = 1;
	public static final short CHOICE_COMPETITOR_MODE = 2;

	protected Object result;
	protected Shell shellCompetitorChoice;
	private PartyPanel competitorPanel;
	private Preferences prefs;
	String eventTypeCd;
	private short mode;
	private Table table;
	private long competitorId;
	private String competitorDesc;

	/**
	 * The style argument is not used; the dialog always uses DIALOG_TRIM with APPLICATION_MODAL.
	 */
	public CompetitorChoiceDlg(Shell parent, int style, short mode) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("Kartoteka uczestników zawodów");
		this.mode = mode;
	}

	/**
	 * The table is handed on only to UserAddDlg in CHOICE_USER_MODE.
	 */
	public CompetitorChoiceDlg(Shell parent, int style, short mode, Table table) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("Kartoteka uczestników zawodów");
		this.mode = mode;
		this.table = table;
	}

	public Object open() {
		// Read on each open; a missing key yields an empty string, which event mode treats like
		// "CLUB".
		prefs = Preferences.userRoot().node("RMSSharedPreferences");
		eventTypeCd = prefs.get("eventTypeCd", "");

		createContents();
		// Must follow createContents, which creates competitorPanel.
		showCompetitorList();
		final Display display = getParent().getDisplay();
		AbstractDlg.setCentralPosition(display, shellCompetitorChoice);
		shellCompetitorChoice.layout();
		shellCompetitorChoice.open();

		while (!shellCompetitorChoice.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		return result;
	}

	private void showCompetitorList() {
		// Get the competitor list
		try {
			competitorPanel.getCompetitorsFile("", true);
			competitorPanel.setSelection(0);			
		} catch (Exception e) {
			System.out.println("Cannot obtain Competitor information" + e.getMessage());
		}
	}

	private void createContents() {
		shellCompetitorChoice = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shellCompetitorChoice.setSize(647, 611);
		shellCompetitorChoice.setText("Kartoteka uczestników zawodów");
		shellCompetitorChoice.setLayout(new FillLayout(SWT.HORIZONTAL));

		competitorPanel = new PartyPanel(shellCompetitorChoice, SWT.NONE);
		competitorPanel.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
		competitorPanel.getTblMembers().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			}
		});

		competitorPanel.getTblMembers().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// Double-clicks that leave no row selected are ignored.
				if (competitorPanel.getTblMembers().getSelectionIndex() < 0)
					return;
				boolean goahead = true;
				switch (mode) {
				case CHOICE_USER_MODE: {
					UserAddDlg userAddDlg = new UserAddDlg(shellCompetitorChoice, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL,
							Long.parseLong(competitorPanel.getSelection()), competitorPanel.getSelectionCompetitorDesc(), table);
					userAddDlg.open();
					break;
				}
				case CHOICE_EVENT_MODE: {
					// Column 5 equal to "N" first opens the license dialog; the entry dialog
					// follows only if that dialog reports parentNeedRefresh, so closing it
					// otherwise stops here.
					if (competitorPanel.getSelection(5).equals("N")) {
						LicenseCompetitorAddDlg pzssLicenseAddDlg = new LicenseCompetitorAddDlg(shellCompetitorChoice,
								SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, Long.parseLong(competitorPanel.getSelection()));
						pzssLicenseAddDlg.open();
						goahead = pzssLicenseAddDlg.isParentNeedRefresh();
					}

					if (goahead) {
						// "CLUB" or empty, and every code other than "LS" and "PiRO", open the
						// definition dialog; "LS" and "PiRO" open the other dialog. The last
						// argument is true when the club name is exactly "NZ.".
						if (eventTypeCd.equals("CLUB") || eventTypeCd.isEmpty()) {
							CompetitorInEventAddDefinitionDlg chooseCompetitionForCompetitorDefinitionDlg = new CompetitorInEventAddDefinitionDlg(shellCompetitorChoice,
									SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, Long.parseLong(competitorPanel.getSelection()),
									competitorPanel.getSelectionCompetitorDesc(), competitorPanel.getSelectionClubName().equals("NZ."));
							chooseCompetitionForCompetitorDefinitionDlg.open();
						} else {
							if (eventTypeCd.equals("LS") || eventTypeCd.equals("PiRO")) {
								CompetitorInEventAddOtherDlg chooseCompetitionForCompetitorOtherDlg = new CompetitorInEventAddOtherDlg(shellCompetitorChoice,
										SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, Long.parseLong(competitorPanel.getSelection()),
										competitorPanel.getSelectionCompetitorDesc(), competitorPanel.getSelectionClubName().equals("NZ."));
								chooseCompetitionForCompetitorOtherDlg.open();
							} else {
								CompetitorInEventAddDefinitionDlg chooseCompetitionForCompetitorDefinitionDlg = new CompetitorInEventAddDefinitionDlg(shellCompetitorChoice,
										SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, Long.parseLong(competitorPanel.getSelection()),
										competitorPanel.getSelectionCompetitorDesc(), competitorPanel.getSelectionClubName().equals("NZ."));
								chooseCompetitionForCompetitorDefinitionDlg.open();
							}
						}
					}
					break;
				}
				case CHOICE_COMPETITOR_MODE: {
					// Set only in this mode; the getters return 0 and null if the shell was closed
					// any other way.
					competitorId = Long.parseLong(competitorPanel.getSelection());
					competitorDesc = competitorPanel.getSelectionCompetitorDesc();
					shellCompetitorChoice.close();
					break;
				}
				}
			}
		});
	}

	public long getCompetitorId() {
		return competitorId;
	}

	public String getCompetitorDesc() {
		return competitorDesc;
	}
}
