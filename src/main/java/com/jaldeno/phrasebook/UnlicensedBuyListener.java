/*
 * Buy button of the unlicensed dialog: it builds a store details intent for the package of
 * dialogRunnable.main and starts it from that activity.
 */
package com.jaldeno.phrasebook;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UnlicensedBuyListener implements DialogInterface.OnClickListener {
    final UnlicensedDialogRunnable dialogRunnable;

    UnlicensedBuyListener(final UnlicensedDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    /**
     * Buy opens this app's store page.
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        // The dialog is not dismissed here.
        dialogRunnable.main.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + dialogRunnable.main.getPackageName())));
    }
}
