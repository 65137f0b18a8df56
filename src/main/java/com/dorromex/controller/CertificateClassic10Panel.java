/*
 * Builds a scoring grid for a ten-ring target, with one column per ring from X down to 1. Each
 * column has a spinner for the hits on that ring and a subtotal label below it, and running totals
 * sit at the right end of the rows. Every spinner edit runs the same listener. It recounts all
 * hits, caps the total at the shots allowed on the range and recomputes that ring's subtotal. It
 * then sums all subtotal labels and reports the new score to the owning dialog. The labels
 * themselves hold the current totals, so getScore and the text getters read back what the listener
 * last wrote.
 */
package com.dorromex.controller;

import lib.ToastMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.wb.swt.SWTResourceManager;

import viewer.RMSCertificateBaseDlg;

public class CertificateClassic10Panel extends Composite {
    /**
     * Eleven scoring columns: array indexes 0 to 9 stand for rings 1 to 10, and index 10 stands
     * for the X ring.
     */
    private static final byte CLASSIC_TARGET_COUNTER = 11;

    /**
     * Upper limit on hits summed across all spinners, taken from targetCounter[0]. It is also each
     * single spinner's maximum.
     */
    private byte shotsOnRangeNum = 0;

    private OnClassic10Listener mCallback;

    private Label scoreSubSumTV;
    private Label shootCounterSumTV;

    private Composite compositeClassic10Panel;
    private Label[] desc = new Label[CLASSIC_TARGET_COUNTER];
    private Spinner[] numberpickers = new Spinner[CLASSIC_TARGET_COUNTER];
    private Label[] subscore = new Label[CLASSIC_TARGET_COUNTER];

