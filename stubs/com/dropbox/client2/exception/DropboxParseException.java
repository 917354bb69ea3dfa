// Stand-in for the Dropbox SDK's DropboxParseException (the SDK is not served): a server reply that
// could not be read. The stand-in reads no replies, so it never throws it; the app catches it.
package com.dropbox.client2.exception;

public class DropboxParseException extends DropboxException {

	public DropboxParseException(String message) {
		super(message);
	}
}
