/*
 * A modal SWT form that creates a new squad or edits an existing one, taking a name and a maximum
 * member count. The constructor chosen sets the mode: the short one keeps insert mode, while the
 * one taking squad data stores it and switches to update. open builds the widgets, centres the
 * shell and runs its event loop until it closes. The confirm button builds a Squad from the
 * controls, sends it through the REST web service as an insert or an update, flags the parent for
 * refresh on success, closes the form and shows a toast.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.Squad;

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
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class SquadAddDlg extends AbstractDlg {
	/**
	 * Values stored in mode; the short constructor leaves the default, and the data constructor
	 * switches to update.
	 */
	public static final short INSERT_MODE = 0;
	public static final short UPDATE_MODE = 1;
	
	protected Object result;
	protected Shell shellSquadAdd;
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Composite composite_1;
	private Composite composite;
	private Text textSquadName;
	private Spinner spinnerMaxMembersNum;
	private int squadId;
	private String squadName;
	private short maxMembersNum;
	
	private short mode = INSERT_MODE; /*
									   * 0 - INSERT
									   * 1 - UPDATE
									   */
	
	
	public SquadAddDlg(Shell parent, int style) {		
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		
	}

	/**
	 * Edit constructor: keeps the squad's values for prefilling in createContents and its id for
	 * the update call.
	 */
	public SquadAddDlg(Shell parent, int style, int squadId, String squadName, short maxMembersNum) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.squadId = squadId;
		this.squadName = squadName;
		this.maxMembersNum = maxMembersNum;
		this.mode = UPDATE_MODE;
	}

	private void createContents() {
			
		shellSquadAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellSquadAdd.setSize(606, 164);
		shellSquadAdd.setText("Opis składów");
		shellSquadAdd.setLayout(new FormLayout());

		composite_1 = new Composite(shellSquadAdd, SWT.NONE);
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
					// A fresh Squad is built from the controls on every press; in update mode its
					// id stays unset and squadId is sent separately.
					Squad S = new Squad();
					S.setSquadName(textSquadName.getText());
					S.setMaxMembersNum((short)spinnerMaxMembersNum.getSelection());
					switch (mode) {
					case INSERT_MODE:
						// Id 0 is sent for a new squad; a null return from insertSquad is handled
						// as failure below.
						S.setSquadId(0);//insert mode
						// insert new Squad description
						S = Squad.insertSquad(webService, S);
						if(S != null) {
							//Re-fresh view enforce
							parentNeedRefresh = true;
							shellSquadAdd.close();
							//lets user know...
							ToastMessage.showToastMessage(
									"Dodanie opisu składu przebiegło poprawnie", ToastMessage.LENGTH_LONG);
						} else {
							ToastMessage.showToastWarning(
									"Błąd dodania opisu składu", ToastMessage.LENGTH_LONG);
							// close form
							shellSquadAdd.close();
						}
						break;
					case UPDATE_MODE:
						//update existing squad description
						if (Squad.updateSquad(webService, squadId, S)) {
							parentNeedRefresh = true;
							shellSquadAdd.close();
							//lets user know...
							ToastMessage.showToastMessage(
									"Modyfikacja opisu składu przebiegła poprawnie", ToastMessage.LENGTH_LONG);
						} else {
							
							shellSquadAdd.close();
							ToastMessage.showToastWarning(
									"Błąd modyfikacji opisu składu", ToastMessage.LENGTH_LONG);
						}
						break;
					}
				}
			});


			btnAdd.setText("&Dodaj");

			Button btnCancel = new Button(composite_1, SWT.NONE);
			btnCancel.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
				//cancel typical
					shellSquadAdd.close();
				}
			});
			btnCancel.setText("&Anuluj");
			
			composite = new Composite(shellSquadAdd, SWT.NONE);
			FormData fd_composite = new FormData();
			fd_composite.bottom = new FormAttachment(0, 92);
			fd_composite.top = new FormAttachment(0);
			fd_composite.left = new FormAttachment(0);
			fd_composite.right = new FormAttachment(100);
			composite.setLayoutData(fd_composite);
			composite.setLayout(new GridLayout(2, false));
			
					// Two empty labels fill the first row of the two-column grid as a spacer,
					// pushing the name row down.
					new Label(composite, SWT.NONE);
					
							new Label(composite, SWT.NONE);
			
					Label lblSquadName = new Label(composite, SWT.NONE);
					lblSquadName.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
					lblSquadName.setText("Nazwa składu:");
			
					textSquadName = new Text(composite, SWT.BORDER);
					textSquadName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
					// Focus is requested before the shell opens, so typing starts in the name
					// field.
					textSquadName.setFocus();
			
					Label lblMaxMembersNum = new Label(composite, SWT.NONE);
					lblMaxMembersNum.setText("Maks. liczba zawodników w składzie:");
			
					spinnerMaxMembersNum = new Spinner(composite, SWT.BORDER);
					// Disabled, so the saved count is the one the code sets: the preset value in
					// update mode, otherwise the spinner's starting value.
					spinnerMaxMembersNum.setEnabled(false);
			
			
			
			//Event mode
					switch (mode) {
							// Only update mode prefills the controls and relabels the confirm
							// button; insert mode keeps empty fields and the Dodaj label.
							case UPDATE_MODE: //fill the controls with squad data, if editing squad
								textSquadName.setText(squadName);
								spinnerMaxMembersNum.setSelection(maxMembersNum);
						
								btnAdd.setText("&Modyfikuj");
								break;

							default:
								break;
							}
	
	}

	public Object open() {
		createContents();
		// display is inherited; it is taken from the parent so the shell can be centred and its
		// event loop run.
		display = getParent().getDisplay();// for open it central
		setCentralPosition(display, shellSquadAdd);
		shellSquadAdd.layout();
		shellSquadAdd.open();
		// Returns only after the shell is disposed by one of the buttons or by closing the window.
		while (!shellSquadAdd.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}
}
