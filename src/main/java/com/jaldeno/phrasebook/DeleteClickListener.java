/*
 * Click handler that shows a confirmation dialog over the owning list. OK hands control to a
 * DeleteConfirmListener, which receives this listener so it can reach the list. Cancel has no
 * listener, so it only dismisses the dialog.
 */
package com.jaldeno.phrasebook;

import android.app.AlertDialog;
import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

    final UserPhrasesList list;

    DeleteClickListener(UserPhrasesList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        new AlertDialog.Builder(list).setTitle(android.R.string.dialog_alert_title).setMessage(R.string.DeleteReq).setPositiveButton(android.R.string.ok,
                new DeleteConfirmListener(this)).setNegativeButton(android.R.string.cancel, null).create().show();
    }
}
