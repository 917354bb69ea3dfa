/*
 * Receiver that, on any broadcast it gets, asks the expansion downloader library to start
 * AssetsDownloaderService when a download is still required.
 */
package org.i2e.ppp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class AssetAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			 DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent,
			            AssetsDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			
			// A failed package lookup is only logged, and no service is started.
			e.printStackTrace();
		}

	}

}
