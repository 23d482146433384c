// Stand-in for the store's licensing library (stubs/): access is allowed only after the
// licensing service answered LICENSED, which its stand-in never does.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
    public static final int LICENSED = 0x0100;
    public static final int NOT_LICENSED = 0x0231;
    public static final int RETRY = 0x0123;

    private int lastResponse = RETRY;

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }

    public void processServerResponse(int response) {
        lastResponse = response;
    }

    /**
     * Unlike the library, a RETRY answer never allows access here and a LICENSED answer never
     * expires.
     */
    public boolean allowAccess() {
        return lastResponse == LICENSED;
    }
}
