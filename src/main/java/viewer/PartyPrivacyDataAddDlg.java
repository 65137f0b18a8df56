/*
 * Modal dialog that adds or edits one consent entry for a party. The entry is a consent code plus
 * a two-valued indicator, and it is sent to a REST service through PartyPrivacyData. The
 * constructor chosen fixes the mode: insert by default, or update when an existing record is
 * passed. open() then builds the widgets in createContents(), centres the shell and runs the SWT
 * event loop until the shell is disposed. The Add button's listener checks the two combos, builds
 * a new PartyPrivacyData and calls the insert or update method that the mode selects, setting
 * parentNeedRefresh only on success.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.PartyPrivacyData;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class PartyPrivacyDataAddDlg extends AbstractDlg
    {
 
    
    /**
     * Mode values tested by the switch in the Add listener and by the switch at the end of
     * createContents; the mode field holds one of them.
     */
    public static final short INSERT_MODE =0; 
    public static final short UPDATE_MODE =1;
    /**
     * Item lists for the two combos. The indicator is saved as a position in CONSENT_IND, so
     * reordering this array changes which stored number maps to which word: now 0 is NIE and 1 is
     * TAK.
     */
    public static final String[] CONSENT_CD = {"CERTIFICATE_BY_SMS"};
    public static final String[] CONSENT_IND = {"NIE","TAK" };
    public static final String CATEGORY_CONSENT = "ZGODA";
    protected Object result;
    protected Shell shellPartyPrivacyDataAdd;
   
    /**
     * One REST client shared by every instance of the dialog. It is created when the class is
     * loaded and passed to each PartyPrivacyData call.
     */
    static final com.dorromex.controller.RestAPI webService = com.dorromex.controller.RestAPIConnection.createWebService();
 
    private long partyId;
    /**
     * Record being edited. Only the update constructor sets it, so it stays null in insert mode,
     * and it is read only in update mode for its current code and indicator.
     */
    private PartyPrivacyData partyPrivacyData;
    
    /**
     * Create the dialog.
     */
    
   public PartyPrivacyDataAddDlg ( Shell parent, int style, long partyId)
       {
       //Constructor for insert mode
        super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        // Leaves mode at its INSERT_MODE default and partyPrivacyData null.
        this.partyId = partyId;
        
        }
    
   public PartyPrivacyDataAddDlg (Shell parent, int style, long partyId, PartyPrivacyData partyPrivacyData)
       {
       //Constructor for update mode
       super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
       this.partyId = partyId;
       this.partyPrivacyData = partyPrivacyData;
       // Field initialisers run after super() and before the rest of this body, so this assignment
       // overrides the INSERT_MODE default declared below.
       mode = UPDATE_MODE;
        }
    
     /**
	 * Create contents of the dialog.
	 */
    
    private short mode = INSERT_MODE;
    private Composite composite_1;

    private FormData fd_composite;
    private Composite composite;
    private Combo cmbConsentCd;
    private Combo cmbConsentInd;
    private Label lblConsentCd;
   
	private void createContents() 
            {      
            // The shell is created here rather than in a constructor, so createContents must run
            // before anything uses shellPartyPrivacyDataAdd; open() calls it first.
            shellPartyPrivacyDataAdd = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
            shellPartyPrivacyDataAdd.setSize(557, 186);
            shellPartyPrivacyDataAdd.setText("Dodanie opisu licencji sędziowskiej");
            shellPartyPrivacyDataAdd.setLayout(new FormLayout());
        
        composite_1 = new Composite(shellPartyPrivacyDataAdd, SWT.NONE);
        FormData fd_composite_1 = new FormData();
        // The button row is attached to the bottom, left and right edges with no top attachment,
        // so it takes its preferred height; the form area above attaches to it.
        fd_composite_1.bottom = new FormAttachment(100);
        fd_composite_1.right = new FormAttachment(100);
        fd_composite_1.left = new FormAttachment(0);
        composite_1.setLayoutData(fd_composite_1);
        composite_1.setLayout(new GridLayout(2, false));
        
        Button btnAdd = new Button(composite_1, SWT.NONE);
        btnAdd.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) 
              {
              // The code combo is checked only for empty text, so typed text that matches no list
              // item also passes there. The indicator text must match one of its list items.
              if (cmbConsentCd.getText().isEmpty() || cmbConsentInd.indexOf(cmbConsentInd.getText()) < 0)
              {
              ToastMessage.showToastWarning("Uzupełnij niezbędne pola",ToastMessage.LENGTH_LONG);
              return;           
              }
              
                
                    PartyPrivacyData ppd = new PartyPrivacyData();
                    ppd.setPartyId(partyId);
                    ppd.setPrivacyDataTypeCd(cmbConsentCd.getText());
                    // Stores the position in CONSENT_IND of the word shown in the combo, not its
                    // text, whether it was picked from the list or typed.
                    ppd.setPartyPrivacyDataInd((short)cmbConsentInd.indexOf(cmbConsentInd.getText()));
                    
              // ppd is built the same way in both modes; only the service call differs.
              switch (mode) 
                    {
                    case INSERT_MODE:
                         // A null return counts as failure. The shell is closed either way, so the
                         // user must reopen the dialog to retry.
                         ppd = PartyPrivacyData.insertPartyPrivacyData(webService, ppd);
                          if (ppd == null)
                              {
                              ToastMessage.showToastWarning("Błąd dodania opisu wartości zgody" , ToastMessage.LENGTH_LONG);
                              shellPartyPrivacyDataAdd.close();
                              } 
                          else 
                              {
                              parentNeedRefresh = true;
                              shellPartyPrivacyDataAdd.close();
                              ToastMessage.showToastMessage("Dodanie wartosci zgody przebiegło poprawnie", ToastMessage.LENGTH_LONG);
                              }
                    break;
                
                case UPDATE_MODE:
                           // The update is keyed by the party and the code originally loaded, not
                           // the combo text. The code combo is disabled in update mode, so both
                           // normally hold the same value.
                           boolean ret = PartyPrivacyData.updatePartyPrivacyData (webService,partyId,partyPrivacyData.getPrivacyDataTypeCd(),ppd);
                           if (ret)
                              {
                              parentNeedRefresh = true;
                              shellPartyPrivacyDataAdd.close();
                              ToastMessage.showToastMessage("Modyfikacja opisu wartości zgody przebiegła poprawnie", ToastMessage.LENGTH_LONG);
                              } else 
                              {
                              shellPartyPrivacyDataAdd.close();
                              ToastMessage.showToastWarning("Błąd modyfikacji opisu wartości zgody" , ToastMessage.LENGTH_LONG);
                              }
                    break;
                         }
                    }
                    });
        btnAdd.setText("&Dodaj");
        
        Button btnCancel = new Button(composite_1, SWT.NONE);
        btnCancel.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) 
              {
                // Cancel closes without setting parentNeedRefresh.
                shellPartyPrivacyDataAdd.close();
              }
              });
        btnCancel.setText("&Anuluj");
        
        composite = new Composite(shellPartyPrivacyDataAdd, SWT.NONE);
        fd_composite = new FormData();
        // The form area fills the shell above the button row with a 6-pixel gap. composite_1 must
        // already exist, because this attachment refers to it.
        fd_composite.bottom = new FormAttachment(composite_1, -6);
        fd_composite.left = new FormAttachment(0);
        fd_composite.top = new FormAttachment(0);
        fd_composite.right = new FormAttachment(100);
        composite.setLayoutData(fd_composite);
        composite.setLayout(new GridLayout(3, false));
        
        // Empty labels fill grid cells. With three columns, these four fill the first row and the
        // first cell of the second, which places the code label and its combo in columns two and
        // three.
        new Label(composite, SWT.NONE);
        
        new Label(composite, SWT.NONE);
        
        new Label(composite, SWT.NONE);
        
        new Label(composite, SWT.NONE);
        
        lblConsentCd = new Label(composite, SWT.NONE);
        lblConsentCd.setText("Kod zgody:");
        
        cmbConsentCd = new Combo(composite, SWT.NONE);
        cmbConsentCd.setItems(CONSENT_CD);
        cmbConsentCd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
        // Two blank cells put the indicator combo in the third column, under the code combo, with
        // no caption of its own.
        new Label(composite, SWT.NONE);
        
        new Label(composite, SWT.NONE);
        
        cmbConsentInd = new Combo(composite, SWT.NONE);
        cmbConsentInd.setItems(CONSENT_IND);
        cmbConsentInd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));     

        switch (mode) 
                {
               case UPDATE_MODE:
                    
                    // Loads the stored values into the widgets. select uses the stored indicator
                    // as an index into CONSENT_IND, which matches how the Add listener saves it.
                    // Insert mode has no case here, so both combos start empty.
                    cmbConsentCd.setText(partyPrivacyData.getPrivacyDataTypeCd());
                    cmbConsentCd.setEnabled(false);
                    cmbConsentInd.select(partyPrivacyData.getPartyPrivacyDataInd());
                    
                    btnAdd.setText("&Modyfikuj");
                    break;
                    
                }     
        }	

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
            // Must come first, because it creates the shell that the following calls use.
            createContents();
            display = getParent().getDisplay();
            setCentralPosition(display,shellPartyPrivacyDataAdd);
            shellPartyPrivacyDataAdd.layout();
            shellPartyPrivacyDataAdd.open();     
            // Blocks the caller until the shell is disposed, either by a button handler or by the
            // user closing the window. After that the caller can read parentNeedRefresh.
            while (!shellPartyPrivacyDataAdd.isDisposed())      
            {
                if (!display.readAndDispatch()) 
                    {
                    display.sleep();
                    }
            }
	return result;
        }
}
