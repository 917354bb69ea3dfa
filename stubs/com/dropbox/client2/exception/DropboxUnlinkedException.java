// Stand-in for the Dropbox SDK's DropboxUnlinkedException (the SDK is not served): thrown when the
// session is not linked to an account.
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {

	public DropboxUnlinkedException() {
		super("Not linked to a Dropbox account");
	}
}
