// Stand-in for the APK expansion downloader library's DownloaderClientMarshaller (not served;
// Play's delivery of expansion files is not rebuilt): it checks whether the main expansion file
// is where Android puts it (<obb dir>/main.<versionCode>.<package>.obb) and, if not, starts the
// given download service.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class DownloaderClientMarshaller {

	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;

	public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
			Class<?> serviceClass) throws PackageManager.NameNotFoundException {
		int versionCode = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionCode;
		File main = new File(obbDir(context),
				"main." + versionCode + "." + context.getPackageName() + ".obb");
		if (main.isFile()) {
			return NO_DOWNLOAD_REQUIRED;
		}
		context.startService(new Intent(context, serviceClass));
		return DOWNLOAD_REQUIRED;
	}

	/** The app's obb dir: getObbDir(), or when that gives none (Robolectric) the same place by
	 * hand, <external storage>/Android/obb/<package>. */
	private static File obbDir(Context context) {
		File dir = context.getObbDir();
		return dir != null ? dir
				: new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName());
	}
}
