// Stand-in for the Dropbox SDK's ProgressListener (the SDK is not served): told how many bytes of
// a download have been written so far.
package com.dropbox.client2;

public abstract class ProgressListener {

	public abstract void onProgress(long bytes, long total);
}
