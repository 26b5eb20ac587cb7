// Stand-in for com.android.vending.licensing.LicenseCheckerCallback of the market licence
// library, which no registry serves. Only the members the app calls.
package com.android.vending.licensing;

/**
 * Receives the answer of LicenseChecker.checkAccess.
 */
public interface LicenseCheckerCallback {

	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);

	/** Errors made by the application itself; the stand-in never reports one. */
	enum ApplicationErrorCode {
	}
}
