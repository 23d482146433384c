/*
 * Runs on the checker's handler when the ten-second wait set by LicenseTimeoutWatcher expires,
 * reporting a timeout for the watcher's listener and then removing it.
 */
package com.brabelio.client.check.core;

import android.util.Log;

// Referenced classes of package com.brabelio.client.check.core:
//            LicenseTimeoutWatcher, LicenseChecker

final class TimeoutRunnable
    implements Runnable
{

    TimeoutRunnable(LicenseTimeoutWatcher licensetimeoutwatcher, LicenseChecker licensechecker)
    {
        watcher = licensetimeoutwatcher;
        checker_ = licensechecker;
    }

    @Override
    public final void run()
    {
        Log.i("LicenseChecker", "Check timed out.");
        // Uses watcher.checker_ rather than its own checker_ field; the watcher passes the same
        // checker to both.
        watcher.checker_.reportTimeout(watcher.listener);
        watcher.checker_.removeListener(watcher.listener);
    }

    final LicenseChecker checker_;
    final LicenseTimeoutWatcher watcher;
}
