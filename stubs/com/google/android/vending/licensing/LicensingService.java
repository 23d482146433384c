// Stand-in for the store's licensing service (stubs/). It can't be had here, and it answers every
// check with NOT_LICENSED, unsigned.
package com.google.android.vending.licensing;

public final class LicensingService {
    /**
     * Calls the listener before returning, on the caller's thread, where the library's licensing
     * service is a remote binder that answers later.
     */
    public static void checkLicense(int nonce, String packageName, ILicenseResultListener listener) {
        listener.onResponse(ServerManagedPolicy.NOT_LICENSED, null, null);
    }
}
