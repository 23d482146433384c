/*
 * Arms a ten-second timeout on the checker's handler when it is built, and forwards each license
 * response onto that same handler. The response path (ResponseRunnable) and the timeout path
 * (TimeoutRunnable) therefore both run on the handler's thread, not on the caller's.
 */
package com.brabelio.client.check.core;

import android.util.Log;

// Referenced classes of package com.brabelio.client.check.core:
//            LicenseCallback, LicenseChecker

final class LicenseTimeoutWatcher extends ResponseHandler
{

    public LicenseTimeoutWatcher(LicenseChecker checker, LicenseCallback callback)
    {
        checker_ = checker;
        listener = callback;
        timeoutRunnable = new TimeoutRunnable(this, checker_);
        Log.i("LicenseChecker", "Start monitoring timeout.");
        // 10000L is in milliseconds, so the timeout fires ten seconds after construction unless
        // clearTimeout removes it first.
        checker_.handler.postDelayed(timeoutRunnable, 10000L);
    }

    static void clearTimeout(LicenseTimeoutWatcher watcher)
    {
        Log.i("LicenseChecker", "Clearing timeout.");
        watcher.checker_.handler.removeCallbacks(watcher.timeoutRunnable);
    }

    @Override
    public final void onResponse(int i, String s, String s1)
    {
        checker_.handler.post(new ResponseRunnable(this, i, s, s1));
    }

    final LicenseChecker checker_;
    final LicenseCallback listener;
    Runnable timeoutRunnable;
}
