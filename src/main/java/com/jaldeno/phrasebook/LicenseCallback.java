/*
 * Forwards the licence check result to the main activity: allow reports true, while both a refusal
 * and an application error report false.
 */
package com.jaldeno.phrasebook;

import com.google.android.vending.licensing.LicenseCheckerCallback;

final class LicenseCallback implements LicenseCheckerCallback {
    final Main main;

    private LicenseCallback(final Main main) {
        this.main = main;
    }

    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    LicenseCallback(final Main main, final byte unused) {
        this(main);
    }

    public final void allow() {
        Main.licenseChecked(main, true);
    }

    public final void dontAllow() {
        Main.licenseChecked(main, false);
    }

    public final void applicationError() {
        Main.licenseChecked(main, false);
    }
}
