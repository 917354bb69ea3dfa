// Stand-in for the APK expansion zip library's APKExpansionSupport (not served): opens the app's
// main expansion file where Android keeps it, <obb dir>/main.<version>.<package>.obb. The app asks
// for no patch file (patch version 0).
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class APKExpansionSupport {

	/** The main expansion zip; null when there is none. */
	public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion,
			int patchVersion) throws IOException {
		File main = new File(obbDir(context),
				"main." + mainVersion + "." + context.getPackageName() + ".obb");
		return mainVersion > 0 && main.isFile() ? new ZipResourceFile(new ZipFile(main)) : null;
	}

	/** The app's obb dir: getObbDir(), or when that gives none (Robolectric) the same place by
	 * hand, <external storage>/Android/obb/<package>. */
	private static File obbDir(Context context) {
		File dir = context.getObbDir();
		return dir != null ? dir
				: new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName());
	}
}
