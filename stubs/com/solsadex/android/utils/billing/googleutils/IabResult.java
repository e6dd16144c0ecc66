/*
 * Stand-in for the store's billing result (see IabHelper): a response code and its message.
 */
package com.solsadex.android.utils.billing.googleutils;

public class IabResult {

	private final int response;

	public IabResult(int response, String message) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

}
