/*
 * Drives a modal SWT dialog that shows, loads and saves one competitor's classic ten-ring scoring
 * record for an event, competition and range. open builds the shell and a generic certificate
 * panel. When the mode asks for it, open loads the stored record into the panel's pickers and
 * flags, then runs the event loop until the shell is disposed. Each save copies the panel state
 * into the one shared record object, sends it to the web service and closes the dialog. Score
 * changes reported by the classic panel become the total score unchanged.
 */
package viewer;

import com.dorromex.controller.CertificateClassic10Panel;
import com.dorromex.controller.CertificateGenericPanel;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CertificateClassic10;

import java.util.List;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertificateClassic10Dlg	extends RMSCertificateBaseDlg
					implements CertificateGenericPanel.OnCertificateGenericListener, CertificateClassic10Panel.OnClassic10Listener {

	/**
	 * Returned by open once the dialog closes; no method shown here assigns it.
	 */
	protected Object result;
	protected Shell shellCertificateClassic10;
	/**
	 * Holds whatever the service returned for this key; only its first element is ever used, and
	 * only when it is the sole element.
	 */
	private List<CertificateClassic10> certificateClassic10List;
	/**
	 * The record that getCertificate fills and that updateCertificate and insertCertificate write
	 * into and send. It starts as a blank object, so an insert in a mode other than 1 still has a
	 * record to fill.
	 */
	private CertificateClassic10 certificateClassic10 = new CertificateClassic10();
	
	public CertificateClassic10Dlg(Shell parent, int style) {		
		super(parent, style);
	}

	/**
	 * Hands every identifying value to the base class. The other methods then read them as
	 * inherited fields: mode, eventId, competitionCd, rangeNum, competitorNum, competitorName and
	 * PKInd.
	 */
	public CertificateClassic10Dlg(Shell parent, int style, short mode, long eventId, String competitionCd,
			short rangeNum, short competitorNum, String competitorName,
			boolean PKInd) {
		
		super(parent,style, mode, eventId, competitionCd, rangeNum, competitorNum,
				competitorName, PKInd);
	}
	
	public Object open() {
		
		setRangeParams();
		createContents();
		
		// pack after layout resizes the shell to its preferred size, which replaces the fixed size
		// set in createContents.
		Display display = getParent().getDisplay();
        shellCertificateClassic10.layout();
        shellCertificateClassic10.pack();
        setCentralPositionWithColor(display, shellCertificateClassic10);
        shellCertificateClassic10.open();
		
		// Blocks the caller until the shell is disposed, normally by closeCertificate after a
		// save, so open returns only after the dialog is gone.
		while (!shellCertificateClassic10.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		
		return result;
	}
	
	private void createContents() {
		
		// APPLICATION_MODAL blocks input to the application's other windows while this record is
		// edited.
		shellCertificateClassic10 = new Shell(getParent(),SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellCertificateClassic10.setSize(463, 432);
		shellCertificateClassic10.setText(getText());
		shellCertificateClassic10.setLayout(new FormLayout());

		// The panel is stored in the inherited genericPanel field, and the rest of the class
		// reaches every picker and flag through it. It receives this dialog, which implements the
		// generic and classic listener interfaces.
		genericPanel = new CertificateGenericPanel(this, shellCertificateClassic10, SWT.NONE, competitionCd,
				panelElementCalcValue, targetCounter);
		
		genericPanel.setcompetitorNum(Short.toString(competitorNum));
		genericPanel.setcompetitorName(competitorName);
		// Passes the constructor's PK flag together with its negation; getCertificate later
		// replaces the first argument with the stored value but keeps the second tied to the
		// constructor flag.
		genericPanel.setPKCheck(PKInd, !PKInd);
		
		// Runs only after the panel exists, because getCertificate writes straight into its
		// controls; other modes leave the controls at their defaults for a new entry.
		if (mode == 1) getCertificate();
 	}

	@Override
	public void getCertificate() {
		
		certificateClassic10List = CertificateClassic10.getClassic10Certificate(webService, eventId, competitionCd, 
				rangeNum, competitorNum);
		
		// With two or more matches a warning toast is shown and nothing is loaded. An empty result
		// returns without any message. In both cases the record field keeps its earlier, blank
		// object.
		if (certificateClassic10List.size() > 1) {
			ToastMessage.showToastMessage("UWAGA!! Kilka metryk o tym samym numerze: ", ToastMessage.LENGTH_LONG);
			return;
		} else if (certificateClassic10List.isEmpty()) {
			return;
		} else  {
			certificateClassic10 = certificateClassic10List.get(0);
		}
		
		// Picker index i holds the count for ring i+1, except index 10, which holds the X count;
		// for example the 7-ring count goes to index 6.
		genericPanel.getClassicPanel().setNumberpickers(10, certificateClassic10.getCntX());
		genericPanel.getClassicPanel().setNumberpickers(9, certificateClassic10.getCnt10());
		genericPanel.getClassicPanel().setNumberpickers(8, certificateClassic10.getCnt9());
		genericPanel.getClassicPanel().setNumberpickers(7, certificateClassic10.getCnt8());
		genericPanel.getClassicPanel().setNumberpickers(6, certificateClassic10.getCnt7());
		genericPanel.getClassicPanel().setNumberpickers(5, certificateClassic10.getCnt6());
		genericPanel.getClassicPanel().setNumberpickers(4, certificateClassic10.getCnt5());
		genericPanel.getClassicPanel().setNumberpickers(3, certificateClassic10.getCnt4());
		genericPanel.getClassicPanel().setNumberpickers(2, certificateClassic10.getCnt3());
		genericPanel.getClassicPanel().setNumberpickers(1, certificateClassic10.getCnt2());
		genericPanel.getClassicPanel().setNumberpickers(0, certificateClassic10.getCnt1());
		
		// Flags go in before the stored score is set and calculateCertificate is asked to work
		// from the filled controls.
		genericPanel.setDSQCheck(certificateClassic10.isDSQInd());
		genericPanel.setDSQReasonCd(certificateClassic10.getDSQReasonCd());
		genericPanel.setDNFCheck(certificateClassic10.isDNFInd());
		genericPanel.setDNSCheck(certificateClassic10.isDNSInd());
		genericPanel.setPKCheck (certificateClassic10.isPKInd(), !PKInd);
		genericPanel.setScore(certificateClassic10.getScoreVal());
		genericPanel.calculateCertificate();
	}

	@Override
	public void updateCertificate() {
		
		// The key fields are copied from the dialog's own values, so the record body matches the
		// key sent in the update call.
		certificateClassic10.setEventId(eventId);
		certificateClassic10.setCompetitionTypeCd(competitionCd);
		certificateClassic10.setRangeNum(rangeNum);
		certificateClassic10.setCompetitorInEventNum(competitorNum);
		certificateClassic10.setScoreVal(genericPanel.getScore());
		// Reads back with the same index-to-ring mapping used when loading, casting each picker's
		// int selection to short.
		certificateClassic10.setCntX((short)genericPanel.getClassicPanel().getNumberpickers()[10].getSelection());
		certificateClassic10.setCnt10((short) genericPanel.getClassicPanel().getNumberpickers()[9].getSelection());
		certificateClassic10.setCnt9((short) genericPanel.getClassicPanel().getNumberpickers()[8].getSelection());
		certificateClassic10.setCnt8((short) genericPanel.getClassicPanel().getNumberpickers()[7].getSelection());
		certificateClassic10.setCnt7((short) genericPanel.getClassicPanel().getNumberpickers()[6].getSelection());
		certificateClassic10.setCnt6((short) genericPanel.getClassicPanel().getNumberpickers()[5].getSelection());
		certificateClassic10.setCnt5((short) genericPanel.getClassicPanel().getNumberpickers()[4].getSelection());
		certificateClassic10.setCnt4((short) genericPanel.getClassicPanel().getNumberpickers()[3].getSelection());
		certificateClassic10.setCnt3((short) genericPanel.getClassicPanel().getNumberpickers()[2].getSelection());
		certificateClassic10.setCnt2((short) genericPanel.getClassicPanel().getNumberpickers()[1].getSelection());
		certificateClassic10.setCnt1((short) genericPanel.getClassicPanel().getNumberpickers()[0].getSelection());
		certificateClassic10.setDSQReasonCd(genericPanel.getDSQReasonCd());
		certificateClassic10.setDNFInd(genericPanel.getDNFCheck());
		certificateClassic10.setDSQInd(genericPanel.getDSQCheck());
		certificateClassic10.setPKInd(genericPanel.getPKCheck());
		// Update always sends DNS as false and clears the login field, whatever the loaded record
		// held.
		certificateClassic10.setDNSInd(false);
		certificateClassic10.setTechLogin(null);
		
		// The request is queued asynchronously; its outcome is reported only by a toast from the
		// callback, and the dialog is closed below without waiting for it.
		webService.updateClassic10Certificate(eventId, competitionCd, rangeNum, competitorNum, 
				certificateClassic10, RestAPIConnection.getEnvType (CertificateClassic10.class))
				.enqueue(new Callback<Void>() {
					
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				if (response.isSuccessful()) {
					ToastMessage.showToastMessage("Zmodyfikowano metrykę dla zawodnika: " + competitorNum, ToastMessage.LENGTH_LONG);
				} else {
					// On a non-success status the toast text is built from the HTTP code and the
					// record's competitor number.
					ToastMessage.showToastMessage(RestAPIConnection.getHTTPServerTransResponse(response.code(), 
							String.format("%d",certificateClassic10.getCompetitorInEventNum())), ToastMessage.LENGTH_LONG);
				}
			}
			
			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				// Reached when the call itself fails, not on an HTTP error status.
				ToastMessage.showToastMessage("Błąd modyfikacji metryki", ToastMessage.LENGTH_LONG);
			}
		});		
		
		closeCertificate();
	}

	@Override
	public void insertCertificate(long eventId) {
		
		// Uses the eventId argument, which shadows the inherited field, so an insert can target a
		// different event than the one the dialog was opened with.
		certificateClassic10.setEventId(eventId);
		certificateClassic10.setCompetitionTypeCd(competitionCd);
		certificateClassic10.setRangeNum(rangeNum);
		certificateClassic10.setCompetitorInEventNum(competitorNum);
		certificateClassic10.setScoreVal(genericPanel.getScore());
		certificateClassic10.setCntX((short)genericPanel.getClassicPanel().getNumberpickers()[10].getSelection());
		certificateClassic10.setCnt10((short) genericPanel.getClassicPanel().getNumberpickers()[9].getSelection());
		certificateClassic10.setCnt9((short) genericPanel.getClassicPanel().getNumberpickers()[8].getSelection());
		certificateClassic10.setCnt8((short) genericPanel.getClassicPanel().getNumberpickers()[7].getSelection());
		certificateClassic10.setCnt7((short) genericPanel.getClassicPanel().getNumberpickers()[6].getSelection());
		certificateClassic10.setCnt6((short) genericPanel.getClassicPanel().getNumberpickers()[5].getSelection());
		certificateClassic10.setCnt5((short) genericPanel.getClassicPanel().getNumberpickers()[4].getSelection());
		certificateClassic10.setCnt4((short) genericPanel.getClassicPanel().getNumberpickers()[3].getSelection());
		certificateClassic10.setCnt3((short) genericPanel.getClassicPanel().getNumberpickers()[2].getSelection());
		certificateClassic10.setCnt2((short) genericPanel.getClassicPanel().getNumberpickers()[1].getSelection());
		certificateClassic10.setCnt1((short) genericPanel.getClassicPanel().getNumberpickers()[0].getSelection());
		// Unlike update, insert leaves the DNS flag as the record already held it and sets the
		// login field to a fixed value.
		certificateClassic10.setDSQReasonCd(genericPanel.getDSQReasonCd());
		certificateClassic10.setDNFInd(genericPanel.getDNFCheck());
		certificateClassic10.setDSQInd(genericPanel.getDSQCheck());
		certificateClassic10.setPKInd(genericPanel.getPKCheck());		
		certificateClassic10.setTechLogin("tester");
		
		// The record is sent through the model's static helper; the dialog closes right after the
		// call and shows no result of its own.
		CertificateClassic10.insertCertificateClassic10 (webService, certificateClassic10);
		closeCertificate();
	}

	@Override
	public void closeCertificate() {
		
		// Closing the shell disposes it, which ends the event loop in open.
		shellCertificateClassic10.close();
	}	
	
	@Override
	public void OnClassic10PanelChangeValue(short scoreSubSum) {
		
		// For this record type the classic panel's running sum is the score itself, with no time
		// component.
		genericPanel.setScore(scoreSubSum);
	}

	@Override
	public String OnCalculateButtonClick() {

		// Returns the classic panel's sub-sum text, which the generic panel uses as the calculated
		// value.
		return genericPanel.getClassicPanel().getScoreSubSumTV();
	}
	
}
