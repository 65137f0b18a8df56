/*
 * Modal dialog that edits, per competition of the current event, which numbered ranges a user may
 * serve, stored as one bit mask per competition. createContents reads the competition list and
 * range counts from InMemoryBuffer and draws a grid of check boxes, one row per competition and
 * one column per range number. It pre-ticks the boxes from the masks in the list given to the
 * constructor. Assign walks the same InMemoryBuffer list in the same order and rebuilds each mask
 * from the boxes. It inserts a record for each non-zero mask, deletes a stored record when all of
 * a competition's boxes are cleared, then closes. InMemoryBuffer must not change between building
 * the grid and pressing Assign, since grid row i is matched to list entry i.
 */
package viewer;

import com.dorromex.controller.InMemoryBuffer;
import com.dorromex.controller.RestAPI;
import com.dorromex.controller.RestAPIConnection;
import com.dorromex.model.CompetitionInEvent;
import com.dorromex.model.UserOnRange;

import java.util.List;
import java.util.stream.Collectors;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class UserOnRangeAssignmentDlg extends AbstractDlg {
	protected Object result;
	protected Shell shellUserOnRangeAssignment;
	private GridLayout gl_compositePanel;

	/**
	 * Indexed [competition row][range index from 0]. Cells past a competition's own range count
	 * stay null, and a plain label takes their place in the grid.
	 */
	private Button checkButtonRangeNumArray[][];
	/**
	 * Set in createContents from the competition list size; it fixes the number of grid rows and
	 * the first array dimension.
	 */
	private int competitionTypeCnt = 0;
	/**
	 * The largest range count in the event, set in createContents; it fixes the number of range
	 * columns and the second array dimension.
	 */
	private int maxRangeNumCnt = 0;

	private long eventId;
	private long userId;
	/**
	 * Existing assignments from the caller. When null or empty, nothing is pre-ticked and nothing
	 * is deleted.
	 */
	private List<UserOnRange> userOnRangeList;

	final static RestAPI webService = RestAPIConnection.createWebService();

	public UserOnRangeAssignmentDlg(Shell parent, int style) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	/**
	 * The style argument is ignored; trim and application-modal style are always used.
	 */
	public UserOnRangeAssignmentDlg(Shell parent, int style, long eventId, long userId, List<UserOnRange> uorList) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.eventId = eventId;
		this.userId = userId;
		this.userOnRangeList = uorList;
	}

	private void createContents() {
		shellUserOnRangeAssignment = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shellUserOnRangeAssignment.setSize(922, 661);
		shellUserOnRangeAssignment.setText("Przypisanie użytkownika do obsługi toru");
		shellUserOnRangeAssignment.setLayout(new FormLayout());

		Composite composite = new Composite(shellUserOnRangeAssignment, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.right = new FormAttachment(100);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new GridLayout(2, false));

		Button btnAdd = new Button(composite, SWT.NONE);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Range index j maps to bit j, so ranges 1 and 3 ticked give 1 | 4 = 5. The int
				// mask stays positive only while the ticked ranges lie within 1 to 31.
				int ind = 1;
				int off = 0;
				for (int i = 0; i < competitionTypeCnt; i++) {					
					// The mask restarts at zero for each competition, so bits from different rows
					// never mix.
					int accessInd = 0;

					// each selected range sets its bit in the access mask
					for (int j = 0; j < InMemoryBuffer.getMaxRangeNumInEventByCompetition(
							InMemoryBuffer.getCompetitionInEventList().get(i).getCompetitionTypeCd()); j++) {
						// The loop bound is the competition's own range count, the same bound used
						// when the buttons were created, so every visited cell holds a button.
						// That count must not exceed maxRangeNumCnt, or the index leaves the
						// array.
						if (checkButtonRangeNumArray[i][j].getSelection()) {
							off = ind << j;
							accessInd |= off;
						}
					}
					String compTypeCd = InMemoryBuffer.getCompetitionInEventList().get(i).getCompetitionTypeCd();
					if (accessInd > 0) {

						UserOnRange UOR = new UserOnRange();

						UOR.setEventId(eventId);
						UOR.setUserId(userId);
						UOR.setRangeNumInd(accessInd);
						UOR.setCompetitionTypeCd(compTypeCd);

						// Each competition with a non-zero mask is sent as a separate insert and
						// gets its own toast; a null return is treated as failure.
						UOR = UserOnRange.insertUserOnRange(webService, UOR);

						if (UOR != null) {
							parentNeedRefresh = true;
							ToastMessage.showToastMessage("Przypisanie uprawnień do obsługi torów przebiegło poprawnie",
									ToastMessage.LENGTH_LONG);
						} else {
							ToastMessage.showToastMessage("Błąd przypisania uprawnień do obsługi torów",
									ToastMessage.LENGTH_LONG);
						}
					} else {
						// A competition with no ticked box removes its stored record only when the
						// caller's list holds one for it with a non-zero mask. Competitions that
						// were never assigned cause no call.
						if(userOnRangeList != null && userOnRangeList.size() > 0) {
						List<UserOnRange> tempList = userOnRangeList.stream()
								 .filter(p -> p.getCompetitionTypeCd().equals(compTypeCd))
								 .collect(Collectors.toList());
						if(tempList != null && tempList.size() > 0) {
							// Only the first matching record for the competition is checked.
							if (tempList.get(0).getRangeNumInd() != 0) {
								UserOnRange.deleteUserOnRange(webService,eventId,userId,compTypeCd);
								parentNeedRefresh = true;
							}								
						}
					    }
					}
				}
				// The dialog closes once all competitions are processed, whatever the individual
				// results.
				shellUserOnRangeAssignment.close();
			}
		});
		btnAdd.setText("&Przypisz");

		Button btnCancel = new Button(composite, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				parentNeedRefresh = false;
				shellUserOnRangeAssignment.close();
			}
		});
		btnCancel.setText("&Anuluj");

		// Read before the panel is built because the grid's column count depends on it.
		maxRangeNumCnt = InMemoryBuffer.getMaxRangeNumInEvent();
		competitionTypeCnt = InMemoryBuffer.getCompetitionInEventList().size();

		checkButtonRangeNumArray = new Button[competitionTypeCnt][maxRangeNumCnt];

		// Panel z nazwami torów
		Composite compositePanel = new Composite(shellUserOnRangeAssignment, SWT.NONE);
		FormData fd_compositePanel = new FormData();
		fd_compositePanel.bottom = new FormAttachment(100, -46);
		fd_compositePanel.right = new FormAttachment(100);
		fd_compositePanel.top = new FormAttachment(0);
		fd_compositePanel.left = new FormAttachment(0);
		compositePanel.setLayoutData(fd_compositePanel);
		// The two extra columns hold the competition description and a blank spacer before the
		// range boxes.
		gl_compositePanel = new GridLayout(maxRangeNumCnt + 2, false);
		gl_compositePanel.horizontalSpacing = 20;
		gl_compositePanel.verticalSpacing = 15;
		compositePanel.setLayout(gl_compositePanel);

		// i = -1 draws the header row: two empty cells, then range numbers 1 to maxRangeNumCnt.
		// Each later i draws competition i.
		for (int i = -1; i < competitionTypeCnt; i++) {
			if (i == -1) {
				new Label(compositePanel, SWT.NONE);
				new Label(compositePanel, SWT.NONE);

				for (int j = 0; j < maxRangeNumCnt; j++) {
					Label lblNewLabel = new Label(compositePanel, SWT.NONE);
					lblNewLabel.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
					lblNewLabel.setText(String.valueOf((j + 1)));
				}
			} else {
				Label lblNewLabel = new Label(compositePanel, SWT.NONE);
				lblNewLabel.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
				lblNewLabel.setText(InMemoryBuffer.getCompetitionInEventList().get(i).getCompetitionTypeStdDesc());

				new Label(compositePanel, SWT.NONE);

				for (int j = 0; j < maxRangeNumCnt; j++) {

					String compTypeCd = InMemoryBuffer.getCompetitionInEventList().get(i).getCompetitionTypeCd();

					// Ranges beyond this competition's own count get an empty label, so the next
					// row still starts in the first column.
					if (j < (InMemoryBuffer.getMaxRangeNumInEventByCompetition(compTypeCd))) {
						checkButtonRangeNumArray[i][j] = new Button(compositePanel, SWT.CHECK);
						checkButtonRangeNumArray[i][j].setSelection(false);

						if(userOnRangeList != null && userOnRangeList.size() > 0) {
							List<UserOnRange> tempList = userOnRangeList.stream()
									 .filter(p -> p.getCompetitionTypeCd().equals(compTypeCd))
									 .collect(Collectors.toList());
							if(tempList != null && tempList.size() > 0) {
								int rangeNumInd = tempList.get(0).getRangeNumInd();
								// Bit j of the stored mask ticks range j+1. A mask of 5 (binary
								// 101) ticks ranges 1 and 3 and leaves range 2 clear.
								checkButtonRangeNumArray[i][j].setSelection(((rangeNumInd >> j) & 1) == 1);
							}
								 

						}
						checkButtonRangeNumArray[i][j].setText("");
					} else {
						new Label(compositePanel, SWT.NONE);
					}
				}
			}
		}
	}

	public Object open() {
		createContents();
		display = getParent().getDisplay();
		shellUserOnRangeAssignment.layout();
		// pack replaces the size set in createContents with the grid's preferred size. Centring
		// runs afterwards so that it uses this final size.
		shellUserOnRangeAssignment.pack();
		AbstractDlg.setCentralPosition(display,shellUserOnRangeAssignment);
		shellUserOnRangeAssignment.open();
		while (!shellUserOnRangeAssignment.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}
}
