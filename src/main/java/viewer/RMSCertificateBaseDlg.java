/*
 * A base SWT dialog for adding or modifying one competitor's score sheet, tied to a competition
 * code and a range number. The constructors store that context, look up the range configuration
 * code in InMemoryBuffer and open a Preferences node for the competition and range pair. open()
 * builds the shell and loads the scoring arrays through setRangeParams, which tries the
 * Preferences cache, then the web service, then hard-coded presets chosen by competition code. It
 * then calls the setExtraRangeConfig hook, centres the shell and blocks in the event loop. The
 * confirm handler checks the context and the panel score, then calls the insert or update hook;
 * these hooks are empty in this class and do nothing unless overridden.
 */
package viewer;

import com.google.gson.Gson;
import com.dorromex.controller.CertificateGenericPanel;
import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.RangeConfiguration;
import com.dorromex.model.Runs;

import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class RMSCertificateBaseDlg extends AbstractDlg {

	protected Object result;
	protected Shell shellRMSCertificateBase;
	/**
	 * The mode picks the title prefix in the constructors and which hook OnConfirmButtonClick
	 * calls.
	 */
	final static short INSERT_MODE = (short)0;
	final static short UPDATE_MODE = (short)1;
	
	// adjustment of margins for certificate dialog
	final static short SHELL_WIDTH_MARGIN = (short)(15);
	final static short SHELL_HEIGHT_MARGIN = (short)(35);
	
	/**
	 * Only the background and foreground colours are used in this class, by
	 * setCentralPositionWithColor. Every colour set shares the same shell background (85,107,47)
	 * and combo background (124,179,66).
	 */
	final static org.eclipse.swt.graphics.RGB RED_ENVIRONMENT_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(211, 47, 47);
	final static org.eclipse.swt.graphics.RGB RED_ENVIRONMENT_FOREGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(255, 255, 255);
	final static org.eclipse.swt.graphics.RGB RED_ENVIRONMENT_SHELL_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(85, 107, 47);
	final static org.eclipse.swt.graphics.RGB RED_ENVIRONMENT_COMBO_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(124, 179, 66);
	
	final static org.eclipse.swt.graphics.RGB YELLOW_ENVIRONMENT_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(255, 245, 157);
	final static org.eclipse.swt.graphics.RGB YELLOW_ENVIRONMENT_FOREGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(55, 71, 79);
	final static org.eclipse.swt.graphics.RGB YELLOW_ENVIRONMENT_SHELL_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(85, 107, 47);
	final static org.eclipse.swt.graphics.RGB YELLOW_ENVIRONMENT_COMBO_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(124, 179, 66);
	
	final static org.eclipse.swt.graphics.RGB GREEN_ENVIRONMENT_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(107, 142, 35);
	final static org.eclipse.swt.graphics.RGB GREEN_ENVIRONMENT_FOREGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(255, 249, 196);
	final static org.eclipse.swt.graphics.RGB GREEN_ENVIRONMENT_SHELL_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(85, 107, 47);
	final static org.eclipse.swt.graphics.RGB GREEN_ENVIRONMENT_COMBO_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(124, 179, 66);
	
	final static org.eclipse.swt.graphics.RGB BROWN_ENVIRONMENT_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(121, 85, 72);
	final static org.eclipse.swt.graphics.RGB BROWN_ENVIRONMENT_FOREGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(255, 255, 255);
	final static org.eclipse.swt.graphics.RGB BROWN_ENVIRONMENT_SHELL_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(85, 107, 47);
	final static org.eclipse.swt.graphics.RGB BROWN_ENVIRONMENT_COMBO_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(124, 179, 66);
		
	final static org.eclipse.swt.graphics.RGB BLUE_ENVIRONMENT_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(2, 119, 189);
	final static org.eclipse.swt.graphics.RGB BLUE_ENVIRONMENT_FOREGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(255, 255, 255);
	final static org.eclipse.swt.graphics.RGB BLUE_ENVIRONMENT_SHELL_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(85, 107, 47);
	final static org.eclipse.swt.graphics.RGB BLUE_ENVIRONMENT_COMBO_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(124, 179, 66);
	
	final static org.eclipse.swt.graphics.RGB ORANGE_ENVIRONMENT_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(255, 167, 38);
	final static org.eclipse.swt.graphics.RGB ORANGE_ENVIRONMENT_FOREGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(0, 0, 0);
	final static org.eclipse.swt.graphics.RGB ORANGE_ENVIRONMENT_SHELL_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(85, 107, 47);
	final static org.eclipse.swt.graphics.RGB ORANGE_ENVIRONMENT_COMBO_BACKGROUND_RGB = 
			new org.eclipse.swt.graphics.RGB(124, 179, 66);
	
	protected short mode = INSERT_MODE;
	/**
	 * The value -1 means there is no event context, and OnConfirmButtonClick refuses to save while
	 * it holds.
	 */
	protected long eventId = -1L;
	protected String categoryCd = "";
	protected String competitionCd = "";
	protected Short rangeNum = (short)0;
	protected Short runCnt = (short)1;
	protected Short runNum = (short)1;
	/**
	 * A null or empty code makes setRangeParams skip the cache and the service and go straight to
	 * the presets.
	 */
	protected String rangeConfigCd = "";				// used for storage range configuration info in client
	protected short competitorNum = -1;
	protected String competitorName = "";
	protected boolean PKInd = false;
	
	// default rangeConfig values are instantiated in setRangeParams method
	protected float[] panelElementCalcValue = new float[10];	// value used to translate panels' values to score
	protected byte[] targetCounter = new byte[10];				// value is used to determine number of targets
	protected String[] dsqReasonList = null;
	
	/**
	 * One static service instance is created when the class loads and is shared by every dialog.
	 */
	static final RestAPI webService = RestAPIConnection.createWebService();
	
	protected Runs run = new Runs();
	protected CertificateGenericPanel genericPanel;
	
	/**
	 * Holds cached range configuration JSON, keyed by rangeConfigCd inside a node unique to each
	 * competition and range pair.
	 */
	protected Preferences settingsConfig;
	
	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public RMSCertificateBaseDlg(Shell parent, int style) {
		// This constructor keeps eventId at -1, so confirming from such a dialog only shows the
		// context warning.
		super(parent, style);
		setText("SWT Dialog");
	}
	
	public RMSCertificateBaseDlg(Shell parent, int style, short modeNew, long eventId, String competitionCd, 
			short rangeNum, short competitorNum, String competitorName, boolean PKInd) {
		super(parent, style);
		
		this.mode = modeNew;
		this.eventId = eventId;
		this.competitionCd = competitionCd;
		this.rangeNum = rangeNum;
		this.competitorNum = competitorNum;
		this.competitorName = competitorName;
		this.PKInd = PKInd;
		
		this.rangeConfigCd = InMemoryBuffer.getRangeConfigCd(this.competitionCd, this.rangeNum);
		
		// The node name comes from the competition code and range number, so each pair gets its
		// own cache.
		this.settingsConfig = Preferences.userRoot().node("RMS_Range_Conf_" + this.competitionCd + "_" + this.rangeNum);
		
		// For example, INSERT_MODE with "Kdyn" and range 3 gives the title "Dodanie metryki -
		// konkurencja: Kdyn  tor: 3".
		StringBuilder sbShellText = new StringBuilder((mode == INSERT_MODE) ? "Dodanie " : "Modyfikacja ");
		sbShellText.append("metryki - konkurencja: ");
		sbShellText.append(this.competitionCd);
		sbShellText.append("  tor: ");
		sbShellText.append(this.rangeNum);
		setText(sbShellText.toString());
	}
	
	/**
	 * This constructor is the same as the previous one but also sets runNum; runCnt keeps its
	 * default of 1.
	 */
	public RMSCertificateBaseDlg(Shell parent, int style, short modeNew, long eventId, String competitionCd, 
			short rangeNum, short runNum, short competitorNum, String competitorName, boolean PKInd) {
		super(parent, style);
		
		this.mode = modeNew;
		this.eventId = eventId;
		this.competitionCd = competitionCd;
		this.rangeNum = rangeNum;
		this.runNum = runNum;
		this.competitorNum = competitorNum;
		this.competitorName = competitorName;
		this.PKInd = PKInd;
		
		this.rangeConfigCd = InMemoryBuffer.getRangeConfigCd(this.competitionCd, this.rangeNum);
		
		this.settingsConfig = Preferences.userRoot().node("RMS_Range_Conf_" + this.competitionCd + "_" + this.rangeNum);
		
		StringBuilder sbShellText = new StringBuilder((mode == INSERT_MODE) ? "Dodanie " : "Modyfikacja ");
		sbShellText.append("metryki - konkurencja: ");
		sbShellText.append(this.competitionCd);
		sbShellText.append("  tor: ");
		sbShellText.append(this.rangeNum);
		setText(sbShellText.toString());
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// The shell must exist before anything uses it, and setRangeParams runs before
		// setExtraRangeConfig so an override sees the arrays already loaded.
		createContents();
		setRangeParams();
		setExtraRangeConfig();
		
		Display display = getParent().getDisplay();
		// This uses plain centring, not the per-competition colours from
		// setCentralPositionWithColor.
		setCentralPosition(display, shellRMSCertificateBase);
		
	    shellRMSCertificateBase.layout();
	    shellRMSCertificateBase.open();
		
		// The call blocks here until the shell is disposed, then returns whatever result holds.
		while (!shellRMSCertificateBase.isDisposed()) {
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
		shellRMSCertificateBase = new Shell(getParent(), getStyle());
		shellRMSCertificateBase.setSize(474, 329);
		shellRMSCertificateBase.setText(getText());
		// FillLayout makes the single child, typically the certificate panel, fill the shell.
		shellRMSCertificateBase.setLayout(new FillLayout(SWT.HORIZONTAL));
	}
	
	public void OnConfirmButtonClick() {
		// forwarding to insert/update methods depending on the mode
		try {
			// The checks run in order: first the event context, then the score. A null
			// genericPanel throws here and is caught below, which shows the save-error toast.
			if (this.eventId == -1) {
				ToastMessage.showToastWarning("Błąd ustawienia kontekstu zawodów", ToastMessage.LENGTH_LONG);
			}
			else if (genericPanel.getScore().isEmpty()) {
				ToastMessage.showToastWarning("Metryka nie została wypełniona", ToastMessage.LENGTH_LONG);
			}
			else {
				switch(this.mode){
				case INSERT_MODE: 
					insertCertificate(this.eventId);
					break;
				case UPDATE_MODE: 
					updateCertificate(); 
					break;
				}
				// The flag is set once the hook returns without throwing; the shell is not closed
				// here.
				this.parentNeedRefresh = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastMessage.showToastWarning("Błąd zapisu metryki", ToastMessage.LENGTH_LONG);
		}
	}
	
	public void OnCancelButtonClick() {
		try {
			this.parentNeedRefresh = false;
			// Any exception while closing is swallowed, so cancel never reports an error.
			closeCertificate();
		} catch (Exception e) {
		}
	}
	
	public void closeCertificate() {
		this.shellRMSCertificateBase.close();
	}
	
	public void insertCertificate(long eventId) {
		
	}
	
	public void getCertificate() {
		
	}
	
	public void updateCertificate() {
		
	}
	
	public void setExtraRangeConfig() {
		
	}
	
	public void getRangeConfigurationFromDB() {
		try {	
			// The cache is replaced only when the service returns a non-empty list. Any exception
			// from the call is swallowed, so the cache stays as it was and the caller's second
			// read falls through to the presets.
			List<RangeConfiguration> rangeConfig = RangeConfiguration.getRangeConfigurationByTemplate(webService, this.rangeConfigCd);
			if (rangeConfig != null && rangeConfig.size() > 0) {
				try {
					// clear() removes every key in the node, so afterwards it holds only the
					// current configuration code.
					settingsConfig.clear();
					// The list is stored as a JSON array, which is the shape
					// readJSONRageConfiguration parses back as RangeConfiguration[].
					settingsConfig.put(this.rangeConfigCd, new Gson().toJson(rangeConfig));
				} catch (BackingStoreException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
	}
	
	public boolean readJSONRageConfiguration() {
		// The method returns false only when the key is absent. A present but malformed value
		// throws out of the method instead of returning false.
		String jsonText = settingsConfig.get(this.rangeConfigCd, null);
		
		if (jsonText != null) {
			RangeConfiguration[] RCArr = new Gson().fromJson(jsonText, RangeConfiguration[].class);
			
			int rcListCnt = RCArr.length;
			for (int i = 0; i < rcListCnt; i++) {
				// For example, an entry with order number 3, value "5.0" and count 30 sets
				// panelElementCalcValue[3] to 5.0 and targetCounter[3] to 30. A value that is not
				// numeric throws NumberFormatException.
				this.panelElementCalcValue[RCArr[i].getRangeFeatureOrderNum()] = Float.parseFloat(RCArr[i].getRangeFeatureVal());
				this.targetCounter[RCArr[i].getRangeFeatureOrderNum()] = (byte)RCArr[i].getRangeFeatureCnt();
			}
			
			return true;
		}
		return false;
	}
	
	public void setDefaultRangeConfig() {
		// Codes not listed, including "PdynPM", only print "no match" and keep the zeroed arrays
		// from setEmptyRangeConfig.
		switch (this.competitionCd) {
		case "Kdyn": setKdynDefaultRangeConfig();
					break;
		case "Pdyn": setShotgunDefaultRangeConfig();
			break;
		case "PczPM_50": setKdynDefaultRangeConfig();
			break;
		case "Pcz_25": setKdynDefaultRangeConfig();
			break;
		case "Psp_25": setKdynDefaultRangeConfig();
			break;
		case "PiRO": setPiRODefaultRangeConfig(); break;
		case "PiRO_T": setPiRODefaultRangeConfig(); break;
		// Only the target count is replaced here; panelElementCalcValue keeps the zeros set by
		// setEmptyRangeConfig.
		case "Kdow_100": this.targetCounter = new byte[] {20};
			break;
		case "Kcz_100": this.targetCounter = new byte[] {20};
			break;
		case "KczAK_50": setKdynDefaultRangeConfig();
			break;
		case "Sdyn": setShotgunDefaultRangeConfig();
			break;
		case "SdynO": setShotgunDefaultRangeConfig();
			break;
		case "Trap": this.targetCounter = new byte[] {10};
			break;
		case "3GunLS": set3GunDefaultRangeConfig(); break;
		default:
			System.out.println("no match");
		}
	}
	
	/**
	 * The method resets the arrays first so that no earlier values leak through. It then tries the
	 * cache, fetches from the service and re-reads the cache on a miss, and uses the presets if
	 * the cache is still empty.
	 */
	public void setRangeParams() {
		this.setEmptyRangeConfig();
		if (this.rangeConfigCd == null || this.rangeConfigCd.isEmpty()) {
			this.setDefaultRangeConfig();
		} else {
			if (!this.readJSONRageConfiguration()) {
				this.getRangeConfigurationFromDB();
				if (!this.readJSONRageConfiguration()) {
					this.setDefaultRangeConfig();
				}
			}
		}
	}
	
	public void setEmptyRangeConfig() {
		// Fresh arrays are assigned, so a one-element targetCounter from an earlier preset is
		// replaced by a ten-element one.
		this.panelElementCalcValue = new float[] {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -0.0f , 0.0f, 0.0f, 0.0f};
		this.targetCounter = new byte[10];
	}
	
	public void setKdynDefaultRangeConfig() {
		// Each preset gives, per order number, the value that scales a panel element into points,
		// and target counts at index 0 and index 4. In this preset, index 9 gets 20.0 and index 4
		// gets 30 targets.
		this.panelElementCalcValue = new float[] {0.0f, 1.0f, 2.0f, 5.0f, 5.0f, 5.0f, -0.0f, 0.0f, 5.0f, 20.0f};
		this.targetCounter = new byte[] {10, 0, 0, 0, 30, 0, 0, 0, 0, 0};
	}
	
	public void setShotgunDefaultRangeConfig() {
		// This preset differs from Kdyn only in values 3 and 4 (5.0 and 3.0); every other value is
		// zero.
		this.panelElementCalcValue = new float[] {0.0f, 0.0f, 0.0f, 5.0f, 3.0f, 0.0f, -0.0f , 0.0f, 0.0f, 0.0f};
		this.targetCounter = new byte[] {10, 0, 0, 0, 30, 0, 0, 0, 0, 0};
	}
	
	public void set3GunDefaultRangeConfig() {
		// Index 0 holds 30 targets and all other counts are zero.
		this.panelElementCalcValue = new float[] {0.0f, 0.5f, 1.5f, 5.0f, 3.0f, 0.0f, -0.0f , 0.0f, 0.0f, 0.0f};
		this.targetCounter = new byte[] {30, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	}
	
	public void setPiRODefaultRangeConfig() {
		// This preset matches Kdyn's values except index 5, which is 7.0.
		this.panelElementCalcValue = new float[] {0.0f, 1.0f, 2.0f, 5.0f, 5.0f, 7.0f, -0.0f, 0.0f, 5.0f, 20.0f};
		this.targetCounter = new byte[] {30, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	}
	
	/**
	 * Seven codes get colours: Pdyn orange, PdynPM and PczPM_50 blue, Psp_25 brown, Kdow_100
	 * yellow, KczAK_50 green, SdynO red. Every other code, listed or not, gets plain centring.
	 */
	public void setCentralPositionWithColor(Display display,  Shell shell) {
		switch (this.competitionCd) {
		case "Kdyn": setCentralPosition(display, shell);
					break;
		case "Pdyn": setCentralPosition(display, shell, ORANGE_ENVIRONMENT_BACKGROUND_RGB, ORANGE_ENVIRONMENT_FOREGROUND_RGB);
			break;
		case "PdynPM": setCentralPosition(display, shell, BLUE_ENVIRONMENT_BACKGROUND_RGB, BLUE_ENVIRONMENT_FOREGROUND_RGB);
			break;
		case "Pcz_25": setCentralPosition(display, shell);
			break;
		case "Psp_25": setCentralPosition(display, shell, BROWN_ENVIRONMENT_BACKGROUND_RGB, BROWN_ENVIRONMENT_FOREGROUND_RGB);
			break;
		case "PiRO": setCentralPosition(display, shell);
			break;
		case "PiRO_T": setCentralPosition(display, shell);
			break;
		case "PczPM_50": setCentralPosition(display, shell, BLUE_ENVIRONMENT_BACKGROUND_RGB, BLUE_ENVIRONMENT_FOREGROUND_RGB);
			break;
		case "Kdow_100": setCentralPosition(display, shell, YELLOW_ENVIRONMENT_BACKGROUND_RGB, YELLOW_ENVIRONMENT_FOREGROUND_RGB);
			break;
		case "Kcz_100": setCentralPosition(display, shell);
			break;
		case "KczAK_50": setCentralPosition(display, shell, GREEN_ENVIRONMENT_BACKGROUND_RGB, GREEN_ENVIRONMENT_FOREGROUND_RGB);
			break;
		case "Sdyn": setCentralPosition(display, shell);
			break;
		case "SdynO": setCentralPosition(display, shell, RED_ENVIRONMENT_BACKGROUND_RGB, RED_ENVIRONMENT_FOREGROUND_RGB);
			break;
		case "Trap": setCentralPosition(display, shell);
			break;
		case "3GunLS": setCentralPosition(display, shell);
			break;
		default:
			setCentralPosition(display, shell);
		}
		
	}
	
}
