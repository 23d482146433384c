package com.jaldeno.phrasebook;

import android.content.DialogInterface;

/**
 * Calls finish on the progress object, whichever dialog button was pressed.
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final DownloadProgress progress;

    DownloadCancelListener(final DownloadProgress progress) {
        this.progress = progress;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        progress.finish();
    }
}
