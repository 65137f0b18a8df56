/*
 * Shows a modal form that assigns one competitor to a new club, picked from the cached club names,
 * starting on a chosen date. On Add, the start date and a fixed far-future end date are formatted
 * as yyyy-MM-dd strings and sent in a ClubMembership insert. The combo's selected index is also
 * the key into InMemoryBuffer's club map that yields the club id. The window closes after the
 * insert whether or not it succeeded, but parentNeedRefresh is set only on success.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.ClubMembership;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ClubMembershipAddDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellClubMembershipAdd;
	protected Display display;
	/**
	 * Package-private so code in the same package can read the chosen club.
	 */
	Combo cmbClub;
	DateTime dateTimeMembershipStartDt;
	static final RestAPI webService = RestAPIConnection.createWebService();
	private long competitorId;
	/**
	 * Name of the competitor's current club; testClubName compares it with the selected entry.
	 */
	private String clubName;
	
	/**
	 * Create the dialog.
	 */
	public ClubMembershipAddDlg(Shell parent, int style) {
		// The style argument is ignored; this constructor leaves competitorId at 0 and clubName
		// null.
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}
	
	public ClubMembershipAddDlg(Shell parent, int style, long competitorId, String clubName) {
		super(parent, style);
		this.competitorId = competitorId;
		this.clubName = clubName;
		setText("SWT Dialog");
	}
	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open() {
		createContents();
		display = getParent().getDisplay();
		setCentralPosition (display, shellClubMembershipAdd);
		shellClubMembershipAdd.layout();
		shellClubMembershipAdd.open();
		while (!shellClubMembershipAdd.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shellClubMembershipAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellClubMembershipAdd.setSize(504, 189);
		shellClubMembershipAdd.setText("Przypisanie zawodnika do nowego klubu");
		shellClubMembershipAdd.setLayout(new FormLayout());
		
		Composite composite = new Composite(shellClubMembershipAdd, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		composite.setLayoutData(fd_composite);
		
		Composite composite_1 = new Composite(shellClubMembershipAdd, SWT.NONE);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		
		Button btnAdd = new Button(composite, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				  // Add does nothing, and the dialog stays open, when no club is selected or
				  // testClubName returns true for the selected index and clubName.
				  if (cmbClub.getSelectionIndex() >= 0 && !InMemoryBuffer.testClubName(cmbClub.getSelectionIndex(), clubName)) {
					  
					    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					  
					    Calendar cal = Calendar.getInstance();

					    // clear() zeroes the time fields, so only year, month and day reach the
					    // formatted string.
					    cal.clear();
					    cal.set(Calendar.YEAR, dateTimeMembershipStartDt.getYear());
					    // DateTime months are zero-based like Calendar.MONTH, so the value passes
					    // through unchanged: index 2 formats as "03".
					    cal.set(Calendar.MONTH, dateTimeMembershipStartDt.getMonth());
					    cal.set(Calendar.DATE, dateTimeMembershipStartDt.getDay());
					    
					    String start = df.format(cal.getTime());
					    
					    // open-ended membership
					    cal.clear();
					    // Reuses the cleared calendar for the far-future end date that marks the
					    // membership as open-ended.
					    cal.set(Calendar.YEAR, 9999);
					    cal.set(Calendar.MONTH, Calendar.DECEMBER);
					    cal.set(Calendar.DATE, 31);
					    
					    String end = df.format(cal.getTime());
					    
					    ClubMembership CM = new ClubMembership();
					    
					    // The combo index is used as the map key, so getClubItems and getHmapClub
					    // must list clubs in the same order.
					    CM.setClubId(InMemoryBuffer.getHmapClub().get(cmbClub.getSelectionIndex()));
					    CM.setCompetitorId(competitorId);
					    CM.setMembershipStartDt(start);
					    CM.setMembershipEndDt(end);
					    // The insert's result replaces CM; a null result is treated as failure.
					    CM = ClubMembership.insertClubMembership(webService, CM);
					    if (CM != null) {
					    	shellClubMembershipAdd.close();
					    	// Set only on success, so a caller checking isParentNeedRefresh
					    	// reloads only after a real insert.
					    	parentNeedRefresh = true;
					    	ToastMessage.showToastMessage("Przypisanie nowego klubu przebiegło poprawnie", ToastMessage.LENGTH_LONG);
					    }
					    else {
					    	shellClubMembershipAdd.close();
					    }
					 }
			}
		});
		btnAdd.setText("&Dodaj");
		
		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellClubMembershipAdd.close();
				
			}
		});
		btnCancel.setText("&Anuluj");
		composite_1.setLayout(new GridLayout(3, false));
		FormData fd_composite_1 = new FormData();
		// Puts the field area above the button row, with a 6-pixel gap.
		fd_composite_1.bottom = new FormAttachment(composite, -6);
		fd_composite_1.left = new FormAttachment(0);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.top = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		// Empty labels are spacers in the three-column grid: a blank first row, then each data row
		// starts with an empty cell.
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite_1, SWT.NONE);
		lblNewLabel_1.setText("Nowy klub:");
		
		cmbClub = new Combo(composite_1, SWT.NONE);
		GridData gd_cmbClub = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cmbClub.widthHint = 278;
		cmbClub.setLayoutData(gd_cmbClub);
		cmbClub.setItems(InMemoryBuffer.getClubItems());
		// Preselects the first club; with no items the index stays -1 and the Add guard blocks the
		// insert.
		cmbClub.select(0);
		new Label(composite_1, SWT.NONE);
		
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setText("Data przystąpienia:");
		
		dateTimeMembershipStartDt = new DateTime(composite_1, SWT.BORDER);
	}

	

}
