/*
 * Shows a modal window holding a UsersPanel and lets the operator pick one row by double-clicking
 * it. open() reads a shared preference, builds the shell and panel, fills the panel and selects
 * its first row, then runs a nested event loop until the shell is disposed. A double-click copies
 * the row's id and description into fields and closes the shell, so callers read getUserId and
 * getUserDesc only after open() returns.
 */
package viewer;

import com.dorromex.controller.UsersPanel;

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

public class UserChoiceDlg extends AbstractDlg {
	public static final short CHOICE_EVENT_MODE = 0;
	public static final short CHOICE_USER_MODE = 1;
	public static final short CHOICE_COMPETITOR_MODE = 2;
	protected Object result;
	protected Shell shellUserChoice;
	private UsersPanel userPanel;
	private Preferences prefs;
	String eventTypeCd;
	private Table table;
	/**
	 * Keeps the field default 0, and userDesc stays null, when the window is closed without a
	 * double-click on a selected row.
	 */
	private long userId;
	private String userDesc;

	public UserChoiceDlg(Shell parent, int style) {
		super(parent,
				SWT.DIALOG_TRIM
						| SWT.APPLICATION_MODAL);
		setText("Kartoteka użytkowników systemu");
	}

	public UserChoiceDlg(Shell parent, int style, Table table) {
		super(parent,
				SWT.DIALOG_TRIM
						| SWT.APPLICATION_MODAL);
		setText("Kartoteka użytkowników systemu");
		this.table = table;

	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		this.prefs = Preferences.userRoot().node("RMSSharedPreferences");
		// Falls back to an empty string when the key is absent from the preferences node.
		this.eventTypeCd = this.prefs.get("eventTypeCd", "");
		createContents();
		// Must come after createContents, which is what creates userPanel.
		showCompetitorList();
		Display display = getParent().getDisplay();
		setCentralPosition(display, shellUserChoice);
		shellUserChoice.layout();
		shellUserChoice.open();
		// Blocks open() until the shell is disposed, which the double-click handler or the
		// window's own close button causes.
		while (!shellUserChoice.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void showCompetitorList() {
		try {
			// Any failure is only printed, so the dialog still opens with whatever the panel
			// holds, and setSelection(0) is skipped.
			this.userPanel.getCompetitorsFile("", true);
			this.userPanel.setSelection(0);
		} catch (Exception e) {
			System.out.println("Cannot obtain Competitor information"
					+ e.getMessage());
		}
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		this.shellUserChoice = new Shell(getParent(),
				SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL
		);
		this.shellUserChoice.setSize(647, 611);
		this.shellUserChoice.setText("Kartoteka u\u017cytkownik\u00f3 aplikacji");
		this.shellUserChoice.setLayout(new FillLayout(SWT.HORIZONTAL));
		this.userPanel = new UsersPanel(this.shellUserChoice, 0);
		this.userPanel.setFont(SWTResourceManager
				.getFont("Segoe UI", 9, SWT.NORMAL));

		this.userPanel.getTblMembers().addSelectionListener(
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
					}
				});
		this.userPanel.getTblMembers().addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				// A double-click on empty table space leaves no selection, so nothing is stored
				// and the dialog stays open.
				if (UserChoiceDlg.this.userPanel.getTblMembers().getSelectionIndex() < 0)
					return;
				// Long.parseLong throws NumberFormatException if the panel's selection text is not
				// a decimal number.
				UserChoiceDlg.this.userId = Long
						.parseLong(UserChoiceDlg.this.userPanel.getSelection());
				UserChoiceDlg.this.userDesc = UserChoiceDlg.this.userPanel
						.getSelectionUserDesc();
				// Closing disposes the shell, which ends the loop in open().
				UserChoiceDlg.this.shellUserChoice.close();
			}
		});
	}

	public long getUserId() {
		return this.userId;
	}

	public String getUserDesc() {
		return this.userDesc;
	}
}
