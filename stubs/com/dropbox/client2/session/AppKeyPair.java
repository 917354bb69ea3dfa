// Stand-in for the Dropbox SDK's AppKeyPair (the SDK is not served): the app's key and secret,
// kept only so a session can be built the usual way.
package com.dropbox.client2.session;

public class AppKeyPair {

	public final String key;
	public final String secret;

	public AppKeyPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
