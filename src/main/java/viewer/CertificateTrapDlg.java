/*
 * Shows a modal SWT dialog that loads, edits and saves one competitor's CertificateClassic10
 * record, with the on-screen work done by a CertificateGenericPanel and its yes/no panel. open()
 * builds the shell, and when mode is 1 getCertificate() reads the stored record and copies its
 * counts, flags and score into the panel. updateCertificate() or insertCertificate() copies the
 * panel back into the certificateTrap field, sends it through webService, and then closes the
 * shell. The two listener callbacks keep the panel's score and the yes/no panel's running sum in
 * step. The dialog keeps serving events until the shell is disposed.
 */
package viewer;

import com.dorromex.controller.CertificateGenericPanel;
import com.dorromex.controller.CertificateYesNoPanel;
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

public class CertificateTrapDlg extends RMSCertificateBaseDlg implements CertificateYesNoPanel.OnYesNoListener, CertificateGenericPanel.OnCertificateGenericListener 
{
	protected Object result;
	protected Shell shellCertificateTrap;
	/**
	 * Holds the query result from getCertificate(); only a list of exactly one element is loaded
	 * into the form.
	 */
	private List<CertificateClassic10> certificateTrapList;
	/**
	 * The record being edited, which the save methods write back. The constructors start it empty,
	 * so a new record needs no earlier load.
	 */
	private CertificateClassic10 certificateTrap;

