// Stand-in for the store's licensing library (stubs/). The stand-in policy stores nothing, so
// this obfuscator only carries what it was made with.
package com.google.android.vending.licensing;

/**
 * Only keeps its arguments, where the library's class derives an AES key from them.
 */
public class AESObfuscator {
    final byte[] salt;
    final String packageName;
    final String deviceId;

    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
        this.salt = salt;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }
}
