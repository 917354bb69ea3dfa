/*
 * A callback interface for reporting scroll position changes of CustomHorizantalScrollView.
 */
package org.i2e.ppp;

public interface HorizontalScrollViewListener {

    void onScrollChanged(CustomHorizantalScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
