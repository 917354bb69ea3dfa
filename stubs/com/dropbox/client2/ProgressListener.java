// Stand-in for the Dropbox SDK's ProgressListener (the SDK is not served): the type of getFile()'s
// listener, for which the app passes null.
package com.dropbox.client2;

public abstract class ProgressListener {
}
