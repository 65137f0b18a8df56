package com.dorromex.controller;

import com.dorromex.model.DSQReasonType;

import lib.ConvertFloatToString;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.SWTResourceManager;

import viewer.RMSCertificateBaseDlg;

public class CertificateGenericPanel extends Composite {

  // Callback interface to communicate with Main class
  private OnCertificateGenericListener mCallback;
  
	private Composite compositeGeneric;
	private CertificateDynamicExtraCheckPanel extraCheckPanel; 
	private CertificateDynamicTimePanel timePanel;
	private CertificateDynamicMainPanel mainPanel;
	private CertificateClassic10Panel classicPanel;
	private CertificateYesNoPanel yesnoPanel;
	private CertificateProcedurePanel procedurePanel;
	private Composite compositeCompetitorNum;
	private Label lblCompetitorName;
	private Label lblCompetitorNum;
	private Button btnDSQCheckButton;
	private Button btnDNFCheckButton;
	private Button btnPKCheckButton;
	private boolean isDNS;
	private Combo cmbDSQReason;
	private Label lblDSQReasonDesc;
	private Label lblScore;
	private Composite compositeConfirmation;
	private String competitionCd;
	
	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public CertificateGenericPanel(Composite parent, int style) {
		super(parent, style);
		
		setLayout(new FillLayout(SWT.HORIZONTAL));

	}
	
	/**
	 * Create the composite.
	 * @param mainClass - dialog which implements the callback interface
	 * @param parent
	 * @param style
	 * @param competitionCd - type of competition
	 * @param panelElementCalcValue - Array of calculated float values which depend on the type of competition
	 * @param targetCounter - Array of numbers of targets which depend on the type of competition
	 */
	public CertificateGenericPanel(RMSCertificateBaseDlg mainClass, Composite parent, int style, String competitionCd, float[] panelElementCalcValue, byte[] targetCounter) {
		super(parent, style);
		
		this.competitionCd = competitionCd;
		
        // This makes sure that the container has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnCertificateGenericListener) mainClass;
        } catch (ClassCastException e) {
            throw new ClassCastException("must implement OnCertificateGenericListener");
        }
        
        FormData fd_compositeGeneric = new FormData();
		fd_compositeGeneric.bottom = new FormAttachment(100, 0);
		fd_compositeGeneric.right = new FormAttachment(100, 0);
		fd_compositeGeneric.top = new FormAttachment(0, 0);
		fd_compositeGeneric.left = new FormAttachment(0, 0);
		this.setLayoutData(fd_compositeGeneric);
		GridLayout gl_compositeGenericPanel = new GridLayout(1, true);
		this.setLayout(gl_compositeGenericPanel);
        
        compositeCompetitorNum = new Composite(this, SWT.BORDER);
		compositeCompetitorNum.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		GridLayout gl_compositeCompetitorNum = new GridLayout(3, false);
		gl_compositeCompetitorNum.horizontalSpacing = 20;
		compositeCompetitorNum.setLayout(gl_compositeCompetitorNum);

		Label lblNewLabel_1 = new Label(compositeCompetitorNum, SWT.NONE);
		lblNewLabel_1.setText("Zawodnik:");

		lblCompetitorName = new Label(compositeCompetitorNum, SWT.NONE);

