// Stand-in for the Dropbox SDK's DropboxServerException (the SDK is not served): an error answer
// for a request, with its HTTP status in error and the message in body.
package com.dropbox.client2.exception;

public class DropboxServerException extends DropboxException {

	public static final int _304_NOT_MODIFIED = 304;
	public static final int _401_UNAUTHORIZED = 401;
	public static final int _403_FORBIDDEN = 403;
	public static final int _404_NOT_FOUND = 404;
	public static final int _406_NOT_ACCEPTABLE = 406;
	public static final int _415_UNSUPPORTED_MEDIA = 415;
	public static final int _507_INSUFFICIENT_STORAGE = 507;

	/** The error text: error for developers, userError (may be null) for users. */
	public static class Error {
		public String error;
		public String userError;
	}

	public final int error;
	public final Error body = new Error();

	public DropboxServerException(int error, String message) {
		super(error + " " + message);
		this.error = error;
		body.error = message;
	}
}
