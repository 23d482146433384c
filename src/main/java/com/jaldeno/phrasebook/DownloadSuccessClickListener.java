/*
 * Holds one DownloadProgress and forwards any dialog click to its finish method.
 */
package com.jaldeno.phrasebook;

import android.content.DialogInterface;

/**
 * Calls finish on the progress object, whichever dialog button was pressed.
 */
final class DownloadSuccessClickListener implements DialogInterface.OnClickListener {
    /**
     * This field is set once in the constructor and never checked for null.
     */
    final DownloadProgress progress;

    DownloadSuccessClickListener(final DownloadProgress progress) {
        this.progress = progress;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        progress.finish();
    }
}
