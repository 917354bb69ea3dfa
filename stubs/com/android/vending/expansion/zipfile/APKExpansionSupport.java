// Stand-in for the APK expansion zip library's APKExpansionSupport (not served): opens the app's
// expansion files where Android keeps them, <obb dir>/main.<version>.<package>.obb and, for a
// patch version other than 0, patch.<version>.<package>.obb.
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public class APKExpansionSupport {

	/** The expansion zips as one, the patch before the main file; null when there is neither. */
	public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion,
			int patchVersion) throws IOException {
		List<ZipFile> zips = new ArrayList<ZipFile>();
		if (patchVersion > 0) {
			File patch = new File(obbDir(context),
					"patch." + patchVersion + "." + context.getPackageName() + ".obb");
			if (patch.isFile()) {
				zips.add(new ZipFile(patch));
			}
		}
		if (mainVersion > 0) {
			File main = new File(obbDir(context),
					"main." + mainVersion + "." + context.getPackageName() + ".obb");
			if (main.isFile()) {
				zips.add(new ZipFile(main));
			}
		}
		return zips.isEmpty() ? null : new ZipResourceFile(zips);
	}

	/** The app's obb dir: getObbDir(), or when that gives none (Robolectric) the same place by
	 * hand, <external storage>/Android/obb/<package>. */
	private static File obbDir(Context context) {
		File dir = context.getObbDir();
		return dir != null ? dir
				: new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName());
	}
}
