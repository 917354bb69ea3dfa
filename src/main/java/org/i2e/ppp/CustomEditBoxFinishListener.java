package org.i2e.ppp;

/**
 * Callback for a Back press in a CustomEditTextBox, before the input method sees it.
 */
public interface CustomEditBoxFinishListener {

	public void onCustomEditBackKeyPressed();
}
