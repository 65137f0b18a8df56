/*
 * Builds a scoring grid with one column per element named in descStr. Each column has a spinner
 * for that element's count and a label showing its multiplier. Columns whose multiplier is zero
 * are hidden at construction, and so is the Alfa column when the shot count targetCounter[0] is
 * zero. Each user change to a spinner enforces the shot limit on the Alfa, Charlie, Delta (and,
 * for some codes, Miss) spinners. For most competition codes it also fills Miss with the leftover
 * shots, then reports the recomputed sub-score to the owning dialog. The sub-score is the sum of
 * count times multiplier over every element except Alfa, and it is cached in subScore.
 */
package com.dorromex.controller;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

import viewer.RMSCertificateBaseDlg;

public class CertificateDynamicMainPanel extends Composite {

    OnMainDynamicListener mCallback;

    //ELEMENT
    public static final byte MAIN_ELEMENT_COUNTER = 10;
    /**
     * Indexes shared by numberpickers, desc, converter, panelElementCalcValue and targetCounter.
     * targetCounter[0] is the shot count for the range, while the entries from NOSHOT to BIG_PROC
     * cap their own elements.
     */
    public static final byte ALFA = 0;
    public static final byte CHARLIE = 1;
    public static final byte DELTA = 2;
    public static final byte MISS = 3;
    public static final byte PROCEDURE = 4;
    public static final byte NOSHOT = 5;
    public static final byte BONUS = 6;
    public static final byte DIFFICULT = 7;
    public static final byte NON_THREAT = 8;
    public static final byte BIG_PROC = 9;

    private static final String ARG_PARAM1 = "panelElementCalcValue";
    private static final String ARG_PARAM2 = "targetCounter";

    /**
     * One multiplier per element, indexed as above. A zero hides that element's column, except for
     * Alfa, and each value is shown as " x value s".
     */
    private float[] panelElementCalcValue;
    private byte[] targetCounter;
    private String competitionCd;
    /**
     * Opens the Verify gate on the Miss spinner for one change: it is set just before code writes
     * Miss and cleared by the Verify listener after each event. The field is public, so outside
     * code can raise it before writing Miss too.
     */
    public boolean modifyMISS = false;

    private Composite compositeMainPanel;
    private Label[] desc = new Label[MAIN_ELEMENT_COUNTER];
    private Spinner[] numberpickers = new Spinner[MAIN_ELEMENT_COUNTER];
    private Label[] converter = new Label[MAIN_ELEMENT_COUNTER];
    /**
     * Result of the last calculateScore call, or a value stored by setSubScore.
     */
    private float subScore;
    private GridLayout gl_compositeMainPanel;

    private String[] descStr = {"Alfa", "Charlie", "Delta", "Miss", "Procedura", "No Shoot", "Bonus", "Cel trudny", "NT", "D.K.P."};

