// Stand-in for the APK expansion zip library's ZipResourceFile (not served): reads entries of the
// main expansion zip with java.util.zip.
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

	private final ZipFile zip;

	ZipResourceFile(ZipFile zip) {
		this.zip = zip;
	}

	/** The entry at assetPath (e.g. "fonts/x.ttf"), or null when the zip does not have it. */
	public InputStream getInputStream(String assetPath) throws IOException {
		ZipEntry entry = zip.getEntry(assetPath);
		return entry != null ? zip.getInputStream(entry) : null;
	}
}
