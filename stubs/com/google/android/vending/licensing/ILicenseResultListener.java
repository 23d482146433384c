// Stand-in for the store's licensing library (stubs/): how the licensing service answers a check.
package com.google.android.vending.licensing;

public interface ILicenseResultListener {
    void onResponse(int responseCode, String signedData, String signature);
}
