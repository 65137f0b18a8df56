/*
 * Shows a modal SWT form for entering a new club's short name, full name and address. Pressing Add
 * runs testClubList(); if that finds no problem, a Club is built from the three fields and sent
 * through Club.insertClub using the class-wide webService. A non-null result sets
 * parentNeedRefresh, closes the dialog and shows a confirmation; a null result just closes it.
 * Cancel closes without saving, and open() blocks in the event loop until the shell is disposed.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.Club;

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
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class ClubAddDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellClubAdd;
	private Text textClubName;
	private Text textClubFullName;
	private Table tblClub;

	/**
	 * Shared by every instance because it is static; it is created once, when the class is
	 * initialised.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Text textLocatorName;

	/**
	 * The table argument is only stored in tblClub; the shown code never reads it.
	 */
	public ClubAddDlg(Shell parent, int style, Table table) {
		super(parent, style);
		tblClub = table;
		setText("SWT Dialog");
	}
	
	public ClubAddDlg(Shell parent, int style) {
		// This constructor always uses DIALOG_TRIM | APPLICATION_MODAL and ignores the style
		// argument.
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setText("SWT Dialog");
	}
	
	private void createContents() {
		shellClubAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL );
		shellClubAdd.setSize(606, 223);
		shellClubAdd.setText("Dodanie nowego typu zawodów");
		shellClubAdd.setLayout(new FormLayout());
		
		Composite composite_1 = new Composite(shellClubAdd, SWT.NONE);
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
				
				// testClubList returns true when it has found a problem, so nothing is sent unless
				// the name is non-empty and not yet known.
				if (!testClubList(textClubName.getText()))
				{
					Club club = new Club();
					// The club id goes out as 0, and the Club returned by insertClub replaces the
					// local object.
					club.setClubId((long)0);
					club.setClubName(textClubName.getText());
					club.setClubFullName(textClubFullName.getText());
					club.setLocatorName(textLocatorName.getText());
					
					club = Club.insertClub(webService, club);	
					
					if (club != null)
					{
			    		// Lets the caller know it should reload its club list after open()
			    		// returns.
			    		parentNeedRefresh = true;
						shellClubAdd.close();	
						ToastMessage.showToastMessage("Dodanie opisu klubu przebiegło poprawnie",ToastMessage.LENGTH_LONG);
					}	
					else
					{
						shellClubAdd.close();	
					}
					
				}
			}
		});
		btnAdd.setText("&Dodaj");
		
		Button btnCancel = new Button(composite_1, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shellClubAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");
		
		Composite composite = new Composite(shellClubAdd, SWT.NONE);
		FormData fd_composite = new FormData();
		// The form area stops 46 pixels above the bottom edge, which leaves room for the button
		// row fixed to the bottom.
		fd_composite.bottom = new FormAttachment(100, -46);
		fd_composite.right = new FormAttachment(100);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(4, false));
		
		// With four grid columns, the five blank labels fill the first row and the first cell of
		// the next one. Each later row is then blank, caption, blank, field.
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setForeground(SWTResourceManager.getColor(255, 215, 0));
		lblNewLabel.setText("Nazwa klubu:");
		new Label(composite, SWT.NONE);
		
		textClubName = new Text(composite, SWT.BORDER);
		textClubName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Puts the cursor in the short-name field, the one that is checked before saving.
		textClubName.setFocus();
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Pełna nazwa klubu:");
		new Label(composite, SWT.NONE);
		
		textClubFullName = new Text(composite, SWT.BORDER);
		textClubFullName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_2 = new Label(composite, SWT.NONE);
		lblNewLabel_2.setText("Adres klubu:");
		new Label(composite, SWT.NONE);
		
		textLocatorName = new Text(composite, SWT.BORDER);
		textLocatorName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	}

	// Funkcja open wywolywana przez obiekt wywolujacy, parametry - nie ma, zwraca - result
	public Object open() {
		createContents();
		display = getParent().getDisplay();
			
		// The window is centred before it is laid out and opened.
		setCentralPosition(display, shellClubAdd);

		shellClubAdd.layout();
		shellClubAdd.open();

		while (!shellClubAdd.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

// ----------------------  Testy	
	
	public boolean testClubList(String clubName)
	{
		// Returns true for an empty name or for a name that InMemoryBuffer.testClubName reports as
		// already used, and shows a toast in each case; it returns false only when both checks
		// pass.
		if (clubName.isEmpty())
		{
			ToastMessage.showToastMessage("Wprowadz nazwę klubu",ToastMessage.LENGTH_LONG);
			return true;
		}
		else 
		if (InMemoryBuffer.testClubName(clubName))
		{
			ToastMessage.showToastMessage("W kartotece istnieje już klub o takiej nazwie",ToastMessage.LENGTH_LONG);
			return true;
		}
		return false;
	}
}
