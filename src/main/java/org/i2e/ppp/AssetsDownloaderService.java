package org.i2e.ppp;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the APK expansion file (the fonts Export_PDF reads) when AssetAlarmReceiver finds
 * it missing.
 */
public class AssetsDownloaderService extends DownloaderService {

	// The app's Play licensing key; none is shipped here.
	private static final String BASE64_PUBLIC_KEY = "YOUR_LICENSE_KEY";

	private static final byte[] SALT = new byte[] { 1, 42, -12, -1, 54, 98, -100, -12, 43, 2, -8,
			-4, 9, 5, -106, -107, -33, 45, -1, 84 };

	@Override
	public String getPublicKey() {
		return BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT() {
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
		return AssetAlarmReceiver.class.getName();
	}
}