    public CertificateDynamicMainPanel(RMSCertificateBaseDlg mainClass, Composite parent, int style, float[] panelElementCalcValue, byte[] targetCounter, String competitionCd) {
        super(parent, SWT.NONE);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnMainDynamicListener) mainClass;
        } catch (ClassCastException e) {
            throw new ClassCastException("must implement OnMainDynamicListener");
        }

        this.panelElementCalcValue = panelElementCalcValue;
        this.targetCounter = targetCounter;

        setLayout(new FillLayout(SWT.HORIZONTAL));

        compositeMainPanel = new Composite(this, SWT.BORDER);
        // Eleven equal columns: a caption cell plus ten element cells. numColumns is reduced below
        // for each hidden element so the rows stay aligned.
        gl_compositeMainPanel = new GridLayout(11, true);
        gl_compositeMainPanel.horizontalSpacing = 15;
        gl_compositeMainPanel.verticalSpacing = 15;
        compositeMainPanel.setLayout(gl_compositeMainPanel);

        new Label(compositeMainPanel, SWT.NONE);

        for (int i = 0; i < MAIN_ELEMENT_COUNTER; i++) {
            desc[i] = new Label(compositeMainPanel, SWT.NONE);
            desc[i].setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
            desc[i].setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
            desc[i].setText(descStr[i]);
        }

        Label lblNewLabel_13 = new Label(compositeMainPanel, SWT.NONE);
        lblNewLabel_13.setFont(SWTResourceManager.getFont("Segoe UI", 10, SWT.NORMAL));
        lblNewLabel_13.setText("Wartość");

        for (int i = 0; i < MAIN_ELEMENT_COUNTER; i++) {
            // For codes other than 3GunLS and PiRO, the Miss spinner's text is read-only, because
            // the listener derives its value from the other hit counts.
            if (!competitionCd.equals("3GunLS") && !competitionCd.equals("PiRO") && i == 3)
                numberpickers[i] = new Spinner(compositeMainPanel, SWT.BORDER | SWT.READ_ONLY);
            else
                numberpickers[i] = new Spinner(compositeMainPanel, SWT.BORDER);
            numberpickers[i].addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    Spinner picker = (Spinner) e.getSource();
                    // With a zero shot count, no limit or Miss fill applies and only the score is
                    // recalculated.
                    if (targetCounter[0] != 0) {
                        byte j = -1;
                        for (byte i = 0; i < MAIN_ELEMENT_COUNTER; i++) {
                            if (numberpickers[i] == picker)
                                j = i;
                        }
                        // For 3GunLS and PiRO, Miss is entered by hand and counts toward the shot
                        // limit with Alfa, Charlie and Delta. Any excess is taken back from the
                        // spinner just changed. Example: with 10 shots and A=6, C=2, M=1, raising
                        // Delta to 3 gives a sum of 12, so Delta is reset to 1.
                        if (competitionCd.equals("3GunLS") || competitionCd.equals("PiRO")) {
                            if ((j >= 0) && (j <= 3)) {
                                int shootCounterSum = numberpickers[ALFA].getSelection() +
                                        numberpickers[CHARLIE].getSelection() +
                                        numberpickers[DELTA].getSelection() +
                                        numberpickers[MISS].getSelection();
                                if (shootCounterSum > targetCounter[0]) {
                                    int x = picker.getSelection();
                                    int errata = x - (shootCounterSum - targetCounter[0]);
                                    picker.setSelection(errata);
                                    shootCounterSum -= (shootCounterSum - targetCounter[0]);
                                    ToastMessage.showToastMessage("Liczba dozwolonych strzałów na torze została przekroczona", ToastMessage.LENGTH_LONG);
                                }
                            }
                        } else {
                            // Otherwise Miss is the remainder, shots minus Alfa+Charlie+Delta; for
                            // example, 12 shots with 8, 2 and 1 sets Miss to 1. Over the limit,
                            // the changed spinner is cut back by the excess and Miss becomes 0,
                            // since every shot is then accounted for.
                            if ((j >= 0) && (j <= 2)) {
                                int shootCounterSum = numberpickers[ALFA].getSelection() +
                                        numberpickers[CHARLIE].getSelection() +
                                        numberpickers[DELTA].getSelection();
                                if (shootCounterSum > targetCounter[0]) {
                                    int x = picker.getSelection();
                                    int errata = x - (shootCounterSum - targetCounter[0]);
                                    picker.setSelection(errata);
                                    shootCounterSum -= (shootCounterSum - targetCounter[0]);
                                    ToastMessage.showToastMessage("Liczba dozwolonych strzałów na torze została przekroczona", ToastMessage.LENGTH_LONG);
                                    // The flag must be raised before every programmatic Miss
                                    // write, since the Verify listener rejects any change while it
                                    // is false.
                                    modifyMISS = true;
                                    numberpickers[MISS].setSelection(0);
                                } else {
                                    modifyMISS = true;
                                    numberpickers[MISS].setSelection(targetCounter[0] -
                                            (numberpickers[ALFA].getSelection() +
                                                    numberpickers[CHARLIE].getSelection() +
                                                    numberpickers[DELTA].getSelection()));
                                }
                            }
                        }
                    }
                    // Runs for every element, including those outside the limit checks.
                    mCallback.OnMainPanelChangeValue(calculateScore());
                }
            });

            numberpickers[i].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
            // Default ceiling for elements that get no tighter cap below.
            numberpickers[i].setMaximum(100);
            numberpickers[i].setMinimum(0);
        }

        Label lblNewLabel_16 = new Label(compositeMainPanel, SWT.NONE);
        lblNewLabel_16.setFont(SWTResourceManager.getFont("Segoe UI", 6, SWT.NORMAL));
        lblNewLabel_16.setText("Przelicznik");

        for (int i = 0; i < MAIN_ELEMENT_COUNTER; i++) {
            converter[i] = new Label(compositeMainPanel, SWT.NONE);
            converter[i].setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
            converter[i].setFont(SWTResourceManager.getFont("Segoe UI", 6, SWT.NORMAL));
            converter[i].setText(" x " + panelElementCalcValue[i] + "s");
        }

        // Index 0 is skipped here, because Alfa's column depends on the shot count instead. Each
        // hidden element takes its header, spinner and multiplier label out of the grid layout and
        // removes one column.
        for (int i = 1; i < MAIN_ELEMENT_COUNTER; i++) {
            if (panelElementCalcValue[i] == 0) {
                ((GridData) desc[i].getLayoutData()).exclude = true;
                ((GridData) numberpickers[i].getLayoutData()).exclude = true;
                ((GridData) converter[i].getLayoutData()).exclude = true;
                gl_compositeMainPanel.numColumns--;
            }
        }
        // No shot count: the Alfa column is hidden, and the four hit spinners keep the default 100
        // ceiling.
        if (targetCounter[0] == 0.0) {
            ((GridData) desc[0].getLayoutData()).exclude = true;
            ((GridData) numberpickers[0].getLayoutData()).exclude = true;
            ((GridData) converter[0].getLayoutData()).exclude = true;
            gl_compositeMainPanel.numColumns--;
        }
        // With a shot count, Alfa, Charlie, Delta and Miss are each capped at it.
        if (targetCounter[0] != 0) {
            numberpickers[ALFA].setMaximum(targetCounter[0]);
            numberpickers[CHARLIE].setMaximum(targetCounter[0]);
            numberpickers[DELTA].setMaximum(targetCounter[0]);
            numberpickers[MISS].setMaximum(targetCounter[0]);
            if (!competitionCd.equals("3GunLS")&&!competitionCd.equals("PiRO")) {
                // Starting with every shot counted as Alfa makes Alfa+Charlie+Delta equal the shot
                // count, so a Miss of 0 is consistent from the start.
                numberpickers[ALFA].setSelection(targetCounter[0]);
                numberpickers[MISS].setTouchEnabled(false);
                // Miss is only changed programmatically; manual edits are rejected
                numberpickers[MISS].addListener(SWT.Verify, new Listener() {
                    @Override
                    public void handleEvent(Event event) {
                        // Vetoes the edit unless code opened the gate. The flag is reset on every
                        // event, so each raise lets one write through.
                        if (!modifyMISS) {
                            event.doit = false;
                        }
                        modifyMISS = false;

                    }
                });
            }
        }

        // Each of these elements is capped at its own count only when both that count and its
        // multiplier are non-zero; otherwise the 100 ceiling stays. Procedure gets no cap here,
        // only a floor through setProcedureMinVal.
        if (targetCounter[NOSHOT] != 0 && panelElementCalcValue[NOSHOT] != 0) {
            numberpickers[NOSHOT].setMaximum(targetCounter[NOSHOT]);
        }

        if (targetCounter[BONUS] != 0 && panelElementCalcValue[BONUS] != 0) {
            numberpickers[BONUS].setMaximum(targetCounter[BONUS]);
        }

        if (targetCounter[DIFFICULT] != 0 && panelElementCalcValue[DIFFICULT] != 0) {
            numberpickers[DIFFICULT].setMaximum(targetCounter[DIFFICULT]);
        }

        if (targetCounter[NON_THREAT] != 0 && panelElementCalcValue[NON_THREAT] != 0)
            numberpickers[NON_THREAT].setMaximum(targetCounter[NON_THREAT]);

        if (targetCounter[BIG_PROC] != 0 && panelElementCalcValue[BIG_PROC] != 0)
            numberpickers[BIG_PROC].setMaximum(targetCounter[BIG_PROC]);
    }

    public int getMainPanelWidth() {
        return compositeMainPanel.getSize().x;
    }

    public byte getAlfaVal() {
        // The byte cast keeps the value, since every maximum set in this class is either 100 or a
        // byte count.
        return (byte) numberpickers[ALFA].getSelection();
    }

    public void setAlfaVal(int val) {
        // SWT keeps the value inside the spinner's range and sends no selection event for it, so
        // this write neither refills Miss nor calls the dialog back.
        numberpickers[ALFA].setSelection(val);
    }

    public byte getCharlieVal() {
        return (byte) numberpickers[CHARLIE].getSelection();
    }

    public void setCharlieVal(int val) {
        numberpickers[CHARLIE].setSelection(val);
    }

    public byte getDeltaVal() {
        return (byte) numberpickers[DELTA].getSelection();
    }

    public void setDeltaVal(int val) {
        numberpickers[DELTA].setSelection(val);
    }

    public byte getMissVal() {
        return (byte) numberpickers[MISS].getSelection();
    }

    public void setMissVal(int val) {
        numberpickers[MISS].setSelection(val);
    }

    public byte getProcedureVal() {
        return (byte) numberpickers[PROCEDURE].getSelection();
    }

    public void setProcedureVal(int val) {
        numberpickers[PROCEDURE].setSelection(val);
    }

    public byte getBonusVal() {
        return (byte) numberpickers[BONUS].getSelection();
    }

    public void setBonusVal(int val) {
        numberpickers[BONUS].setSelection(val);
    }

    public byte getNoshotVal() {
        return (byte) numberpickers[NOSHOT].getSelection();
    }

    public void setNoshotVal(int val) {
        numberpickers[NOSHOT].setSelection(val);
    }

    public byte getDifficultVal() {
        return (byte) numberpickers[DIFFICULT].getSelection();
    }

    public void setDifficultVal(int val) {
        numberpickers[DIFFICULT].setSelection(val);
    }

    public byte getNonThreatVal() {
        return (byte) numberpickers[NON_THREAT].getSelection();
    }

    public void setNonThreatVal(int val) {
        numberpickers[NON_THREAT].setSelection(val);
    }

    public byte getBigProcedureVal() {
        return (byte) numberpickers[BIG_PROC].getSelection();
    }

    public void setBigProcedureVal(int val) {
        numberpickers[BIG_PROC].setSelection(val);
    }

    /**
     * Sets the lowest value the Procedure spinner accepts, which also bounds the decrement in
     * setProcedureValue.
     */
    public void setProcedureMinVal(int val) {
        numberpickers[PROCEDURE].setMinimum(val);
    }

    public void setBigProcedureMinVal(int val) {
        numberpickers[BIG_PROC].setMinimum(val);
    }

    @Override
    protected void checkSubclass() {
        // Disable the check that prevents subclassing of SWT components
    }

    /**
     * Returns the cached value without recalculating; it changes only in calculateScore and
     * setSubScore.
     */
    public float getSubScore() {
        return subScore;
    }

    public void setSubScore(float val) {
        subScore = val;
    }

    /**
     * Sums count times multiplier over indexes 1 to 9, so Alfa never contributes. With multipliers
     * Charlie 1, Delta 3 and Miss 10, the counts C=2, D=1 and M=1 give 2+3+10=15. The result is
     * also cached in subScore.
     */
    public float calculateScore() {
        subScore = 0.f;
        for (int i = 1; i < MAIN_ELEMENT_COUNTER; i++) {
            if (numberpickers[i].getSelection() != 0) {
                subScore += (numberpickers[i].getSelection() * panelElementCalcValue[i]);
            }
        }
        return subScore;
    }

    public void setProcedureValue(boolean checked) {
        if (numberpickers[PROCEDURE] != null) {
            // Adds or removes one Procedure count, and the spinner keeps the result within its
            // range, so a decrement at the minimum leaves it unchanged. The dialog is notified
            // here because setSelection does not run the selection listener.
            numberpickers[PROCEDURE].setSelection(checked ? numberpickers[PROCEDURE].getSelection() + 1 : numberpickers[PROCEDURE].getSelection() - 1);
            mCallback.OnMainPanelChangeValue(calculateScore());
        }
    }

    /**
     * Implemented by the dialog passed to the constructor, which receives the recalculated
     * sub-score after each spinner change or setProcedureValue call.
     */
    public interface OnMainDynamicListener {
        public void OnMainPanelChangeValue(float val);
    }

}
