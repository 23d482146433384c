/*
 * Two-method contract that LicenseChecker implements: checkAccess starts a check, and a() quits
 * the checker's thread.
 */
package com.brabelio.client.check.core;

import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * The licence check as Main holds it. a() releases the checker when Main is destroyed.
 */
public interface i
{
    void a();

    void checkAccess(LicenseCheckerCallback callback);
}
