/*
 * Shows a modal SWT dialog that either assigns a user to a role in one event or changes an
 * existing assignment, depending on which constructor created it. open builds the widgets, centres
 * and shows the shell, then runs the event loop until the shell is disposed. The confirm button
 * maps the combo text to a role code, rejects a missing user, a missing role or a duplicate found
 * in the caller's table, and then calls the insert or update REST operation through the shared web
 * service. Each outcome is reported with a toast, and parentNeedRefresh tells the caller whether
 * to reload its table.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.UserInEventRole;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wb.swt.SWTResourceManager;

public class UserInEventRoleAddDlg extends AbstractDlg {
	
	/**
	 * The value of mode, fixed by the constructor used. It decides both the confirm button label
	 * and which REST call is made.
	 */
	final static public short USER_IN_EVENT_ROLE_ADD_MODE=1;
	final static public short USER_IN_EVENT_ROLE_MODIFY_MODE=2;
	
	protected Object result;
	protected Shell shellUserInEventRoleAdd;


	private Table tblUIER;
	
	private Combo cmbUserInEventRole;
	private Label lblEventDesc;
	private Label lblUserDesc;
	
	/**
	 * Zero means nothing chosen yet, and testUserInEventRoleList refuses to save while userId is
	 * still 0.
	 */
	private  long eventId = 0;
	private String eventDesc = "";
	
	/**
	 * oldUserId keeps the user the row had when the dialog opened, so an update can still find
	 * that row after userId is changed through the chooser.
	 */
	private long userId = 0,oldUserId = 0;
	private String userDesc = "                          ";
	private String userRoleTypeCd = "";
	private short mode;
	
	/**
	 * One connection object, created when the class loads and shared by every instance of the
	 * dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();

	public UserInEventRoleAddDlg(Shell parent, int style) {
		super(parent, 67680);
	}
	
	/**
	 * Add mode, where only the event is known and the user and role start empty.
	 */
	public UserInEventRoleAddDlg(Shell parent, int style,Table table,
			long eventId, String eventDesc){
		super(parent, style);
		tblUIER = table;
		this.eventId = eventId;
		this.eventDesc = eventDesc;
		mode = USER_IN_EVENT_ROLE_ADD_MODE;
	}

	/**
	 * Modify mode, prefilled with the current assignment, whose user is also kept as the update
	 * key.
	 */
	public UserInEventRoleAddDlg(Shell parent, int style,Table table,
			long eventId, String eventDesc,String userRoleTypeCd,
			long userId,String userDesc){
		super(parent, style);
		tblUIER = table;
		this.eventId = eventId;
		this.eventDesc = eventDesc;
		this.userId = userId;
		oldUserId = userId;
		this.userDesc = userDesc;
		this.userRoleTypeCd = userRoleTypeCd;
		mode = USER_IN_EVENT_ROLE_MODIFY_MODE;
	}

	private void createContents() {
		shellUserInEventRoleAdd = new Shell(getParent(), 67680);
		shellUserInEventRoleAdd.setSize(726, 215);
		shellUserInEventRoleAdd.setText("Dodanie roli użytkownika w zawodach");
		
		shellUserInEventRoleAdd.setLayout(new FormLayout());
		
		Composite composite_1 = new Composite(shellUserInEventRoleAdd, SWT.NONE);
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
				
				// The combo shows display text, so the buffer maps it back to the role code that
				// is stored and compared.
				String userInEventRoleCd = InMemoryBuffer.getUserInEventRoleCdFromBuffer(cmbUserInEventRole.getText());

				
				// A true result means a message has already been shown, so the dialog stays open
				// and the user can correct the input.
				if(testUserInEventRoleList(userId,userInEventRoleCd))
					return;
				
				UserInEventRole UIER = new UserInEventRole();
				UIER.setEventId( eventId);
				UIER.setUserInEventRoleTypeCd( userInEventRoleCd);
				UIER.setUserId(userId);
				
				switch(mode){

				case USER_IN_EVENT_ROLE_ADD_MODE:
					// The insert returns the created record, or null on failure. The dialog closes
					// either way, but only success marks the parent for refresh.
					UIER = UserInEventRole.insertUserInEventRole(webService,UIER);
					if(UIER != null){
						parentNeedRefresh=true;
						shellUserInEventRoleAdd.close();
						ToastMessage.showToastMessage("Dodanie użytkownika w roli do " +
								"zawodów przebiegło poprawnie",ToastMessage.LENGTH_LONG);
					}else{
						shellUserInEventRoleAdd.close();
						ToastMessage.showToastMessage("Błąd dodania użytkownika w roli",ToastMessage.LENGTH_LONG);
					}
					break;
					
				case USER_IN_EVENT_ROLE_MODIFY_MODE:
					// The update is keyed by the event and the original user, while UIER carries
					// the possibly new user and role.
					if(UserInEventRole.updateUserInEventRole(webService,eventId,oldUserId,UIER)){
						parentNeedRefresh=true;
						shellUserInEventRoleAdd.close();
						ToastMessage.showToastMessage("Modyfikacja użytkownika w roli do " +
								"zawodów przebiegło poprawnie",ToastMessage.LENGTH_LONG);
					}else{
						shellUserInEventRoleAdd.close();
						ToastMessage.showToastMessage("Błąd modyfikacji użytkownika w roli",ToastMessage.LENGTH_LONG);
					}
					break;
					
				}
				
			}
		});
		btnAdd.setText(mode == USER_IN_EVENT_ROLE_ADD_MODE ? "&Dodaj" : "&Modyfikuj");
		
		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Cancelling never asks the parent to reload.
				parentNeedRefresh=false;
				shellUserInEventRoleAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");
		
		Composite composite = new Composite(shellUserInEventRoleAdd, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.top = new FormAttachment(0);
		fd_composite.bottom = new FormAttachment(100,-46);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		// Five columns per row, and the empty labels fill cells so each caption and value lands in
		// its intended column.
		composite.setLayout(new GridLayout(5, false));
		
		Label label = new Label(composite, SWT.NONE);
		
		Label label_1 = new Label(composite, SWT.NONE);
		
		Label label_2 = new Label(composite, SWT.NONE);
		
		Label label_3 = new Label(composite, SWT.NONE);
		
		Label label_4 = new Label(composite, SWT.NONE);
		
		Label label_12 = new Label(composite, SWT.NONE);
		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		lblNewLabel.setText("Zawody:");
		
		Label label_5 = new Label(composite, SWT.NONE);
		
		lblEventDesc = new Label(composite, SWT.NONE);
		lblEventDesc.setText(eventDesc);
		
		Label label_6 = new Label(composite, SWT.NONE);
		
		Label label_7 = new Label(composite, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Rola w zawodach:");
		
		Label label_8 = new Label(composite, SWT.NONE);
		
		cmbUserInEventRole = new Combo(composite, SWT.NONE);
		cmbUserInEventRole.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbUserInEventRole.setItems(InMemoryBuffer.getEventUserRoleTypeItems());
		// In add mode userRoleTypeCd is empty, so the combo starts with no role selected.
		cmbUserInEventRole.setText(userRoleTypeCd);
		
		Label label_9 = new Label(composite, SWT.NONE);
		
		Label label_10 = new Label(composite, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(composite, SWT.NONE);
		lblNewLabel_2.setText("Osoba:");
		
		Label label_11 = new Label(composite, SWT.NONE);
		
		lblUserDesc = new Label(composite, SWT.NONE);
		lblUserDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		lblUserDesc.setText(userDesc);
		
		Button btnUserChoice = new Button(composite, SWT.NONE);
		btnUserChoice.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The chooser is modal, so open returns only after it closes, and its values are
				// read afterwards.
				UserChoiceDlg usersFileDlg = new UserChoiceDlg(shellUserInEventRoleAdd, 
						67680);
				usersFileDlg.open();
				// Whatever the chooser returns replaces the current user. The label falls back to
				// an empty string when no description comes back.
				userId = usersFileDlg.getUserId();
		    	String desc = usersFileDlg.getUserDesc();
		    	lblUserDesc.setText(desc != null ? desc : "");
			}
		});
		btnUserChoice.setText("&Wybierz");
	}

	public Object open() {
		createContents();
		
		display = getParent().getDisplay();

		setCentralPosition(display,shellUserInEventRoleAdd);
		shellUserInEventRoleAdd.layout();
		shellUserInEventRoleAdd.open();

		// Blocks the caller until the shell is disposed, which every button path does by closing
		// it.
		while (!shellUserInEventRoleAdd.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		
		return result;
	}

	/***
	 * sprawdzanie czy user nie jest juz wpisany w definicji
	 */
	public boolean testUserInEventRoleList(long userId,String userInEventRoleCd) {
		
		// Returns true whenever saving must be refused, checking in order the user, then the role,
		// then duplicates in the table.
		if(userId == 0){
			ToastMessage.showToastMessage("Wskaż użytkownika dla roli",ToastMessage.LENGTH_LONG);
			return true;
		}
		
		if(userInEventRoleCd.isEmpty()){
			ToastMessage.showToastMessage("Określ rolę użytkownika w zawodach",ToastMessage.LENGTH_LONG);
			return true;
		}
		
		// Each table row is read as role code in column 0 and user id in column 2, and column 2
		// must parse as a long or Long.valueOf throws. For example, with userId 15 and code "A", a
		// row holding "A" and "15" stops the save.
		int rows = tblUIER.getItemCount();
		int rowIndex;
		TableItem rowItem;
		for( rowIndex = 0; rowIndex < rows; rowIndex ++ ) {
			rowItem = tblUIER.getItem(rowIndex);
			if(userId == 
				Long.valueOf(rowItem.getText(2)).longValue()){
				if(userInEventRoleCd.equals(rowItem.getText(0))){
					ToastMessage.showToastMessage("W słowniku istnieje już typ roli" +
							" użytkownika o takim kodzie",ToastMessage.LENGTH_LONG);
					return true;
				}
			}
		}
	
		return false;
	}
	
	
	/*
	 * sprawdzanie poprawności wprowadzanego kodu typu roli
	 */
	protected void restrictRoleCodeInput(VerifyEvent event) {
		
		String NOTallowedCharacters =" ?";
	    String text = event.text;
	    for (int index=0; index<text.length(); index++) {
	      char character = text.charAt(index);
	      // indexOf gives -1 for a character not in the list, and ~(-1) is 0, which passes. A
	      // space is found at index 0, and ~0 is -1, which fails, so spaces and question marks are
	      // rejected.
	      boolean isAllowed = ~NOTallowedCharacters.indexOf(character) > -1;
	      if (!isAllowed) {
	        event.doit = false;  // disallow the action
	        break;
	      }
	    }
	    return;
	}
}