		lblCompetitorNum = new Label(compositeCompetitorNum, SWT.NONE);
		lblCompetitorNum.setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.BOLD));
		
		switch (competitionCd) {
		case "Pcz_25":
			addClassic10Panel(mainClass, this, panelElementCalcValue, targetCounter);
			break;
		case "PdynPM":
			addDynamicTimePanel(mainClass, this);
			addDynamicMainPanel(mainClass, this, panelElementCalcValue, targetCounter);
			break;
		case "PiRO_T":
			addDynamicTimePanel(mainClass, this);
			addDynamicMainPanel(mainClass, this, panelElementCalcValue, targetCounter);
			break;
		case "Psp_25":
			addClassic10Panel(mainClass, this, panelElementCalcValue, targetCounter);
			break;
		case "KczAK_50":
			addClassic10Panel(mainClass, this, panelElementCalcValue, targetCounter);
			break;
		case "PczPM_50":
			addClassic10Panel(mainClass, this, panelElementCalcValue, targetCounter);
			break;
		case "Kdow_100":
			addClassic10Panel(mainClass, this, panelElementCalcValue, targetCounter);
			break;
		case "Kdyn":
			addDynamicTimePanel(mainClass, this);
			addClassic10Panel(mainClass, this, panelElementCalcValue, targetCounter);
			addProcedurePanel(mainClass, this, panelElementCalcValue, targetCounter);
			break;
		case "Pdyn":
			addDynamicTimePanel(mainClass, this);
			addDynamicMainPanel(mainClass, this, panelElementCalcValue, targetCounter);
			break;
		case "PiRO":
			addDynamicTimePanel(mainClass, this);
			addDynamicMainPanel(mainClass, this, panelElementCalcValue, targetCounter);
			break;
		case "Sdyn":
			addDynamicTimePanel(mainClass, this);
			addDynamicMainPanel(mainClass, this, panelElementCalcValue, targetCounter);
			break;
		case "Trap":
			addYesNoPanel(mainClass, this, panelElementCalcValue, targetCounter);
			break;
		case "SdynO":
			addDynamicTimePanel(mainClass, this);
			addDynamicMainPanel(mainClass, this, panelElementCalcValue, targetCounter);
			break;
		case "Kcz_100":
			addClassic10Panel(mainClass, this, panelElementCalcValue, targetCounter);
			break;
		case "3GunLS":
			addDynamicTimePanel(mainClass, this);
			addDynamicMainPanel(mainClass, this, panelElementCalcValue, targetCounter);
			break;
		}
		
		Composite compositeExtraFinish = new Composite(this, SWT.BORDER);
	    GridData gd_compositeExtraFinish = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
	    gd_compositeExtraFinish.heightHint = 89;
		compositeExtraFinish.setLayoutData(gd_compositeExtraFinish);
		GridLayout gl_compositeExtraFinish = new GridLayout(3, false);
		gl_compositeExtraFinish.horizontalSpacing = 20;
		compositeExtraFinish.setLayout(gl_compositeExtraFinish);

		btnDSQCheckButton = new Button(compositeExtraFinish, SWT.CHECK);
		btnDSQCheckButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				calculateCertificate();
				cmbDSQReason.setVisible(((Button)e.getSource()).getSelection());
				lblDSQReasonDesc.setVisible(((Button)e.getSource()).getSelection());
			}
		});
		btnDSQCheckButton.setText("DSQ");
		
	    lblDSQReasonDesc = new Label(compositeExtraFinish, SWT.NONE);
	    lblDSQReasonDesc.setText("z powodu");
	    lblDSQReasonDesc.setVisible(false);
	    
		cmbDSQReason = new Combo(compositeExtraFinish, SWT.NONE);
		cmbDSQReason.setItems(InMemoryBuffer.getDSQReasonTypeItems());
		cmbDSQReason.setVisible(false);

		btnDNFCheckButton = new Button(compositeExtraFinish, SWT.CHECK);
		btnDNFCheckButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				calculateCertificate();
			}
		});
		btnDNFCheckButton.setText("DNF");
		
		Label lblFiller1 = new Label(compositeExtraFinish, SWT.NONE);
		Label lblFiller2 = new Label(compositeExtraFinish, SWT.NONE);

		btnPKCheckButton = new Button(compositeExtraFinish, SWT.CHECK);
		btnPKCheckButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
			
			}
		});
		btnPKCheckButton.setText("PK");
		Label lblFiller3 = new Label(compositeExtraFinish, SWT.NONE);
		Label lblFiller4 = new Label(compositeExtraFinish, SWT.NONE);
		
		Composite compositeScore = new Composite(this, SWT.BORDER);
	    GridData gd_compositeScore = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
	    gd_compositeScore.heightHint = 46;
		compositeScore.setLayoutData(gd_compositeScore);
		GridLayout gl_compositeScore = new GridLayout(2, false);
		gl_compositeScore.horizontalSpacing = 20;
		compositeScore.setLayout(gl_compositeScore);

		
		Label lblScoredesc = new Label(compositeScore, SWT.NONE);
		lblScoredesc.setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.BOLD));
		lblScoredesc.setText("Wynik:");

		lblScore = new Label(compositeScore, SWT.NONE);
		lblScore.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		lblScore.setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.BOLD));
		lblScore.setText("");
		
		compositeConfirmation = new Composite(this, SWT.BORDER);
		compositeConfirmation.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		GridLayout gl_compositeConfirmation = new GridLayout(5, true);
		gl_compositeConfirmation.horizontalSpacing = 15;
		compositeConfirmation.setLayout(gl_compositeConfirmation);

		Button btnConfirm = new Button(compositeConfirmation, SWT.NONE);
		btnConfirm.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					if (getcompetitorNum().isEmpty()) {
						lblScore.setFocus();
						return;
					}
					calculateCertificate();
					mCallback.OnConfirmButtonClick();
				} catch (Exception e1) {
				}
			}
		});
		btnConfirm.setText("Potwierdz");

		Button btnCancel = new Button(compositeConfirmation, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					mCallback.OnCancelButtonClick();
				} catch (Exception e1) {
				}
			}
		});
		btnCancel.setText("Anuluj");
		new Label(compositeConfirmation, SWT.NONE);
		new Label(compositeConfirmation, SWT.NONE);
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	/**
	 * Add composite to show competitor number and name
	 * @param mainClass
	 * @param parent - parent class 
	 */
	public void addCompetitorPanel(RMSCertificateBaseDlg mainClass, Composite parent) {
		compositeCompetitorNum = new Composite(parent, SWT.BORDER);
		compositeCompetitorNum.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		GridLayout gl_compositeCompetitorNum = new GridLayout(3, false);
		gl_compositeCompetitorNum.horizontalSpacing = 20;
		compositeCompetitorNum.setLayout(gl_compositeCompetitorNum);

		Label lblNewLabel_1 = new Label(compositeCompetitorNum, SWT.NONE);
		lblNewLabel_1.setText("Zawodnik:");

		lblCompetitorName = new Label(compositeCompetitorNum, SWT.NONE);

		lblCompetitorNum = new Label(compositeCompetitorNum, SWT.NONE);
		lblCompetitorNum.setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.BOLD));
	}

	/**
	 * Add composite with extra check boxes
	 * @param mainClass
	 * @param parent - parent class
	 */
	public void addExtraCheckPanel(RMSCertificateBaseDlg mainClass, Composite parent) {
		extraCheckPanel = new CertificateDynamicExtraCheckPanel(mainClass, parent, SWT.NONE);
		extraCheckPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
	}

	/**
	 * Add composite to show row with Time
	 * @param mainClass
	 * @param parent - parent class
	 */
	public void addDynamicTimePanel(RMSCertificateBaseDlg mainClass, Composite parent) {
		timePanel = new CertificateDynamicTimePanel(mainClass, parent, SWT.NONE);
		timePanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
	}
	
	/**
	 * Add composite for classic competition
	 * @param mainClass
	 * @param parent - parent class 
	 * @param panelElementCalcValue - Array of calculated float values which depend on the type of competition
	 * @param targetCounter - Array of numbers of targets which depend on the type of competition
	 */
	public void addClassic10Panel(RMSCertificateBaseDlg mainClass, Composite parent,
			                      float[] panelElementCalcValue, byte[] targetCounter) {
		classicPanel = new CertificateClassic10Panel(mainClass, parent, SWT.NONE, 
				                                     panelElementCalcValue, targetCounter);
		classicPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
	}
	
	/**
	 * Add composite for dynamic competition
	 * @param mainClass
	 * @param parent - parent class
	 * @param panelElementCalcValue - Array of calculated float values which depend on the type of competition
	 * @param targetCounter - Array of numbers of targets which depend on the type of competition
	 */
	public void addDynamicMainPanel(RMSCertificateBaseDlg mainClass, Composite parent, 
			                        float[] panelElementCalcValue, byte[] targetCounter) {
		mainPanel = new CertificateDynamicMainPanel(mainClass, parent, SWT.NONE, 
				                                    panelElementCalcValue, targetCounter, competitionCd);
		mainPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
	}
	

		/**
	 * Add composite for trap competition
	 * @param mainClass
	 * @param parent - parent class
	 * @param panelElementCalcValue - Array of calculated float values which depend on the type of competition
	 * @param targetCounter - Array of numbers of targets which depend on the type of competition
	 */
	public void addYesNoPanel(RMSCertificateBaseDlg mainClass, Composite parent, 
            float[] panelElementCalcValue, byte[] targetCounter) {
		yesnoPanel = new CertificateYesNoPanel(mainClass, parent, SWT.NONE, panelElementCalcValue, targetCounter);
		yesnoPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
	}
	
	/**
	 * Add composite to show rows for procedure part - Dynamic + procedure
	 * @param mainClass
	 * @param parent
	 * @param panelElementCalcValue - the procedure value is taken from index 4
	 * @param targetCounter - the procedure target count is taken from index 4
	 */
	public void addProcedurePanel(RMSCertificateBaseDlg mainClass, Composite parent, 
            float[] panelElementCalcValue, byte[] targetCounter) {
		procedurePanel = new CertificateProcedurePanel(mainClass, parent, SWT.NONE, 
				                                       panelElementCalcValue[4], targetCounter[4]);
		procedurePanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
	}
	
	/**
	 * Run calculation of Certificate
	 */
	public void calculateCertificate() {
	    try {
    		if (btnDSQCheckButton.getSelection()) {
    			lblScore.setText("DSQ");
    			return;
    		}
    		if (btnDNFCheckButton.getSelection()) {
    			lblScore.setText("DNF");
    			return;
    		}
    		if (isDNS) {
    		    lblScore.setText("DNS");
    	        return;
    		}
            this.setScore(mCallback.OnCalculateButtonClick());
	    }
	    catch (Exception e) {
	        lblScore.setText("");
	    }
	}
	
	public CertificateDynamicExtraCheckPanel getExtraCheckPanel() {
	    return this.extraCheckPanel;
	}
	
	public CertificateDynamicTimePanel getTimePanel() {
	    return this.timePanel;
	}
	
	public CertificateProcedurePanel getProcedurePanel() {
	    return this.procedurePanel;
	}
	
	public CertificateDynamicMainPanel getMainPanel() {
	    return this.mainPanel;
	}
	
	public CertificateClassic10Panel getClassicPanel() {
	    return this.classicPanel;
	}
	
    public CertificateYesNoPanel getYesNoPanel() {
        return this.yesnoPanel;
    }
	
	public Composite getCompositeConfirmation() {
	    return this.compositeConfirmation;
	}
	
	public String getScore() {
		return this.lblScore.getText().toString();
	}

	public void setScore(float score) {
		if (!btnDSQCheckButton.getSelection() && !btnDNFCheckButton.getSelection()) 
			lblScore.setText(ConvertFloatToString.convertFloatToStringDig2(score));
	}

    public void setScore(String score) {
        if (!btnDSQCheckButton.getSelection() && !btnDNFCheckButton.getSelection()) 
            lblScore.setText(score);
    }
    
    public void setScore(short score) {
        if (!btnDSQCheckButton.getSelection() && !btnDNFCheckButton.getSelection()) 
            lblScore.setText(String.format("%d", score));
    }
	
	public String getcompetitorNum() {
		return this.lblCompetitorNum.getText().toString();
	}

	public void setcompetitorNum(String competitorNum) {
	    this.lblCompetitorNum.setText(competitorNum);
	}
	
	public String getcompetitorName() {
	    return this.lblCompetitorName.getText().toString();
	}
	
	public void setcompetitorName(String competitorName) {
	    this.lblCompetitorName.setText(competitorName);
	}
	
	public boolean getDSQCheck() {
		return this.btnDSQCheckButton.getSelection();
	}
	
	/**
	 * Set status of DSQ button
	 * @param val true if button is set, otherwise false
	 */
	public void setDSQCheck(boolean val) {
		btnDSQCheckButton.setSelection(val);
		lblDSQReasonDesc.setVisible(val);
		cmbDSQReason.setVisible(val);
	}
	
	public boolean getDNFCheck() {
		return this.btnDNFCheckButton.getSelection();
	}
	
	/**
	 * Set status of DNF button
	 * @param val true if button is set, otherwise false
	 */
	public void setDNFCheck(boolean val) {
		btnDNFCheckButton.setSelection(val);
	}
	
	public boolean getPKCheck() {
		return this.btnPKCheckButton.getSelection();
	}
	
	/**
	 * Set status of PK button
	 * @param val true if button is set, otherwise false
	 * @param enabled true is button is enabled, otherwise false
	 */
	public void setPKCheck(boolean val, boolean enabled) {
		btnPKCheckButton.setSelection(val);
		btnPKCheckButton.setEnabled(enabled);
	}
	
	public boolean getDNSCheck() {
	    return this.isDNS;
	}
	
	/**
	 * Set DNS status
	 * @param val true if competitor did not start, otherwise false
	 */
	public void setDNSCheck(boolean val) {
	    this.isDNS = val;
	}
	
	/**
	 * Read DSQ reason 
	 * @return code of the selected DSQ reason, or empty string if DSQ is not set or no reason is selected
	 */
	public String getDSQReasonCd() {
	    return btnDSQCheckButton.getSelection() && cmbDSQReason.getSelectionIndex() >= 0 ? 
	                    InMemoryBuffer
	                     .getDSQReasonTypeList()
	                     .get(cmbDSQReason.getSelectionIndex())
	                     .getDSQReasonTypeCd() : "";
	}
	
	/**
	 * Set data to combo box with DSQ reasons 
	 * @param dsqCd
	 */
	public void setDSQReasonCd(String dsqCd) {
	    if (btnDSQCheckButton.getSelection() && 
	            InMemoryBuffer.getDSQReasonTypeIndex(dsqCd) != -1)
	        cmbDSQReason.select(InMemoryBuffer.getDSQReasonTypeIndex(dsqCd));
	    else
	        cmbDSQReason.select(0);
	}
	
	/**
	 * Calculate total height of the child composites including spacing
	 * @return summed height of the child composites
	 */
	public  int getGenericPanelHeight() {
		int y = 0;
		for (Control ch : getChildren()) {
			if (ch instanceof Composite)
				y += ((Composite)ch).getSize().y + 4 + 2;
		}
		return y;
	}


	public interface OnCertificateGenericListener {
		
    	public void OnConfirmButtonClick();
    	public void OnCancelButtonClick();
    	public String OnCalculateButtonClick();
	}
}
