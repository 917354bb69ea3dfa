/*
 * Callback that hands over an EditText and an int position through onFinishTyping.
 */
package org.i2e.ppp;

import android.widget.EditText;

public interface onFinishTypingListener {
	public void onFinishTyping(EditText et,int position);
}
