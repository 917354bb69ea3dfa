/*
 * Pairs a screen rectangle used for touch hit-testing with the task map it represents.
 */
package org.i2e.ppp;

import android.graphics.Rect;

import java.util.HashMap;

public class TimelineRect {
	Rect timelinetouchRectangle;
	HashMap taskdetailHashMap;
	public TimelineRect(Rect rect,HashMap taskHashmap) {
	
		taskdetailHashMap=taskHashmap;
		timelinetouchRectangle=rect;
	}

}
