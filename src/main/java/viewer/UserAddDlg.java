/*
 * Collects a login for a new user linked to one competitor and inserts it through the web service.
 * The five-argument constructor supplies the competitor id, the description shown on a label, and
 * the caller's user table that testUserList scans. Add first runs testUserList, which rejects an
 * empty login, a login already in the table, or a competitor who already has a row, each with a
 * warning toast. Otherwise it inserts a user with active status 0, then closes the dialog whether
 * or not the insert worked and shows a success or warning toast. The caller's table is not changed
 * here.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.User;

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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class UserAddDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellUserAdd;
	private Text textUserLoginName;
	private Text textUserLastName;
	private Label lblCompetitorDesc;

	private Table tblUser;
	/**
	 * Stored on the new user and compared with column 1 of every row in tblUser.
	 */
	private long competitorId ;	
	private String competitorDesc;
	
	final static RestAPI webService = RestAPIConnection.createWebService();
	
	public UserAddDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}
	
	public UserAddDlg(Shell parent, int style, long competitorId, String competitorDesc, Table table) {
		// Unlike the two-argument constructor, this one passes the caller's style through to the
		// superclass.
		super(parent, style);
		this.competitorId = competitorId;
		this.competitorDesc = competitorDesc;
		this.tblUser = table;
	}


	private void createContents() {
		shellUserAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellUserAdd.setSize(591, 192);
		shellUserAdd.setText("Dodanie opisu nowego użytkownika");
		shellUserAdd.setLayout(new FormLayout());
		
		Composite composite_1 = new Composite(shellUserAdd, SWT.NONE);
		FormData fd_composite_1 = new FormData();
		fd_composite_1.bottom = new FormAttachment(100);
		fd_composite_1.right = new FormAttachment(100);
		fd_composite_1.left = new FormAttachment(0);
		composite_1.setLayoutData(fd_composite_1);
		composite_1.setLayout(new GridLayout(2, false));
		
		Button btnAdd = new Button(composite_1, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// test user list first
				if(testUserList(textUserLoginName.getText())) {
					// true if the user cannot be added
					return;
				}
				// 1. Add new standard user
				User U = new User();
				U.setLoginName(textUserLoginName.getText());
				U.setCompetitorId(competitorId);		
				// New users are created with active status 0.
				U.setActiveStatusInd((short)0);		

		    	// The result replaces U; a null result is treated as a failed insert.
		    	U = User.insertUser(webService, U);
		    	if(U !=null) {
		    		// The dialog closes in both branches, so after a failure the user has to
		    		// reopen it to try again.
		    		shellUserAdd.close();
		    		ToastMessage.showToastMessage("Dodanie opisu użytkownia przebiegło poprawnie", 
		    				ToastMessage.LENGTH_LONG);
		    	}
		    	else {
		    		shellUserAdd.close();
		    		ToastMessage.showToastWarning("Błąd dodania opisu użytkownika",
		    				ToastMessage.LENGTH_LONG);
		    	}
			}
		});
		btnAdd.setText("&Dodaj");
		
		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellUserAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");
		
		Composite composite = new Composite(shellUserAdd, SWT.NONE);
		FormData fd_composite = new FormData();
		// The field area fills the space above the button strip, with a 6-pixel gap.
		fd_composite.bottom = new FormAttachment(composite_1, -6);
		fd_composite.right = new FormAttachment(composite_1, 0, SWT.RIGHT);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		GridLayout gl_composite = new GridLayout(4, false);
		gl_composite.verticalSpacing = 10;
		composite.setLayout(gl_composite);
		
		// Five empty cells fill the first row of the four-column grid plus the first cell of the
		// second row, so each caption lands in column 2 and each value in column 4.
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Użytkownik:");
		new Label(composite, SWT.NONE);
		
		lblCompetitorDesc = new Label(composite, SWT.NONE);
		lblCompetitorDesc.setText("New Label");
		// Replaces the placeholder text set just above with the description given to the
		// constructor.
		lblCompetitorDesc.setText(competitorDesc);
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		lblNewLabel.setText("Login:");
		new Label(composite, SWT.NONE);
		
		textUserLoginName = new Text(composite, SWT.BORDER);
		textUserLoginName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));		
		// Puts the keyboard focus on the login field.
		textUserLoginName.setFocus();
	}

	public Object open() {

		createContents();
		
		display = getParent().getDisplay();

		setCentralPosition(display, shellUserAdd); 

		shellUserAdd.layout();
		shellUserAdd.open();
		while (!shellUserAdd.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		return result;
	}

	/**
	 * Returns true, after showing a toast, when the add must be stopped. Each row is checked login
	 * first and competitor second, and the first row that matches decides the result. For example,
	 * for login "anna" and a row ("…", "12", "anna"), the duplicate-login warning is shown even if
	 * competitorId is also 12. The login match is exact and case-sensitive.
	 */
	public boolean testUserList(String loginName) {
		
		if(loginName.isEmpty()) {
    		ToastMessage.showToastMessage("Wprowadz login użytkownika", ToastMessage.LENGTH_LONG);
    		return true;
		}
    	
		// An empty table skips the loop, so any non-empty login passes.
		int rows = tblUser.getItemCount(); 
		for (int j = 0; j < rows; j++) {
	    	// check if username already exists
			TableItem rowItem = tblUser.getItem(j);
	    	
	    	if(loginName.equals(rowItem.getText(2))) {
	    		ToastMessage.showToastWarning("Zdefiniowano już użytkownika o takim loginie", 
	    				ToastMessage.LENGTH_LONG);
  		    	return true;
	    	}
	    	else if (competitorId == Long.parseLong(rowItem.getText(1))) {
	    		ToastMessage.showToastWarning("Zdefiniowano już użytkownika dla tej osoby", 
	    				ToastMessage.LENGTH_LONG);
  		    	return true;
	    	}	    		
		}
  		    return false;
	}

}