	/**
	 * The style argument is ignored: the superclass always gets DIALOG_TRIM | APPLICATION_MODAL,
	 * and the event, range and competitor fields are left to the base class defaults.
	 */
	public CertificateTrapDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		
		certificateTrap = new CertificateClassic10();
	}
	
	/**
	 * Passes all identifying values to the base class, which the load and save methods later use
	 * as the record's key.
	 */
	public CertificateTrapDlg(Shell parent, int style, 
			short mode, long eventId, String competitionCd, short rangeNum, 
			short competitorNum, String competitorName, boolean PKInd) {
		super(parent, style, mode, eventId, competitionCd, rangeNum, competitorNum, competitorName, PKInd);
		
		certificateTrap = new CertificateClassic10();
	}
	
	// Funkcja open wywolywana przez obiekt wywolujacy, parametry - nie ma, zwraca - result
	@Override
	public Object open() {
		// Runs before createContents() because the panel is built from the range settings
		// (panelElementCalcValue, targetCounter).
		setRangeParams();
		
		createContents();
		Display display = getParent().getDisplay();

		// Pack and layout come before centring so the position is worked out from the final shell
		// size.
		shellCertificateTrap.pack();
		shellCertificateTrap.layout();
		setCentralPositionWithColor(display, shellCertificateTrap);

		shellCertificateTrap.open();

		// Blocks the caller until closeCertificate() or the window trim disposes the shell.
		while (!shellCertificateTrap.isDisposed()) 
		{
			if (!display.readAndDispatch()) 
			{
				display.sleep();
			}
		}
		
		return result;
	}

	private void createContents() 
	{		
		shellCertificateTrap = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		shellCertificateTrap.setSize(1400,348); 
		shellCertificateTrap.setText(getText());
		shellCertificateTrap.setLayout(new FormLayout());
		
		genericPanel = new CertificateGenericPanel(this, shellCertificateTrap, 0, competitionCd, panelElementCalcValue, targetCounter);
		genericPanel.setcompetitorNum(Short.toString(competitorNum));
		genericPanel.setcompetitorName(competitorName);
		genericPanel.setPKCheck(PKInd, !PKInd);
		
		// With mode 1 the form is filled from the stored record; any other mode leaves it blank
		// for a new entry.
		if (mode == 1)
		{
			getCertificate();
		}
	}
	
	@Override
	public void getCertificate() 
	{
		// Looks up the record by event, competition, range and competitor number.
		certificateTrapList = CertificateClassic10.getClassic10Certificate(webService, eventId, competitionCd, rangeNum, competitorNum);
		
		// Several matches cannot be told apart, so the form stays as built and the user only gets
		// a warning.
		if (certificateTrapList.size() > 1)
		{
			ToastMessage.showToastWarning("UWAGA!! Kilka metryk o tym samym numerze: ", ToastMessage.LENGTH_LONG);
			return;
		}
		
		// No match leaves the form blank and certificateTrap as the empty object from the
		// constructor.
		if (certificateTrapList.isEmpty())
		{
			return;
		}
		
		certificateTrap = certificateTrapList.get(0);
		// Button index i maps to the counts from X downwards: 0 is CntX, 1 is Cnt10, and so on to
		// 9 for Cnt2. Each button gets true exactly when its count is 0, for example CntX = 0
		// gives setButton(0, true).
		genericPanel.getYesNoPanel().setButton(0, certificateTrap.getCntX() == 0);
		genericPanel.getYesNoPanel().setButton(1, certificateTrap.getCnt10() == 0);
		genericPanel.getYesNoPanel().setButton(2, certificateTrap.getCnt9() == 0);
		genericPanel.getYesNoPanel().setButton(3, certificateTrap.getCnt8() == 0);
		genericPanel.getYesNoPanel().setButton(4, certificateTrap.getCnt7() == 0);
		genericPanel.getYesNoPanel().setButton(5, certificateTrap.getCnt6() == 0);
		genericPanel.getYesNoPanel().setButton(6, certificateTrap.getCnt5() == 0);
		genericPanel.getYesNoPanel().setButton(7, certificateTrap.getCnt4() == 0);
		genericPanel.getYesNoPanel().setButton(8, certificateTrap.getCnt3() == 0);
		genericPanel.getYesNoPanel().setButton(9, certificateTrap.getCnt2() == 0);
		genericPanel.setDSQCheck(certificateTrap.isDSQInd());
		genericPanel.setDSQReasonCd(certificateTrap.getDSQReasonCd());
		genericPanel.setDNFCheck(certificateTrap.isDNFInd());
		genericPanel.setDNSCheck(certificateTrap.isDNSInd());
		// The stored PK flag sets the check, while the second argument still comes from the
		// dialog's own PKInd, as in createContents().
		genericPanel.setPKCheck(certificateTrap.isPKInd(), !PKInd);
		genericPanel.setScore(certificateTrap.getScoreVal());
		// Cnt1 holds the total score, which the save methods fill from the panel score, so it goes
		// back into the yes/no panel as its running sum.
		genericPanel.getYesNoPanel().setScore(certificateTrap.getCnt1());
		// Called last so that it works on the fully loaded panel state.
		genericPanel.calculateCertificate();
	}
	
	@Override
	public void updateCertificate() 
	{
		// The key fields come from the dialog and not from the panel, so the record always goes
		// back under the key it was opened with.
		certificateTrap.setEventId(eventId);
		certificateTrap.setCompetitionTypeCd(competitionCd);
		certificateTrap.setRangeNum(rangeNum);
		certificateTrap.setCompetitorInEventNum(competitorNum);
		certificateTrap.setScoreVal(genericPanel.getScore());
		// A score of "DSQ", "DNS" or "DNF" zeroes every count. Any other score must parse as a
		// short, because Short.valueOf throws NumberFormatException otherwise. For example, "87"
		// stores the ten button values and Cnt1 = 87.
		switch (genericPanel.getScore())
		{
			case "DSQ":
			case "DNS":
			case "DNF":
				certificateTrap.setCnt1((short)0);
				certificateTrap.setCnt2((short)0);
				certificateTrap.setCnt3((short)0);
				certificateTrap.setCnt4((short)0);
				certificateTrap.setCnt5((short)0);
				certificateTrap.setCnt6((short)0);
				certificateTrap.setCnt7((short)0);
				certificateTrap.setCnt8((short)0);
				certificateTrap.setCnt9((short)0);
				certificateTrap.setCnt10((short)0);
				certificateTrap.setCntX((short)0);
				break;
			default:
				certificateTrap.setCntX((short) genericPanel.getYesNoPanel().getButtonVal(0));
				certificateTrap.setCnt10((short) genericPanel.getYesNoPanel().getButtonVal(1));
				certificateTrap.setCnt9((short) genericPanel.getYesNoPanel().getButtonVal(2));
				certificateTrap.setCnt8((short) genericPanel.getYesNoPanel().getButtonVal(3));
				certificateTrap.setCnt7((short) genericPanel.getYesNoPanel().getButtonVal(4));
				certificateTrap.setCnt6((short) genericPanel.getYesNoPanel().getButtonVal(5));
				certificateTrap.setCnt5((short) genericPanel.getYesNoPanel().getButtonVal(6));
				certificateTrap.setCnt4((short) genericPanel.getYesNoPanel().getButtonVal(7));
				certificateTrap.setCnt3((short) genericPanel.getYesNoPanel().getButtonVal(8));
				certificateTrap.setCnt2((short) genericPanel.getYesNoPanel().getButtonVal(9));
				certificateTrap.setCnt1(Short.valueOf(genericPanel.getScore()));
				break;
		}
		certificateTrap.setDSQReasonCd(genericPanel.getDSQReasonCd());
		certificateTrap.setDNFInd(genericPanel.getDNFCheck());
		certificateTrap.setDSQInd(genericPanel.getDSQCheck());
		certificateTrap.setPKInd(genericPanel.getPKCheck());
		// DNS is always sent as false here, whatever the panel shows.
		certificateTrap.setDNSInd(false);
		certificateTrap.setTechLogin("tester");
		
		// The request is queued asynchronously. The toasts in the callback appear when the server
		// answers, which may be after the dialog has closed.
		webService.updateClassic10Certificate(eventId, competitionCd, rangeNum, competitorNum, certificateTrap, RestAPIConnection.getEnvType(CertificateClassic10.class)).enqueue(new Callback<Void>(){
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) 
			{
				// Success
				if (response.isSuccessful()) 
				{
					ToastMessage.showToastMessage("Zmodyfikowano metrykę dla zawodnika: " + competitorNum, ToastMessage.LENGTH_LONG);
		        }
				// Server error
				else
				{
					ToastMessage.showToastWarning(RestAPIConnection.getHTTPServerTransResponse(response.code(),String.format("%d", certificateTrap.getCompetitorInEventNum())), ToastMessage.LENGTH_LONG);
				}
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) 
			{	
				ToastMessage.showToastWarning("Błąd modyfikacji metryki", ToastMessage.LENGTH_LONG);
			}
		});	
		
		// The shell closes right after queuing, without waiting for onResponse or onFailure.
		closeCertificate();
	}
	
	@Override
	public void insertCertificate(long eventId) 
	{
		// Takes the event id from the argument, not from the field used by updateCertificate().
		// Apart from that, the record is filled with the same rules as in updateCertificate().
		certificateTrap.setEventId(eventId);
		certificateTrap.setCompetitionTypeCd(competitionCd);
		certificateTrap.setRangeNum(rangeNum);
		certificateTrap.setCompetitorInEventNum(competitorNum);
		certificateTrap.setScoreVal(genericPanel.getScore());
		switch (genericPanel.getScore())
		{
			case "DSQ":
			case "DNS":
			case "DNF":
				certificateTrap.setCnt1((short)0);
				certificateTrap.setCnt2((short)0);
				certificateTrap.setCnt3((short)0);
				certificateTrap.setCnt4((short)0);
				certificateTrap.setCnt5((short)0);
				certificateTrap.setCnt6((short)0);
				certificateTrap.setCnt7((short)0);
				certificateTrap.setCnt8((short)0);
				certificateTrap.setCnt9((short)0);
				certificateTrap.setCnt10((short)0);
				certificateTrap.setCntX((short)0);
				break;
			default:
				certificateTrap.setCntX((short) genericPanel.getYesNoPanel().getButtonVal(0));
				certificateTrap.setCnt10((short) genericPanel.getYesNoPanel().getButtonVal(1));
				certificateTrap.setCnt9((short) genericPanel.getYesNoPanel().getButtonVal(2));
				certificateTrap.setCnt8((short) genericPanel.getYesNoPanel().getButtonVal(3));
				certificateTrap.setCnt7((short) genericPanel.getYesNoPanel().getButtonVal(4));
				certificateTrap.setCnt6((short) genericPanel.getYesNoPanel().getButtonVal(5));
				certificateTrap.setCnt5((short) genericPanel.getYesNoPanel().getButtonVal(6));
				certificateTrap.setCnt4((short) genericPanel.getYesNoPanel().getButtonVal(7));
				certificateTrap.setCnt3((short) genericPanel.getYesNoPanel().getButtonVal(8));
				certificateTrap.setCnt2((short) genericPanel.getYesNoPanel().getButtonVal(9));
				certificateTrap.setCnt1(Short.valueOf(genericPanel.getScore()));
				break;
		}
		certificateTrap.setDSQReasonCd(genericPanel.getDSQReasonCd());
		certificateTrap.setDNFInd(genericPanel.getDNFCheck());
		certificateTrap.setDSQInd(genericPanel.getDSQCheck());
		certificateTrap.setPKInd(genericPanel.getPKCheck());
		certificateTrap.setTechLogin("tester");
		
		// The whole insert is left to the model's static helper; the dialog closes whatever its
		// outcome.
		CertificateClassic10.insertCertificateClassic10(webService, certificateTrap);	
		
		closeCertificate();
	}
	
	@Override
	public void closeCertificate() 
	{
		shellCertificateTrap.close();
	}
	
	@Override
	public String OnCalculateButtonClick() 
	{
		// Gives the generic panel the yes/no panel's current sum as text, which is the same value
		// later parsed into Cnt1.
		return String.valueOf(genericPanel.getYesNoPanel().getScore());
	}
	
	@Override
	public void OnYesNoPanelChangeValue(short scoreSubSum) 
	{
		// Each change on the yes/no panel pushes the new sub-sum straight into the generic panel's
		// score field.
		genericPanel.setScore(scoreSubSum);
	}
}
