// Stand-in for the Dropbox SDK's DropboxIOException (the SDK is not served): reading the account's
// folder or writing the caller's stream failed.
package com.dropbox.client2.exception;

import java.io.IOException;

public class DropboxIOException extends DropboxException {

	public DropboxIOException(IOException cause) {
		super(cause);
	}
}
