package org.i2e.ppp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

/**
 * Display and storage helpers shared by the screens.
 */
public class Constant {

	/** Width in dp of one column of the task table. */
	static final float COLUMN_WIDTH_DP = 100f;

	/** Converts density-independent pixels to pixels of this screen. */
	public int px(Context ctx, float dp) {
		return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
	}

	/** Pixel width of the task-table column at columnIndex of the column list. */
	public int getWidth(Context ctx, int columnIndex) {
		return px(ctx, COLUMN_WIDTH_DP);
	}

	/** The external-storage folder, ending in "/". */
	public String getPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	/** Decodes the image file scaled down by a power of two to at least reqWidth x reqHeight. */
	public Bitmap decodeSampledBitmapFromResource(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		while (options.outHeight / (inSampleSize * 2) >= reqHeight
				&& options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
