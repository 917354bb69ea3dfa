// Stand-in for Play services' analytics Tracker (not served; analytics is not rebuilt here): it
// accepts hits and drops them.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	Tracker() {
	}

	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> hit) {
	}
}
