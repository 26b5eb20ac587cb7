// Stand-in for com.android.vending.licensing.LicenseChecker of the market licence library, which
// no registry serves. There is no market licence service on this host, so no check can find a
// licence: every check answers dontAllow(). Only the members the app calls.
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	public LicenseChecker(Context context, StrictPolicy policy, String encodedPublicKey) {
	}

	public synchronized void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow();
	}

	public synchronized void onDestroy() {
	}
}
