/*
 * Callback pair: one method receives a TextView with a raw list, the other takes no arguments.
 */
package org.i2e.ppp;

import android.widget.TextView;

import java.util.ArrayList;

public interface onSelectingResourcesListener {
	public void onResourceSelect(TextView resource_tv,
			ArrayList res_selects);

	public void refreshResourceListAfterEdit();
}
