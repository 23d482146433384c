/*
 * Carries one license response onto the checker's handler thread and delivers it only if the
 * watcher's listener is still in the checker's listeners.
 */
package com.brabelio.client.check.core;

import android.util.Log;

// Referenced classes of package com.brabelio.client.check.core:
//            LicenseTimeoutWatcher, LicenseChecker

final class ResponseRunnable
    implements Runnable
{

    ResponseRunnable(LicenseTimeoutWatcher licensetimeoutwatcher, int i, String s, String s1)
    {
        responseCode = i;
        signedData = s;
        signature = s1;
        watcher = licensetimeoutwatcher;
    }

    @Override
    public final void run()
    {
        Log.i("LicenseChecker", "Received response.");
        // This check drops a response whose listener was already taken out, as after the timeout
        // path has called removeListener.
        if(watcher.checker_.listeners.contains(watcher.listener))
        {
            // The timeout is cleared before processing so the pending TimeoutRunnable cannot also
            // fire for this listener.
            LicenseTimeoutWatcher.clearTimeout(watcher);
            watcher.listener.processResponse(watcher.checker_.nonce, responseCode, signedData, signature);
            watcher.checker_.removeListener(watcher.listener);
        }
    }

    final int responseCode;
    final String signature;
    final String signedData;
    final LicenseTimeoutWatcher watcher;
}
