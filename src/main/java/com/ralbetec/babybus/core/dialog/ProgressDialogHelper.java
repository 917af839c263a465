/*
 * Shows and hides a single progress dialog in one FragmentManager, keyed by the tag "progress".
 * show removes any earlier fragment with that tag before adding a new ProgressDialogFragment, and
 * dismiss looks it up by the same tag. The DialogState field is restored from the saved state in
 * the constructor and receives whatever setData passes.
 */
package com.ralbetec.babybus.core.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ProgressDialogHelper {

    private FragmentManager fragmentManager;
    public DialogState dialogManager = new DialogState();

    public ProgressDialogHelper(FragmentManager manager, Bundle savedInstanceState) {
        this.fragmentManager = manager;
        dialogManager.restore(savedInstanceState);
    }

    public void setData(Object data){
        dialogManager.setData(data);
    }

    public void show(String message, boolean cancelable){
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The old dialog is removed in its own commit, so ft is committed only when a previous
            // fragment exists.
            Fragment prev = fragmentManager.findFragmentByTag("progress");
            if (prev != null) {
                ft.remove(prev).commit();
            }
            ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(message, cancelable);
            dialogFragment.show(fragmentManager, "progress");
            // Runs the show transaction right away, so a dismiss that follows immediately can
            // already find the fragment by its tag.
            fragmentManager.executePendingTransactions();
        }

    }

    public void showLoadingDialog(String message, boolean cancelable) {
        show(message, cancelable);
    }

    public void dismiss(){
        ProgressDialogFragment dialogFragment = (ProgressDialogFragment) fragmentManager.findFragmentByTag("progress");
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            fragmentManager.beginTransaction().remove(dialogFragment).commit();
        }
    }



}
