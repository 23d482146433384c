/*
 * Starts licence checks and owns the thread their answers and timeouts run on. checkAccess wraps
 * the caller's callback in a LicenseCallback and keeps it in listeners. It then draws a fresh
 * random nonce and asks LicensingService, handing over a LicenseTimeoutWatcher bound to this
 * checker and that callback. reportTimeout pushes RETRY into a pending callback, removeListener
 * drops one from the set, and a() stops the thread.
 */
package com.brabelio.client.check.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.LicensingService;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Asks the licensing service whether this app is licensed. Answers and timeouts run on the
 * checker's own handler thread.
 */
public final class LicenseChecker implements i
{
    public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey)
    {
        context_ = context;
        policy_ = policy;
        publicKey_ = publicKey;
        // The thread is started before its looper is read, because getLooper returns null for a
        // thread that is not yet alive.
        thread = new HandlerThread("LicenseChecker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public final synchronized void checkAccess(LicenseCheckerCallback callback)
    {
        LicenseCallback listener = new LicenseCallback(callback, policy_, publicKey_);
        listeners.add(listener);
        // Each check overwrites the shared nonce, and reportTimeout reads whatever value it holds
        // at that moment.
        nonce = RANDOM.nextInt();
        LicensingService.checkLicense(nonce, context_.getPackageName(), new LicenseTimeoutWatcher(this, listener));
    }

    /**
     * No answer came in time: the check is refused as a RETRY answer would be.
     */
    final void reportTimeout(LicenseCallback listener)
    {
        // RETRY skips verification, so the null data and signature are never read, and the policy
        // decides the outcome.
        listener.processResponse(nonce, ServerManagedPolicy.RETRY, null, null);
    }

    final void removeListener(LicenseCallback listener)
    {
        listeners.remove(listener);
    }

    public final void a()
    {
        thread.quit();
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Context context_;
    private final ServerManagedPolicy policy_;
    private final String publicKey_;
    private final HandlerThread thread;
    final Handler handler;
    /**
     * Listeners are added under the checker's lock but removed without it, so the set itself is
     * synchronized.
     */
    final Set<LicenseCallback> listeners = Collections.synchronizedSet(new HashSet<LicenseCallback>());
    int nonce;
}
