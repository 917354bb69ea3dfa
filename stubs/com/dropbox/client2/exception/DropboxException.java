// Stand-in for the Dropbox SDK's DropboxException (the SDK is not served): the base of the errors
// the Dropbox stand-in throws.
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	public DropboxException(String message) {
		super(message);
	}

	public DropboxException(Throwable cause) {
		super(cause);
	}
}
