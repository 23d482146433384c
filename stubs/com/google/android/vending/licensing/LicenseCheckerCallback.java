// Stand-in for the store's licensing library (stubs/): the callback that a licence check reports to.
package com.google.android.vending.licensing;

/**
 * Declares allow, dontAllow and applicationError without the reason or error code that the
 * library's callback methods take.
 */
public interface LicenseCheckerCallback {
    void allow();

    void dontAllow();

    void applicationError();
}
