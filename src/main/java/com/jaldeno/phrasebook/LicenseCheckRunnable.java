package com.jaldeno.phrasebook;

import com.google.android.vending.licensing.AESObfuscator;
import com.brabelio.client.check.core.LicenseChecker;
import com.google.android.vending.licensing.ServerManagedPolicy;

final class LicenseCheckRunnable implements Runnable {
    final Main main;

    LicenseCheckRunnable(final Main main) {
        this.main = main;
    }

    public final void run() {
        final byte[] SALT = new byte[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        };

        final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
        // The checker is stored on main.resources.
        main.resources = new LicenseChecker(main, new ServerManagedPolicy(main, new AESObfuscator(SALT, main.getPackageName(), android.provider.Settings.Secure.getString(main.getContentResolver(), "android_id"))), BASE64_PUBLIC_KEY);

        main.resources.checkAccess(new LicenseCallback(main, (byte)0));
    }
}
