// Stand-in for the Dropbox SDK's AndroidAuthSession (the SDK is not served): sign-in is plain here.
// Starting authentication always succeeds at once and finishing it issues a local access token;
// the session is linked while it holds a token, and unlink() forgets it.
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AppKeyPair;

import java.util.UUID;

public class AndroidAuthSession {

	private boolean authenticating;
	private String accessToken;

	/** The key pair names the app to Dropbox; the stand-in has no use for it. */
	public AndroidAuthSession(AppKeyPair appKeyPair) {
	}

	public void startOAuth2Authentication(Context context) {
		authenticating = true;
	}

	public boolean authenticationSuccessful() {
		return authenticating;
	}

	public void finishAuthentication() throws IllegalStateException {
		if (!authenticating) {
			throw new IllegalStateException("Authentication was not started");
		}
		authenticating = false;
		accessToken = "local-" + UUID.randomUUID();
	}

	public String getOAuth2AccessToken() {
		return accessToken;
	}

	public void setOAuth2AccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public boolean isLinked() {
		return accessToken != null;
	}

	public void unlink() {
		accessToken = null;
		authenticating = false;
	}
}
