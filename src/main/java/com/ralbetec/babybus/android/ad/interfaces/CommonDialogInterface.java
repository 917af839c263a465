/*
 * Callback pair for a dialog, one for confirm and one for cancel.
 */
package com.ralbetec.babybus.android.ad.interfaces;

public interface CommonDialogInterface {

    void onConfirm();
    void onCancel();

}