    public CertificateClassic10Panel(RMSCertificateBaseDlg mainClass, Composite parent, int style, float[] panelElementCalcValue, byte[] targetCounter) {
        super(parent, style);
        FormLayout formLayout = new FormLayout();
        formLayout.marginBottom = 5;
        this.setLayout(formLayout);
        shotsOnRangeNum = targetCounter[0];

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnClassic10Listener) mainClass;
        } catch (ClassCastException e) {
            throw new ClassCastException("must implement OnClassic10Listener");
        }

        compositeClassic10Panel = new Composite(this, SWT.BORDER);
        FormData fd_compositeClassic10 = new FormData();
        fd_compositeClassic10.top = new FormAttachment(0);
        fd_compositeClassic10.bottom = new FormAttachment(100);
        fd_compositeClassic10.right = new FormAttachment(100);
        fd_compositeClassic10.left = new FormAttachment(0);
        compositeClassic10Panel.setLayoutData(fd_compositeClassic10);
        compositeClassic10Panel.setFont(SWTResourceManager.getFont("Segoe UI", 6, SWT.NORMAL));
        // Thirteen equal columns per row: a caption cell, the eleven ring cells and a total cell.
        // Widgets are placed row by row in creation order, so the sequence below fixes where each
        // one lands.
        GridLayout gl_compositeClassic10 = new GridLayout(13, true);
        gl_compositeClassic10.horizontalSpacing = 15;
        gl_compositeClassic10.verticalSpacing = 15;
        compositeClassic10Panel.setLayout(gl_compositeClassic10);

        // Blank top-left cell above the caption column.
        new Label(compositeClassic10Panel, SWT.NONE);


        // Filled from index 10 down so the header reads X, 10, 9 ... 1 from left to right. The
        // spinner and subtotal rows use the same descending loop, so each column lines up.
        for (int i = CLASSIC_TARGET_COUNTER - 1; i >= 0; i--) {
            desc[i] = new Label(compositeClassic10Panel, SWT.NONE);
            desc[i].setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.BOLD));
            desc[i].setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
            if (i == (CLASSIC_TARGET_COUNTER - 1))
                desc[i].setText("X");
            else
                desc[i].setText(Integer.toString(i + 1));
        }

        // Blank cell above the hit-count total column.
        new Label(compositeClassic10Panel, SWT.NONE);

        Label lblNewLabel_15 = new Label(compositeClassic10Panel, SWT.NONE);
        lblNewLabel_15.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1));
        lblNewLabel_15.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.NORMAL));
        lblNewLabel_15.setText("Trafień");

        for (int i = CLASSIC_TARGET_COUNTER - 1; i >= 0; i--) {
            numberpickers[i] = new Spinner(compositeClassic10Panel, SWT.BORDER);
            numberpickers[i].setFont(SWTResourceManager.getFont("Segoe UI", 12, SWT.NORMAL));
            numberpickers[i].addModifyListener(new ModifyListener() {
                @Override
                public void modifyText(ModifyEvent event) {
                    // Finds the edited spinner's ring index by identity and, in the same pass,
                    // adds up the hits on all eleven spinners.
                    Spinner picker = (Spinner) event.getSource();
                    short scoreSubSum = 0;
                    int shootCounterSum = 0;
                    byte j = -1;
                    for (byte i = 0; i < CLASSIC_TARGET_COUNTER; i++) {
                        if (numberpickers[i] == picker)
                            j = i;
                        shootCounterSum += numberpickers[i].getSelection();

                    }
                    if (j == -1)
                        return;
                    // Over the limit, the edited spinner is pulled back by the excess and the rest
                    // of the update is skipped. Example: limit 10, other rings holding 8 hits,
                    // this one set to 5; the total is 13, the excess 3, and the spinner is reset
                    // to 2.
                    if (shootCounterSum > shotsOnRangeNum) {
                        int x = picker.getSelection();
                        int errata = x - (shootCounterSum - shotsOnRangeNum);
                        picker.setSelection(errata);
                        shootCounterSum -= (shootCounterSum - shotsOnRangeNum);
                        ToastMessage.showToastMessage("Liczba dozwolonych strzałów na torze została przekroczona", ToastMessage.LENGTH_LONG);
                        return;
                    }
                    // Points per hit are the index plus one, except index 10 (X), which scores 10
                    // like the ten ring. For example, 3 hits on X give 30 and 2 hits on ring 5
                    // give 10.
                    subscore[j].setText(Integer.toString((j + (j == 10 ? 0 : 1)) * picker.getSelection()));
                    // Empty subtotal text counts as zero; every label starts at "0".
                    for (byte i = 0; i < CLASSIC_TARGET_COUNTER; i++)
                        scoreSubSum += Integer.parseInt(subscore[i].getText().isEmpty() ? "0" : subscore[i].getText());
                    shootCounterSumTV.setText(String.format("%d", shootCounterSum));
                    scoreSubSumTV.setText(String.format("%d", scoreSubSum));
                    // The dialog receives the whole-target score, not just the changed ring's
                    // subtotal.
                    mCallback.OnClassic10PanelChangeValue(scoreSubSum);
                }

            });
            numberpickers[i].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
            // Caps each single ring at the range quota; the listener also caps the sum over all
            // rings.
            numberpickers[i].setMaximum(shotsOnRangeNum);
            numberpickers[i].setMinimum(0);
        }


        shootCounterSumTV = new Label(compositeClassic10Panel, SWT.NONE);
        shootCounterSumTV.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
        shootCounterSumTV.setFont(SWTResourceManager.getFont("Segoe UI", 6, SWT.NORMAL));
        shootCounterSumTV.setAlignment(SWT.CENTER);
        shootCounterSumTV.setText("0");

        Label lblNewLabel_13 = new Label(compositeClassic10Panel, SWT.NONE);
        lblNewLabel_13.setFont(SWTResourceManager.getFont("Segoe UI", 6, SWT.NORMAL));
        lblNewLabel_13.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1));
        lblNewLabel_13.setText("cząstkowy");

        for (int i = CLASSIC_TARGET_COUNTER - 1; i >= 0; i--) {
            subscore[i] = new Label(compositeClassic10Panel, SWT.NONE);
            subscore[i].setFont(SWTResourceManager.getFont("Segoe UI", 6, SWT.NORMAL));
            subscore[i].setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
            subscore[i].setAlignment(SWT.CENTER);
            subscore[i].setText("0");
        }


        scoreSubSumTV = new Label(compositeClassic10Panel, SWT.NONE);
        scoreSubSumTV.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
        scoreSubSumTV.setFont(SWTResourceManager.getFont("Segoe UI", 6, SWT.NORMAL));
        scoreSubSumTV.setAlignment(SWT.CENTER);
        scoreSubSumTV.setText("0");

        // Seven blank cells pad out a fourth grid row.
        new Label(compositeClassic10Panel, SWT.NONE);

        new Label(compositeClassic10Panel, SWT.NONE);

        new Label(compositeClassic10Panel, SWT.NONE);

        new Label(compositeClassic10Panel, SWT.NONE);

        new Label(compositeClassic10Panel, SWT.NONE);

        new Label(compositeClassic10Panel, SWT.NONE);

        new Label(compositeClassic10Panel, SWT.NONE);
    }

    @Override
    protected void checkSubclass() {
        // Disable the check that prevents subclassing of SWT components
    }

    /**
     * Width of the bordered inner grid as laid out at the time of the call.
     */
    public int getClassic10PanelWidth() {
        return compositeClassic10Panel.getSize().x;
    }

    public String getScoreSubSumTV() {
        return scoreSubSumTV.getText();
    }

    /**
     * Parses the total label, so the value reflects the last listener run or the initial "0".
     */
    public short getScore() {
        return Short.parseShort(scoreSubSumTV.getText().toString());
    }

    public String getShootCounterSumTV() {
        return shootCounterSumTV.getText();
    }

    /**
     * Returns the panel's own array in index order (0 is ring 1, 10 is X), not in on-screen order.
     */
    public Spinner[] getNumberpickers() {
        return numberpickers;
    }

    /**
     * i follows the same index scheme: 0 for ring 1 through 10 for X.
     */
    public void setNumberpickers(int i, int val) {
        numberpickers[i].setSelection(val);
    }

    // Container activity must implement this interface
    public interface OnClassic10Listener {
        /**
         * Called with the summed score of all rings after each edit that stays within the shot
         * limit.
         */
        public void OnClassic10PanelChangeValue(short score);
    }

}
