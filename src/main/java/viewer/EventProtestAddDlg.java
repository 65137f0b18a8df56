/*
 * Shows a modal SWT dialog for entering a protest against the event whose id is kept in user
 * preferences, then inserts it, or updates an existing one, through the REST web service. The
 * short constructor leaves the dialog in insert mode; the long constructor stores an existing
 * protest's values and switches to update mode. open() reads the event id, builds the widgets,
 * centers the shell and runs the event loop until the shell is disposed. The confirm button copies
 * the chosen ids and widget values into an EventProtest, sends it, sets parentNeedRefresh on
 * success and closes the shell whatever the outcome.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.EventProtest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.prefs.Preferences;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EventProtestAddDlg extends AbstractDlg {
	
	/**
	 * Values for mode; the confirm handler and the prefill step in createContents both switch on
	 * them.
	 */
	public static final short INSERT_MODE = 0;
	public static final short UPDATE_MODE = 1;
	
	protected Object result;
	protected Shell shellEventProtestAdd;
	
	private Preferences prefs;
		
	/**
	 * Static, so every dialog instance shares one web service created when the class loads.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	private Composite composite_1;
	private Composite composite;
	private Composite compositeProtestDesc;
	private Label lblProtesterName;
	private Label lblHandlerName;
	private Label lblHandlerRoleName;
	private Combo cmbProtestStatusCd;
	private DateTime dateTimeProtestDt;
	private Text textProtestDesc;
	private Text textCommentDesc;
	
	/**
	 * Not set by either constructor; open() reads it from preferences before the widgets exist,
	 * giving -1 if nothing was stored.
	 */
	private long eventId;
	/**
	 * Set by the update constructor or by the chooser buttons, and sent unchanged; in insert mode
	 * it stays 0 until a chooser returns a value.
	 */
	private long protesterId;
	private long handlerId;
	/**
	 * Used only in update mode; insert always sends 0.
	 */
	private short protestNum;
	
	/**
	 * These strings are used only to prefill widgets in update mode and must be non-null there,
	 * because SWT setText rejects null.
	 */
	private String protesterName;
	private String handlerName;
	private String handlerRoleName;
	private String protestStatusCd;
	private String protestDt;
	private String protestDesc;
	private String commentDesc;
	
	/**
	 * Only the update constructor changes this, so the short constructor always yields an insert
	 * dialog.
	 */
	private short mode = INSERT_MODE;
	/**
	 * Kept as a field because its bottom attachment can only be set after compositeCommentDesc
	 * exists.
	 */
	private FormData fd_compositeProtestDesc;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public EventProtestAddDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	/**
	 * Create the dialog in update mode.
	 * @param parent std parameter
	 * @param style  std parameter
	 * @param protestNum
	 * @param protesterId
	 * @param protesterName
	 * @param handlerId
	 * @param handlerName
	 * @param handlerRoleName
	 * @param protestStatusCd
	 * @param protestDt
	 * @param protestDesc
	 * @param commentDesc
	 */
	public EventProtestAddDlg(Shell parent, int style, short protestNum, long protesterId, String protesterName,
								long handlerId, String handlerName, String handlerRoleName, String protestStatusCd,
								String protestDt, String protestDesc, String commentDesc) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.protestNum = protestNum;
		this.protesterId = protesterId;
		this.handlerId = handlerId;
		this.protesterName = protesterName;
		this.handlerName = handlerName;
		this.handlerRoleName = handlerRoleName;
		this.protestStatusCd = protestStatusCd;
		this.protestDt = protestDt;
		this.protestDesc = protestDesc;
		this.commentDesc = commentDesc;
		mode = UPDATE_MODE;
	}
	
	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		// A new shell is built on each call, so createContents must run exactly once per open().
		shellEventProtestAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellEventProtestAdd.setSize(606, 462);
		shellEventProtestAdd.setText("Dodanie nowego typu zawodów");
		shellEventProtestAdd.setLayout(new FormLayout());
		
		// Button bar pinned to the bottom edge; the comment area is attached relative to it.
		composite_1 = new Composite(shellEventProtestAdd, SWT.NONE);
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
				// The date is rebuilt from the widget and formatted as yyyy-MM-dd.
				// DateTime.getMonth and Calendar.MONTH are both zero-based, so the widget's 0
				// passes straight through and prints as 01.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Calendar cal = Calendar.getInstance();
				// Clearing first drops the current time of day so only the picked date fields
				// remain.
				cal.clear();
				cal.set(Calendar.YEAR, dateTimeProtestDt.getYear());
				cal.set(Calendar.MONTH, dateTimeProtestDt.getMonth());
				cal.set(Calendar.DAY_OF_MONTH, dateTimeProtestDt.getDay());
				String dt = df.format(cal.getTime());
				EventProtest EP = new EventProtest();
				EP.setEventId(eventId);
				EP.setProtesterId(protesterId);
				EP.setHandlerId(handlerId);
				EP.setProtestDesc(textProtestDesc.getText());
				EP.setProtestStatusCd(cmbProtestStatusCd.getText());
				EP.setProtestDt(dt);
				EP.setCommentsDesc(textCommentDesc.getText());

			    switch(mode) {
			    	case INSERT_MODE:
						// The service's returned object replaces EP, and null from it is treated
						// as failure.
						EP.setProtestNum((short) 0);
						EP = EventProtest.insertEventProtest(webService,EP);
						if (EP != null) {
							parentNeedRefresh = true;
							// Both branches close the shell, so the user returns to the parent
							// whether or not the call succeeded.
							shellEventProtestAdd.close();
							ToastMessage.showToastMessage("Dodanie protestu przebiegło poprawnie",ToastMessage.LENGTH_LONG);		
						}
						else {
							ToastMessage.showToastWarning("Błąd dodania opisu protestu",ToastMessage.LENGTH_LONG);		
							shellEventProtestAdd.close();
						}
			    		break;
			    	case UPDATE_MODE:
			    		EP.setProtestNum(protestNum);
			    		// The update is addressed by eventId and protestNum and reports success as
			    		// a boolean.
			    		if (EventProtest.updateEventProtest(webService, eventId, protestNum, EP)) {
							parentNeedRefresh = true;
							shellEventProtestAdd.close();
							ToastMessage.showToastMessage("Modyfikacja opisu protestu przebiegła poprawnie",ToastMessage.LENGTH_LONG);
						}
			    		else {
							shellEventProtestAdd.close();
							ToastMessage.showToastWarning("Błąd modyfikacji opisu protestu",ToastMessage.LENGTH_LONG);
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
				shellEventProtestAdd.close();
			}
		});
		btnCancel.setText("&Anuluj");
		
		// Four-column grid laid out in rows of blank cell, caption, value and chooser button; the
		// empty labels are fillers that keep each control in its column.
		composite = new Composite(shellEventProtestAdd, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		fd_composite.right = new FormAttachment(100);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(4, false));
		
		new Label(composite, SWT.NONE);
		
		new Label(composite, SWT.NONE);
		
		new Label(composite, SWT.NONE);
		
		new Label(composite, SWT.NONE);
		
		new Label(composite, SWT.NONE);
		
		Label lblProtestujcy = new Label(composite, SWT.NONE);
		lblProtestujcy.setText("Protestujący:");
		
		lblProtesterName = new Label(composite, SWT.NONE);
		// Placeholder text, replaced by the chooser or the update prefill.
		lblProtesterName.setText("protestujący protestujący protestujący protestujący");
		
		Button btnChooseProtester = new Button(composite, SWT.NONE);
		btnChooseProtester.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// open() blocks until the chooser closes, after which its id and description are
				// read.
				CompetitorChoiceDlg competitorsFileDlg = new CompetitorChoiceDlg(shellEventProtestAdd,
						SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, (short) 2);
				competitorsFileDlg.open();
				// The id is overwritten with whatever the chooser reports, even if nothing was
				// picked; a null description blanks the label.
				protesterId = competitorsFileDlg.getCompetitorId();
				String desc = competitorsFileDlg.getCompetitorDesc();
				lblProtesterName.setText((desc != null)?desc:"");	
			}
		});
		btnChooseProtester.setText("Wybierz");
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_1 = new Label(composite, SWT.NONE);
		lblNewLabel_1.setText("Rozpatrujący:");
		
		lblHandlerName = new Label(composite, SWT.NONE);
		lblHandlerName.setText("rozpatrującyrozpatrującyrozpatrującyrozpatrujący");
		
		Button btnChooseHandler = new Button(composite, SWT.NONE);
		btnChooseHandler.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				CompetitorChoiceDlg competitorsFileDlg = new CompetitorChoiceDlg(shellEventProtestAdd,
						SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, (short) 2);
				competitorsFileDlg.open();
				// Same flow as the protester chooser, but it fills the handler id and label.
				handlerId = competitorsFileDlg.getCompetitorId();
				String desc = competitorsFileDlg.getCompetitorDesc();
				lblHandlerName.setText((desc != null)?desc:"");	
			}
		});
		btnChooseHandler.setText("Wybierz");
		new Label(composite, SWT.NONE);
		
		Label lblRola = new Label(composite, SWT.NONE);
		lblRola.setText("Rola:");
		
		lblHandlerRoleName = new Label(composite, SWT.NONE);
		// No chooser updates this label; only the update prefill replaces the placeholder.
		lblHandlerRoleName.setText("New Label");
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setText("Status protestu:");
		
		// SWT.NONE makes the combo editable, so free text typed here is sent as the status code
		// alongside the listed choices.
		cmbProtestStatusCd = new Combo(composite, SWT.NONE);
		cmbProtestStatusCd.setItems(new String[] {"przyjęty", "uwzględniony", "odrzucony"});
		cmbProtestStatusCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		
		Label lblNewLabel_4 = new Label(composite, SWT.NONE);
		lblNewLabel_4.setText("Data zgłoszenia:");
		
		dateTimeProtestDt = new DateTime(composite, SWT.BORDER);
		new Label(composite, SWT.NONE);
		
		compositeProtestDesc = new Composite(shellEventProtestAdd, SWT.NONE);
		compositeProtestDesc.setLayout(new FormLayout());
		fd_compositeProtestDesc = new FormData();
		// The description area starts 197 pixels below the shell top and stretches down to just
		// above the comment area.
		fd_compositeProtestDesc.top = new FormAttachment(0, 197);
		fd_compositeProtestDesc.left = new FormAttachment(0);
		fd_compositeProtestDesc.right = new FormAttachment(100);
		compositeProtestDesc.setLayoutData(fd_compositeProtestDesc);
		
		Label lblNewLabel_2 = new Label(compositeProtestDesc, SWT.NONE);
		FormData fd_lblNewLabel_2 = new FormData();
		fd_lblNewLabel_2.top = new FormAttachment(0, 10);
		fd_lblNewLabel_2.left = new FormAttachment(0, 36);
		lblNewLabel_2.setLayoutData(fd_lblNewLabel_2);
		lblNewLabel_2.setText("Treść protestu:");
		
		textProtestDesc = new Text(compositeProtestDesc, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		FormData fd_textProtestDesc = new FormData();
		fd_textProtestDesc.bottom = new FormAttachment(100, -7);
		fd_textProtestDesc.right = new FormAttachment(100, -10);
		fd_textProtestDesc.top = new FormAttachment(0, 7);
		fd_textProtestDesc.left = new FormAttachment(0, 150);
		textProtestDesc.setLayoutData(fd_textProtestDesc);
		
		Composite compositeCommentDesc = new Composite(shellEventProtestAdd, SWT.NONE);
		// Attached 6 pixels above the comment composite, so the description box grows and shrinks
		// with the shell height.
		fd_compositeProtestDesc.bottom = new FormAttachment(compositeCommentDesc, -6);
		FormData fd_compositeCommentDesc = new FormData();
		// Comment area occupies a band from 65 pixels above the button bar's top down to 6 pixels
		// above the bar.
		fd_compositeCommentDesc.top = new FormAttachment(composite_1, -65, SWT.TOP);
		fd_compositeCommentDesc.bottom = new FormAttachment(composite_1, -6);
		fd_compositeCommentDesc.right = new FormAttachment(composite_1, 0, SWT.RIGHT);
		fd_compositeCommentDesc.left = new FormAttachment(0);
		compositeCommentDesc.setLayoutData(fd_compositeCommentDesc);
		
		Label lblUwagi = new Label(compositeCommentDesc, SWT.NONE);
		lblUwagi.setBounds(43, 21, 70, 20);
		lblUwagi.setText("Uwagi:");
		
		textCommentDesc = new Text(compositeCommentDesc, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		// Children here use absolute bounds because this composite has no layout.
		textCommentDesc.setBounds(150, 7, 440, 46);
		
		// In update mode the stored values fill the widgets and the confirm button is relabelled.
		switch(mode) {
    		case UPDATE_MODE:
    			lblProtesterName.setText(protesterName);
    			lblHandlerName.setText(handlerName);
    			lblHandlerRoleName.setText(handlerRoleName);
    			cmbProtestStatusCd.setText(protestStatusCd);
    			textProtestDesc.setText(protestDesc);
    			textCommentDesc.setText(commentDesc);
    			btnAdd.setText("&Modyfikuj");
        		String[] splitedArray = null;
        		// protestDt is expected as yyyy-MM-dd; a value without three numeric
        		// dash-separated parts makes this step throw.
        		splitedArray = protestDt.split("-");
        		int year = Integer.parseInt(splitedArray[0]);
        		// The month part "03" becomes 2 because DateTime months are zero-based, so the
        		// widget shows March.
        		int month = Integer.parseInt(splitedArray[1]) - 1;
        		int day = Integer.parseInt(splitedArray[2]);
        		dateTimeProtestDt.setDate(year,month,day);
    			break;
    		default:
    			break;
		}

	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// Preferences node from which the event id is read.
		prefs = java.util.prefs.Preferences.userRoot().node("RMSSharedPreferences");
		eventId = prefs.getLong("eventId", -1);
		createContents();
		// The display is taken after the shell is built and used for centering and for the event
		// loop.
		display = getParent().getDisplay();
		setCentralPosition(display,shellEventProtestAdd);	
		shellEventProtestAdd.layout();
		shellEventProtestAdd.open();
		// Blocks the caller until a button handler or the window close button disposes the shell.
		while (!shellEventProtestAdd.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// Returned as it is after the loop ends.
		return result;
	}
}
