package org.i2e.ppp;

import android.net.Uri;

/**
 * Callback for an image picked for a resource (ProjectDetails.onActivityResult hands it on).
 */
public interface ResourceImageSelect {

    void onResourceImageSelect(Uri uri);
}
