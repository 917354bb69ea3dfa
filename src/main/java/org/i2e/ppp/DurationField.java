package org.i2e.ppp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that holds a listener for when typing is finished
 */
public class DurationField extends EditText {
	/**
	 * Stored only; nothing in this class calls it.
	 */
	onFinishTypingListener finishListener;
	
	public DurationField(Context context) {
		super(context);
	}

	public DurationField(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DurationField(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Set the listener for when typing is finished
	 * @param finishListener
	 */
	public void setFinishLisener(onFinishTypingListener finishListener){
		this.finishListener=finishListener;
	}

}
