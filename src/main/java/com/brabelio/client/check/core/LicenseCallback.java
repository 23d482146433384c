/*
 * Turns one licensing answer into a single allow or deny call. processResponse first turns an
 * unverified LICENSED code into NOT_LICENSED, then passes the code to the shared policy. It then
 * asks that policy whether access is allowed and calls exactly one of the callback's two methods.
 */
package com.brabelio.client.check.core;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * One pending check. A LICENSED answer counts only when its data is signed with the app's public
 * key and starts with the check's nonce; any other answer denies access.
 */
final class LicenseCallback
{
    LicenseCallback(LicenseCheckerCallback callback, ServerManagedPolicy policy, String publicKey)
    {
        this.callback = callback;
        this.policy = policy;
        this.publicKey = publicKey;
    }

    final void processResponse(int nonce, int responseCode, String signedData, String signature)
    {
        // Only LICENSED is verified, so other codes such as RETRY can come with null data and
        // signature, and those are never read.
        if (responseCode == ServerManagedPolicy.LICENSED && !verify(nonce, signedData, signature))
            responseCode = ServerManagedPolicy.NOT_LICENSED;
        policy.processServerResponse(responseCode);
        if (policy.allowAccess())
            callback.allow();
        else
            callback.dontAllow();
    }

    private boolean verify(int nonce, String signedData, String signature)
    {
        try
        {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            sig.update(signedData.getBytes("UTF-8"));
            // The signature must match and signedData must also begin with the decimal nonce and a
            // bar; for nonce -7 the data must start "-7|".
            return sig.verify(Base64.getDecoder().decode(signature)) && signedData.startsWith(nonce + "|");
        }
        catch (Exception e)
        {
            // Bad Base64, an unusable key or null data all end here and count as not verified.
            return false;
        }
    }

    final LicenseCheckerCallback callback;
    final ServerManagedPolicy policy;
    final String publicKey;
}
