/*
 * Shows three checkboxes in a row and forwards each user toggle straight to the owning dialog.
 * Each box has its own callback method, which receives the new checked state. The dialog can also
 * read and set each box directly. Nothing else is stored, so the buttons themselves hold the
 * state.
 */
package com.dorromex.controller;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import viewer.RMSCertificateBaseDlg;

public class CertificateDynamicExtraCheckPanel extends Composite {
    /**
     * The owning dialog, cast to the listener type in the constructor; all three selection
     * handlers call through it.
     */
    OnExtraCheckDynamicListener mCallback;

    private Button btnAutomatCheckButton;
    private Button btnCollimatorCheckButton;
    private Button btnFastLoadCheckButton;

    public CertificateDynamicExtraCheckPanel(RMSCertificateBaseDlg mainClass, Composite parent, int style) {
        super(parent, style);
        setLayout(new FillLayout(SWT.HORIZONTAL));
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnExtraCheckDynamicListener) mainClass;
        } catch (ClassCastException e) {
            throw new ClassCastException("must implement OnExtraCheckDynamicListener");
        }

        Composite composite = new Composite(this, SWT.BORDER);
        // Five columns hold checkbox, spacer label, checkbox, spacer label, checkbox, so the two
        // blank labels keep the boxes apart.
        GridLayout gl_composite = new GridLayout(5, false);
        composite.setLayout(gl_composite);

        btnAutomatCheckButton = new Button(composite, SWT.CHECK);
        btnAutomatCheckButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Reads the state from the event source, so the value sent is the box's state
                // after the click.
                mCallback.OnExtraCheckPanelChangeAutomatValue(((Button) e.getSource()).getSelection());
            }
        });
        btnAutomatCheckButton.setText("automat/samopowtarzalna");

        new Label(composite, SWT.NONE);

        btnCollimatorCheckButton = new Button(composite, SWT.CHECK);
        btnCollimatorCheckButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                mCallback.OnExtraCheckPanelChangeCollimatorValue(((Button) e.getSource()).getSelection());
            }
        });
        btnCollimatorCheckButton.setText("kolimator");

        new Label(composite, SWT.NONE);

        btnFastLoadCheckButton = new Button(composite, SWT.CHECK);
        btnFastLoadCheckButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                mCallback.OnExtraCheckPanelChangeFastloadValue(((Button) e.getSource()).getSelection());
            }
        });
        btnFastLoadCheckButton.setText("szybkoładowacze");
        // Only the last box grabs spare horizontal width; the first two keep their natural size.
        btnFastLoadCheckButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    }

    @Override
    protected void checkSubclass() {
        // Disable the check that prevents subclassing of SWT components
    }

    public boolean getAutomatCheck() {
        return btnAutomatCheckButton.getSelection();
    }

    public void setAutomatCheck(boolean val) {
        // SWT does not raise a selection event when code sets a button's selection, so the dialog
        // is not called back for changes made through these setters.
        btnAutomatCheckButton.setSelection(val);
    }

    public boolean getCollimatorCheck() {
        return btnCollimatorCheckButton.getSelection();
    }

    public void setCollimatorCheck(boolean val) {
        btnCollimatorCheckButton.setSelection(val);
    }

    public boolean getFastLoadCheck() {
        return btnFastLoadCheckButton.getSelection();
    }

    public void setFastLoadCheck(boolean val) {
        btnFastLoadCheckButton.setSelection(val);
    }

    // Container activity must implement this interface
    public interface OnExtraCheckDynamicListener {
        public void OnExtraCheckPanelChangeAutomatValue(boolean rec);

        public void OnExtraCheckPanelChangeCollimatorValue(boolean rec);

        public void OnExtraCheckPanelChangeFastloadValue(boolean rec);
    }

}
