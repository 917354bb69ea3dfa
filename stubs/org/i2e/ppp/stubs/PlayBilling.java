// Stand-in for Google Play in-app billing (not rebuilt here): asked whether the upgrade is bought,
// or asked to buy it, it always answers unpaid. Only code among the tests may set it to paid.
package org.i2e.ppp.stubs;

import android.app.Activity;
import android.content.Context;

public class PlayBilling {

	static boolean paid = false;

	/** Whether the upgrade has been bought. */
	public static boolean isPurchased(Context context) {
		return paid;
	}

	/** Runs the purchase flow for the upgrade; true when it was bought. */
	public static boolean purchase(Activity activity) {
		return paid;
	}
}
