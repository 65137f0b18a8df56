/*
 * Drives a modal SWT dialog for a timed rifle record that reuses the classic ten-ring record type
 * and adds a run time and a procedure count. Loading and saving follow the same pattern as the
 * classic dialog. The stored record fills the time, ring pickers, procedure pickers and flags, and
 * update or insert copy them back into one shared record object before it is sent and the dialog
 * closes. The score shown is a rate rather than a sum: hit points divided by run time plus
 * procedure time, recomputed whenever the ring, time or procedure panel reports a change. For
 * example, 90 points over 40 s with 5 s of procedure time gives 90 / 45 = 2.0.
 */
package viewer;

import com.dorromex.controller.CertificateClassic10Panel;
import com.dorromex.controller.CertificateDynamicTimePanel;
import com.dorromex.controller.CertificateGenericPanel;
import com.dorromex.controller.CertificateProcedurePanel;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CertificateClassic10;

import java.util.List;

import lib.ConvertFloatToString;
import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertificateDynamicRifleDlg	extends RMSCertificateBaseDlg
							implements 	CertificateGenericPanel.OnCertificateGenericListener, 
										CertificateClassic10Panel.OnClassic10Listener, 
										CertificateDynamicTimePanel.OnTimeDynamicListener,
										CertificateProcedurePanel.OnProcedureListener {

	/**
	 * Returned by open once the dialog closes; no method shown here assigns it.
	 */
	protected Object result;
	protected Shell shellCertificateDynamicRifle;
	/**
	 * Holds the service's result for this key; the record is taken from it only when it has
	 * exactly one element.
	 */
	private List<CertificateClassic10> certificateDynamicRifleList;
	/**
	 * Shared by load and both saves; it starts blank, so saving in a mode other than 1 fills a
	 * fresh object.
	 */
	private CertificateClassic10 certificateDynamicRifle = new CertificateClassic10();
	
	public CertificateDynamicRifleDlg(Shell parent, int style) {
		
		super(parent, style);
	}

	/**
	 * Hands every identifying value to the base class, whose inherited fields the load and save
	 * methods read as the record key and the panel defaults.
	 */
	public CertificateDynamicRifleDlg(Shell parent, int style, short mode, 
			long eventId, String competitionCd, short rangeNum, 
			short competitorNum, String competitorName, boolean PKInd) {
		
		super(parent,style, mode, eventId, competitionCd, rangeNum, competitorNum,
				competitorName, PKInd);
	}
	
	public Object open() {
		
		setRangeParams();
		createContents();
		
		// Sizing comes from pack after layout, which replaces the fixed size set in
		// createContents.
		Display display = getParent().getDisplay();
        shellCertificateDynamicRifle.layout();
        shellCertificateDynamicRifle.pack();
        setCentralPositionWithColor(display, shellCertificateDynamicRifle);
        shellCertificateDynamicRifle.open();
		
		// Blocks the caller until the shell is disposed, normally by closeCertificate after a
		// save.
		while (!shellCertificateDynamicRifle.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		
		return result;
	}
	
	private void createContents() {
		
		shellCertificateDynamicRifle = new Shell(getParent(),SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellCertificateDynamicRifle.setSize(761, 606);
		shellCertificateDynamicRifle.setText(getText());
		shellCertificateDynamicRifle.setLayout(new FormLayout());
		// The panel is kept in the inherited genericPanel field and is built with this dialog,
		// which implements the generic, classic, time and procedure listener interfaces. The panel
		// reaches its time, classic and procedure sub-panels through this field.
		genericPanel = new CertificateGenericPanel(this, shellCertificateDynamicRifle, SWT.NONE, competitionCd,
				panelElementCalcValue, targetCounter);
		genericPanel.setcompetitorNum(Short.toString(competitorNum));
		genericPanel.setcompetitorName(competitorName);
		// Passes the constructor's PK flag and its negation; loading replaces the first argument
		// with the stored value but keeps the second tied to the constructor flag.
		genericPanel.setPKCheck(PKInd, !PKInd);
		
		// Loading needs the panel and its sub-panels to exist already, so it comes last.
		if (mode == 1) getCertificate();
 	}

	@Override
	public void getCertificate() {
		
		certificateDynamicRifleList = CertificateClassic10.getClassic10Certificate(webService, eventId, competitionCd, 
				rangeNum, competitorNum);
		
		// If no stored record or more than one shares this key, the dialog warns and stops. Time,
		// pickers and flags stay unfilled, and the blank record stays in place.
		if (certificateDynamicRifleList.isEmpty()) {
			ToastMessage.showToastMessage("UWAGA!! Brak metryki dla zawodnika: " + competitorNum, ToastMessage.LENGTH_LONG);
			return;
		} else if (certificateDynamicRifleList.size() > 1) {
			ToastMessage.showToastMessage("UWAGA!! Kilka metryk o tym samym numerze: ", ToastMessage.LENGTH_LONG);
			return;
		} else  {
			certificateDynamicRifle = certificateDynamicRifleList.get(0);
		}
		
		// The time is set first, so the rate that later recalculations divide by uses the stored
		// run time.
		genericPanel.getTimePanel().setTimeStr(certificateDynamicRifle.getResultTimeVal());
		
		// Index i holds the count for ring i+1 and index 10 holds the X count; for example, the
		// 10-ring count goes to index 9.
		genericPanel.getClassicPanel().setNumberpickers(10, certificateDynamicRifle.getCntX());
		genericPanel.getClassicPanel().setNumberpickers(9, certificateDynamicRifle.getCnt10());
		genericPanel.getClassicPanel().setNumberpickers(8, certificateDynamicRifle.getCnt9());
		genericPanel.getClassicPanel().setNumberpickers(7, certificateDynamicRifle.getCnt8());
		genericPanel.getClassicPanel().setNumberpickers(6, certificateDynamicRifle.getCnt7());
		genericPanel.getClassicPanel().setNumberpickers(5, certificateDynamicRifle.getCnt6());
		genericPanel.getClassicPanel().setNumberpickers(4, certificateDynamicRifle.getCnt5());
		genericPanel.getClassicPanel().setNumberpickers(3, certificateDynamicRifle.getCnt4());
		genericPanel.getClassicPanel().setNumberpickers(2, certificateDynamicRifle.getCnt3());
		genericPanel.getClassicPanel().setNumberpickers(1, certificateDynamicRifle.getCnt2());
		genericPanel.getClassicPanel().setNumberpickers(0, certificateDynamicRifle.getCnt1());
		
		// One stored procedure count sets the procedure pickers; on saving, it is read back from
		// the single picker the procedure panel returns.
		genericPanel.getProcedurePanel().setProcedurePickers(certificateDynamicRifle.getProcedureCnt());
		
		genericPanel.setDSQCheck(certificateDynamicRifle.isDSQInd());
		genericPanel.setDSQReasonCd(certificateDynamicRifle.getDSQReasonCd());
		genericPanel.setDNFCheck(certificateDynamicRifle.isDNFInd());
		genericPanel.setDNSCheck(certificateDynamicRifle.isDNSInd());
		genericPanel.setPKCheck (certificateDynamicRifle.isPKInd(), !PKInd);
		// The stored score goes in before calculateCertificate is asked to work from the
		// now-filled time, ring and procedure controls.
		genericPanel.setScore(certificateDynamicRifle.getScoreVal());
		genericPanel.calculateCertificate();
	}

	@Override
	public void updateCertificate() {
		
		// Key fields come from the dialog so the body matches the key passed to the update call,
		// which uses the classic record endpoint.
		certificateDynamicRifle.setEventId(eventId);
		certificateDynamicRifle.setCompetitionTypeCd(competitionCd);
		certificateDynamicRifle.setRangeNum(rangeNum);
		certificateDynamicRifle.setCompetitorInEventNum(competitorNum);
		certificateDynamicRifle.setScoreVal(genericPanel.getScore());
		// The time is saved in the same string form the time panel displays, as setTimeStr
		// received it when loading.
		certificateDynamicRifle.setResultTimeVal(genericPanel.getTimePanel().getTimeStr());
		// Reads back with the same index-to-ring mapping used when loading, casting each int
		// selection to short.
		certificateDynamicRifle.setCntX((short)genericPanel.getClassicPanel().getNumberpickers()[10].getSelection());
		certificateDynamicRifle.setCnt10((short) genericPanel.getClassicPanel().getNumberpickers()[9].getSelection());
		certificateDynamicRifle.setCnt9((short) genericPanel.getClassicPanel().getNumberpickers()[8].getSelection());
		certificateDynamicRifle.setCnt8((short) genericPanel.getClassicPanel().getNumberpickers()[7].getSelection());
		certificateDynamicRifle.setCnt7((short) genericPanel.getClassicPanel().getNumberpickers()[6].getSelection());
		certificateDynamicRifle.setCnt6((short) genericPanel.getClassicPanel().getNumberpickers()[5].getSelection());
		certificateDynamicRifle.setCnt5((short) genericPanel.getClassicPanel().getNumberpickers()[4].getSelection());
		certificateDynamicRifle.setCnt4((short) genericPanel.getClassicPanel().getNumberpickers()[3].getSelection());
		certificateDynamicRifle.setCnt3((short) genericPanel.getClassicPanel().getNumberpickers()[2].getSelection());
		certificateDynamicRifle.setCnt2((short) genericPanel.getClassicPanel().getNumberpickers()[1].getSelection());
		certificateDynamicRifle.setCnt1((short) genericPanel.getClassicPanel().getNumberpickers()[0].getSelection());
		certificateDynamicRifle.setProcedureCnt((short)genericPanel.getProcedurePanel().getProcedurePickers().getSelection());
		certificateDynamicRifle.setDSQInd(genericPanel.getDSQCheck());
		certificateDynamicRifle.setDSQReasonCd(genericPanel.getDSQReasonCd());
		certificateDynamicRifle.setDNFInd(genericPanel.getDNFCheck());
		certificateDynamicRifle.setPKInd(genericPanel.getPKCheck());
		// Update always sends DNS as false and sets the login field to a fixed value, regardless
		// of the loaded record.
		certificateDynamicRifle.setDNSInd(false);
		certificateDynamicRifle.setTechLogin("tester");
		
		// Queued asynchronously; success or failure appears only as a toast from the callback, and
		// the dialog closes below without waiting.
		webService.updateClassic10Certificate(eventId, competitionCd, rangeNum, competitorNum, 
				certificateDynamicRifle, RestAPIConnection.getEnvType (CertificateClassic10.class))
				.enqueue(new Callback<Void>() {
					
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				if (response.isSuccessful()) {
					ToastMessage.showToastMessage("Zmodyfikowano metrykę dla zawodnika: " + competitorNum, ToastMessage.LENGTH_LONG);
				} else {
					// On a non-success status the toast text comes from the HTTP code and the
					// record's competitor number.
					ToastMessage.showToastMessage(RestAPIConnection.getHTTPServerTransResponse(response.code(), 
							String.format("%d",certificateDynamicRifle.getCompetitorInEventNum())), ToastMessage.LENGTH_LONG);
				}
			}
			
			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				// Reached when the call itself fails rather than returning an error status.
				ToastMessage.showToastMessage("Błąd modyfikacji metryki", ToastMessage.LENGTH_LONG);
			}
		});		
		
		closeCertificate();
	}

	@Override
	public void insertCertificate(long eventId) {
		
		// Uses the eventId argument, which shadows the inherited field, so the inserted record
		// carries the caller's event.
		certificateDynamicRifle.setEventId(eventId);
		certificateDynamicRifle.setCompetitionTypeCd(competitionCd);
		certificateDynamicRifle.setRangeNum(rangeNum);
		certificateDynamicRifle.setCompetitorInEventNum(competitorNum);
		certificateDynamicRifle.setScoreVal(genericPanel.getScore());
		certificateDynamicRifle.setResultTimeVal(genericPanel.getTimePanel().getTimeStr());
		certificateDynamicRifle.setCntX((short)genericPanel.getClassicPanel().getNumberpickers()[10].getSelection());
		certificateDynamicRifle.setCnt10((short) genericPanel.getClassicPanel().getNumberpickers()[9].getSelection());
		certificateDynamicRifle.setCnt9((short) genericPanel.getClassicPanel().getNumberpickers()[8].getSelection());
		certificateDynamicRifle.setCnt8((short) genericPanel.getClassicPanel().getNumberpickers()[7].getSelection());
		certificateDynamicRifle.setCnt7((short) genericPanel.getClassicPanel().getNumberpickers()[6].getSelection());
		certificateDynamicRifle.setCnt6((short) genericPanel.getClassicPanel().getNumberpickers()[5].getSelection());
		certificateDynamicRifle.setCnt5((short) genericPanel.getClassicPanel().getNumberpickers()[4].getSelection());
		certificateDynamicRifle.setCnt4((short) genericPanel.getClassicPanel().getNumberpickers()[3].getSelection());
		certificateDynamicRifle.setCnt3((short) genericPanel.getClassicPanel().getNumberpickers()[2].getSelection());
		certificateDynamicRifle.setCnt2((short) genericPanel.getClassicPanel().getNumberpickers()[1].getSelection());
		certificateDynamicRifle.setCnt1((short) genericPanel.getClassicPanel().getNumberpickers()[0].getSelection());
		certificateDynamicRifle.setProcedureCnt((short)genericPanel.getProcedurePanel().getProcedurePickers().getSelection());
		certificateDynamicRifle.setDSQInd(genericPanel.getDSQCheck());
		certificateDynamicRifle.setDSQReasonCd(genericPanel.getDSQReasonCd());
		certificateDynamicRifle.setDNFInd(genericPanel.getDNFCheck());
		// Insert leaves the DNS flag as the record already held it, unlike update, which forces it
		// false.
		certificateDynamicRifle.setPKInd(genericPanel.getPKCheck());
		certificateDynamicRifle.setTechLogin("tester");
		
		// Sent through the model's static insert helper; the dialog closes right after the call
		// without reporting a result itself.
		CertificateClassic10.insertCertificateClassic10 (webService, certificateDynamicRifle);
		closeCertificate();
	}

	@Override
	public void closeCertificate() {
		
		// Closing disposes the shell, which ends the event loop in open.
		shellCertificateDynamicRifle.close();
	}

	@Override
	public String OnCalculateButtonClick() {
		
		// Gives the same rate the listener methods set, as text. For example, 95 points over 47.5
		// s plus 2.5 s of procedure time gives 95 / 50 = 1.9. With zero total time the float
		// division yields Infinity, or NaN when the score is also zero, and does not throw.
		short score = genericPanel.getClassicPanel().getScore();
		float time = genericPanel.getTimePanel().getTimeDecim();
		float procedureTime = genericPanel.getProcedurePanel().getProcedureTimeDecim();
		
		return ConvertFloatToString.convertFloatToStringDig2((float)score / (time + procedureTime));
	}
	
	@Override
	public void OnClassic10PanelChangeValue(short scoreSubSum) {
		
		// The short sub-sum is promoted to float because the divisor is float, so the result keeps
		// its fraction; 84 over 40 s gives 2.1.
		genericPanel.setScore(scoreSubSum / (genericPanel.getTimePanel().getTimeDecim() + 
				genericPanel.getProcedurePanel().getProcedureTimeDecim()));
	}

	@Override
	public void OnProcedurePanelChangeValue(float extraTime) {
		
		// Takes the new procedure time from the argument rather than the panel, so the rate
		// reflects the value just reported. The run time and points are still read from the other
		// two panels.
		short score = genericPanel.getClassicPanel().getScore();
		genericPanel.setScore((float) score / (genericPanel.getTimePanel().getTimeDecim() + extraTime));
	}

	@Override
	public void OnDynamicTimePanelChangeValue(float time) {
		
		// Uses the reported time with the current points and procedure time. For example, 60
		// points at 30 s plus 0 s of procedure time sets a score of 2.0.
		short score = genericPanel.getClassicPanel().getScore();
		float procedureTime = genericPanel.getProcedurePanel().getProcedureTimeDecim();
		genericPanel.setScore((float) score / (time + procedureTime));		
	}
}
