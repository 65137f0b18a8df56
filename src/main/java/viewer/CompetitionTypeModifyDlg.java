/*
 * Shows a dialog for editing one competition type, with its widgets prefilled from the values
 * given to the seven-argument constructor. open builds the widgets with createContents, centres
 * the shell and runs the SWT event loop until the shell is disposed, then returns result.
 * createContents loads competition categories and range configuration templates through the shared
 * webService into two combos, and keeps parallel code arrays so that a selected index maps back to
 * a code. The Modify handler copies the widget values into a CompetitionType, sends it with
 * updateCompetitionType, sets parentNeedRefresh on success and closes the shell on either outcome,
 * while Cancel clears the flag and closes.
 */
package viewer;

import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionCategoryType;
import com.dorromex.model.CompetitionType;
import com.dorromex.model.RangeConfigurationTemplate;

import java.util.List;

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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CompetitionTypeModifyDlg extends AbstractDlg {

    protected Object result;
    protected Shell  shellCompetitionTypeModify;
    private Text     textCompetitionTypeDesc;
    private Combo cmbRangeDefaultConfiguration;
    private Combo cmbCompetitionCategoryCd;
    private Combo comboCertificateType;

    /**
     * Initial values from the constructor, read only while the widgets are built; Modify reads the
     * widgets instead, except competitionTypeCd, which is sent unchanged as both the field value
     * and the update key.
     */
    private String competitionCategoryTypeCd;
	private String competitionTypeCd;
	private String competitionTypeDesc;
    private String distanceVal;
    private String shotsCnt;
	private String rangeDefaultConfigCd;
	private String techCertificateTypeCd;

	// Configuration
    private String[] rangeDefaultConfigCdItems;
	private String[] rangeDefaultConfigItems;
	// Category Competition Type Combo
    private String[] categoryCompetitionTypeCdItems;
	private String[] categoryCompetitionTypeItems;
	/**
	 * Created once when the class loads and shared by every instance of this dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
    private Text textDistance;
    private Text textShotsCnt;
    
    
    /**
     * Leaves all initial-value fields null; createContents passes them to setText and equals, so
     * the seven-argument form is the one that supplies what the widgets need.
     */
    public CompetitionTypeModifyDlg( Shell parent, int style ) {
        super( parent, style );
        setText( "SWT Dialog" );
    }
    
    /**
     * Distance and shot count arrive as strings and are only parsed to short when Modify is
     * pressed.
     */
    public CompetitionTypeModifyDlg( Shell parent, int style, String competitionCategoryTypeCd, String competitionTypeCd, String competitionTypeDesc,
            String distanceVal, String shotsCnt, String rangeDefaultConfigCd, String techCertificateTypeCd ) {
        super( parent, style );
        setText("SWT Dialog");
        this.competitionCategoryTypeCd = competitionCategoryTypeCd;
        this.competitionTypeCd = competitionTypeCd;
        this.competitionTypeDesc = competitionTypeDesc;
        this.distanceVal = distanceVal;
        this.shotsCnt = shotsCnt;
        this.rangeDefaultConfigCd = rangeDefaultConfigCd;
        this.techCertificateTypeCd = techCertificateTypeCd;
    }

    public Object open() {
        createContents();
        final Display display = getParent().getDisplay();
        AbstractDlg.setCentralPosition( display, shellCompetitionTypeModify );
        shellCompetitionTypeModify.layout();
        shellCompetitionTypeModify.open();
        // Blocks the caller until one of the button handlers or the window trim closes and
        // disposes the shell.
        while( !shellCompetitionTypeModify.isDisposed() ) {
            if( !display.readAndDispatch() ) {
                display.sleep();
            }
        }
        return result;
    }

    private void createContents() {
        shellCompetitionTypeModify = new Shell( getParent(), SWT.DIALOG_TRIM );
        shellCompetitionTypeModify.setSize( 758, 327 );
        shellCompetitionTypeModify.setText( "Modyfikacja opisu typu zawodów" );
        shellCompetitionTypeModify.setLayout( new FormLayout() );

        // Bottom strip holding the Modify and Cancel buttons, pinned to the bottom edge;
        // composite_1 fills the area above it, stopping 49 pixels short of the bottom.
        Composite composite = new Composite( shellCompetitionTypeModify, SWT.NONE );
        composite.setLayout( new GridLayout( 2, false ) );
        FormData fd_composite = new FormData();
        fd_composite.bottom = new FormAttachment( 100 );
        fd_composite.left = new FormAttachment( 0 );
        composite.setLayoutData( fd_composite );

        Composite composite_1 = new Composite( shellCompetitionTypeModify, SWT.NONE );
        // The button strip's right attachment is set here, after composite_1 exists; any
        // attachment only has to be in place before the shell is laid out.
        fd_composite.right = new FormAttachment( 100 );
        GridLayout gl_composite_1 = new GridLayout( 4, false );
        gl_composite_1.marginTop = 10;
        composite_1.setLayout( gl_composite_1 );
        FormData fd_composite_1 = new FormData();
        fd_composite_1.bottom = new FormAttachment( 100, -49 );
        fd_composite_1.top = new FormAttachment( 0 );
        fd_composite_1.left = new FormAttachment( 0 );
        fd_composite_1.right = new FormAttachment( 100 );
        
        Button btnModify = new Button( composite, SWT.NONE );
        btnModify.addSelectionListener( new SelectionAdapter() {
            @Override
            public void widgetSelected( SelectionEvent e ) {
            	//Create object to update
            	CompetitionType CT;
            	CT = new CompetitionType();
            	
            	// A negative index means nothing is selected or typed text matches no item, since
            	// the combo is editable; a null code array means the category list could not be
            	// fetched.
            	int categoryIndex = cmbCompetitionCategoryCd.getSelectionIndex();
            	if( categoryCompetitionTypeCdItems == null || categoryIndex < 0 ) {
            		ToastMessage.showToastWarning( "Wybierz kategorię konkurencji z listy", ToastMessage.LENGTH_LONG );
            		return;
            	}
            	CT.setCompetitionCategoryTypeCd(categoryCompetitionTypeCdItems[categoryIndex]);
            	// The competition type code has no input field, so the value passed to the
            	// constructor is sent back unchanged.
            	CT.setCompetitionTypeCd(competitionTypeCd);
            	CT.setCompetitionTypeDesc(textCompetitionTypeDesc.getText());
            	try {
            		// Short.valueOf throws on empty text or values above 32767, e.g. "40000",
            		// which the digit-only verify listener does not prevent, so both cases end in
            		// this warning and the shell stays open.
            		CT.setCompetitionTypeDistanceVal(Short.valueOf(textDistance.getText()));
            		CT.setCompetitionTypeShotsCnt(Short.valueOf(textShotsCnt.getText()));
            	} catch( NumberFormatException ex ) {
            		ToastMessage.showToastWarning( "Nieprawidłowy dystans lub liczba strzałów", ToastMessage.LENGTH_LONG );
            		return;
            	}
            	int configIndex = cmbRangeDefaultConfiguration.getSelectionIndex();
            	if( rangeDefaultConfigCdItems == null || configIndex < 0 ) {
            		ToastMessage.showToastWarning( "Wybierz domyślny szablon konkurencji z listy", ToastMessage.LENGTH_LONG );
            		return;
            	}
            	CT.setRangeDefaultConfigCd(rangeDefaultConfigCdItems[configIndex]);
            	// Takes the combo's raw text, so a value typed in place of C10 or DYN is sent as
            	// is.
            	CT.setTechCertificateTypeCd(comboCertificateType.getText());
                // The shell is closed before the toast on both paths, so a failed update cannot be
                // retried from this dialog; only success sets parentNeedRefresh for the caller.
                if( CompetitionType.updateCompetitionType( webService, competitionTypeCd, CT ) ) {
                    parentNeedRefresh = true;
                	shellCompetitionTypeModify.close();
                    ToastMessage.showToastMessage( "Modyfikacja opisu typu konkurencji przebiegła poprawnie", ToastMessage.LENGTH_LONG );
                } else {
                	shellCompetitionTypeModify.close();
                	ToastMessage.showToastWarning( "Błąd modyfikacji opisu typu konkurencji", ToastMessage.LENGTH_LONG );
                }
            }
        } );
        btnModify.setText( "&Modyfikuj" );

        Button btnCancel = new Button( composite, SWT.NONE );
        btnCancel.addSelectionListener( new SelectionAdapter() {
            @Override
            public void widgetSelected( SelectionEvent e ) {
                parentNeedRefresh = false;
                shellCompetitionTypeModify.close();
            }
        } );
        btnCancel.setText( "&Anuluj" );
        composite_1.setLayoutData( fd_composite_1 );
        // composite_1 has four columns and each row is filled in the order empty label, caption,
        // empty label, field, so these placeholders keep captions and fields aligned.
        new Label( composite_1, SWT.NONE );

        Label lblKategoriaKonkurencji = new Label( composite_1, SWT.NONE );
        lblKategoriaKonkurencji.setText( "Kategoria konkurencji:" );
        new Label( composite_1, SWT.NONE );

        this.cmbCompetitionCategoryCd = new Combo( composite_1, SWT.NONE );
        cmbCompetitionCategoryCd.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
        new Label( composite_1, SWT.NONE );
        // If the service returns null the combo stays empty and Modify stops with the category
        // warning.
        List<CompetitionCategoryType> competitionCategoryType = CompetitionCategoryType.getAllCompetitionCategoryType( webService );
        if( ( competitionCategoryType != null ) ) {
            int indexItem = 0;
            int j = competitionCategoryType.size();
            this.categoryCompetitionTypeCdItems = new String[j];
            this.categoryCompetitionTypeItems = new String[j];
            for( int i = 0; i < j; i++ ) {
                this.categoryCompetitionTypeItems[i] = competitionCategoryType.get(i).getCompetitionCategoryTypeDesc();
                this.categoryCompetitionTypeCdItems[i] = competitionCategoryType.get(i).getCompetitionCategoryTypeCd();
                // The last matching code wins; with no match, index 0 stays selected, so the first
                // category is preselected; a null competitionCategoryTypeCd would throw here.
                if(competitionCategoryTypeCd.equals(competitionCategoryType.get(i).getCompetitionCategoryTypeCd())){
                	indexItem = i;
                }
            }
            cmbCompetitionCategoryCd.setItems( categoryCompetitionTypeItems );
            cmbCompetitionCategoryCd.select( indexItem );
        }
        

        Label lblNewLabel = new Label( composite_1, SWT.NONE );
        lblNewLabel.setText( "Kod konkurencji:" );
        new Label( composite_1, SWT.NONE );

        Label lblCompetitionTypeCd = new Label( composite_1, SWT.NONE );
        lblCompetitionTypeCd.setText( "New Label" );
        // This replaces the placeholder text set just above with the code being edited.
        lblCompetitionTypeCd.setText( competitionTypeCd );
        new Label( composite_1, SWT.NONE );

        Label lblNewLabel_2 = new Label( composite_1, SWT.NONE );
        lblNewLabel_2.setText( "Opis konkurencji:" );
        new Label( composite_1, SWT.NONE );

        textCompetitionTypeDesc = new Text( composite_1, SWT.BORDER );
        textCompetitionTypeDesc.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
        textCompetitionTypeDesc.setText( competitionTypeDesc );
        textCompetitionTypeDesc.setFocus();
        
        
        new Label( composite_1, SWT.NONE );

        Label lblNewLabel_2_1 = new Label( composite_1, SWT.NONE );
        lblNewLabel_2_1.setText( "Dystans:" );
        new Label( composite_1, SWT.NONE );

        textDistance = new Text( composite_1, SWT.BORDER );
        textDistance.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
        textDistance.setText( distanceVal );
        // Added after the initial setText, so the prefilled value is not checked; only later user
        // edits are filtered.
        textDistance.addVerifyListener( event -> restrictRangeInput( event ) );
        
        new Label( composite_1, SWT.NONE );

        Label lblNewLabel_3 = new Label( composite_1, SWT.NONE );
        lblNewLabel_3.setText( "Liczba strzałów ocenianych:" );
        new Label( composite_1, SWT.NONE );

        textShotsCnt = new Text( composite_1, SWT.BORDER );
        textShotsCnt.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
        textShotsCnt.setText( shotsCnt );
        textShotsCnt.addVerifyListener( event -> restrictRangeInput( event ) );

        new Label( composite_1, SWT.NONE );

        Label lblDomylnySzablonKonkurencji = new Label( composite_1, SWT.NONE );
        lblDomylnySzablonKonkurencji.setText( "Domyślny szablon konkurencji:" );
        new Label( composite_1, SWT.NONE );

        cmbRangeDefaultConfiguration = new Combo( composite_1, SWT.NONE );
        cmbRangeDefaultConfiguration.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
        new Label( composite_1, SWT.NONE );

        Label lblTypStosowanejMetryki = new Label( composite_1, SWT.NONE );
        lblTypStosowanejMetryki.setText( "Typ stosowanej metryki:" );
        new Label( composite_1, SWT.NONE );

        comboCertificateType = new Combo( composite_1, SWT.NONE );
        // Fixed choices; setText below may still show an initial value outside this list because
        // the combo is editable.
        comboCertificateType.setItems( new String[] { "C10", "DYN" } );
        comboCertificateType.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
        comboCertificateType.setText( techCertificateTypeCd );

        // Same index mapping as the categories: the default is the template whose code equals
        // rangeDefaultConfigCd, falling back to index 0.
        List<RangeConfigurationTemplate> rangeDefaultConfig = RangeConfigurationTemplate.getAllRangeConfigurationTemplate( webService );
        if( ( rangeDefaultConfig != null ) ) {
            int j = rangeDefaultConfig.size();
            int indexItem = 0;
            this.rangeDefaultConfigCdItems = new String[j];
            this.rangeDefaultConfigItems = new String[j];
            for( int i = 0; i < j; i++ ) {
                this.rangeDefaultConfigItems[i] = rangeDefaultConfig.get( i ).getRangeConfigurationTemplateCd() + " - " + rangeDefaultConfig.get( i ).getRangeConfigurationTemplateDesc();
                this.rangeDefaultConfigCdItems[i] = rangeDefaultConfig.get( i ).getRangeConfigurationTemplateCd();
                if(rangeDefaultConfigCd.equals(rangeDefaultConfig.get( i ).getRangeConfigurationTemplateCd())){
                	indexItem = i;
                }
            }
            cmbRangeDefaultConfiguration.setItems( rangeDefaultConfigItems );
            cmbRangeDefaultConfiguration.select( indexItem );
        }

        // Focus is requested again once every widget exists, so the description field is focused
        // when the shell opens.
        textCompetitionTypeDesc.setFocus();
    }
    
    /**
     * Rejects the whole edit if any inserted character is not a digit, e.g. pasting "12a" inserts
     * nothing; deletions carry empty text, skip the loop and are allowed.
     */
    protected void restrictRangeInput( VerifyEvent event ) {
    	String allowedCharacters = "0123456789";
    	String text = event.text;
    	for(int index =0; index < text.length(); index++) {
    		char character = text.charAt(index);
    		boolean isAllowed = allowedCharacters.indexOf(character)>-1;
    		if(!isAllowed) {
    			event.doit=false;
    			return;
    		}
    	}
    }
}
