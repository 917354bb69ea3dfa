/*
 * A horizontal scroll view that reports each scroll offset change to an optional listener, passing
 * itself with the new and old positions. The two-argument constructor, which is the one used for
 * layout inflation, also stores the context through init. enable and disable switch the on flag.
 */
package org.i2e.ppp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

public class CustomHorizantalScrollView extends HorizontalScrollView {

	Context scrollContext;
	final int scrollconst = 22;
	int downx, downy, distcal, scrollx, distmove;
	private HorizontalScrollViewListener horizontalListener = null;
	boolean scrollChecker, gestureDetect, superIntercept;

	ViewConfiguration vc;

	float oldScale, newScale;
	// scaling value

	boolean on = true;
	// on-off value

	public CustomHorizantalScrollView(Context scrollcontext,
			AttributeSet attrs, int defStyle) {
		super(scrollcontext, attrs, defStyle);

	}

	public CustomHorizantalScrollView(Context scrollcontext, AttributeSet attrs) {
		super(scrollcontext, attrs);
		init(scrollcontext);
	}

	public CustomHorizantalScrollView(Context context) {
		super(context);
	}

	public void setHorizontalScrollViewListener(
			HorizontalScrollViewListener horizontalscrollViewListener) {
		this.horizontalListener = horizontalscrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, scrolling works normally and nothing is reported.
		if (horizontalListener != null) {
			horizontalListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public void init(Context scrollcontext) {
		this.scrollContext = scrollcontext;
	}

	public void enable() {
		on = true;
	}

	public void disable() {
		on = false;
	}
}
