/*
 * Click handler that starts the Settings activity. The AudioDlgBase it holds is both the Intent's
 * context and the activity that launches it.
 */
package com.jaldeno.phrasebook;

import android.content.Intent;
import android.view.View;

final class DialogSettingsListener implements View.OnClickListener {

    final AudioDlgBase dialog;

    DialogSettingsListener(AudioDlgBase dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.startActivity(new Intent(this.dialog, Settings.class));
    }
}
