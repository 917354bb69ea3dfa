// Stand-in for the Dropbox SDK's DropboxPartialFileException (the SDK is not served): a download
// that ended before the whole file came. The stand-in copies whole files, so it never throws it;
// the app catches it.
package com.dropbox.client2.exception;

public class DropboxPartialFileException extends DropboxException {

	public DropboxPartialFileException(long bytesCopied) {
		super("Download stopped after " + bytesCopied + " bytes");
	}
}
