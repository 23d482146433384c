package com.brabelio.client.check.core;

import com.google.android.vending.licensing.ILicenseResultListener;

/**
 * Receives the licensing service's answer to one check.
 */
abstract class ResponseHandler implements ILicenseResultListener
{
}
