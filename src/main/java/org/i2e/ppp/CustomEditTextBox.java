package org.i2e.ppp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that tells a listener when Back is pressed while the keyboard is shown.
 */
public class CustomEditTextBox extends EditText{

	CustomEditBoxFinishListener listener;
	
	public CustomEditTextBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	
	}

	public CustomEditTextBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditTextBox(Context context) {
		super(context);
	}
	
	public void setCustomEditBoxFinishListener(CustomEditBoxFinishListener onFinishListener) {
		this.listener = onFinishListener; }

	
	/**
	 * Tells the listener once per Back press, on key up, before the IME. A listener must
	 * be set, or this throws.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) 
	{  
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
	        listener.onCustomEditBackKeyPressed();
	    }
	    return super.onKeyPreIme(keyCode, event);  
	}  
	
}
