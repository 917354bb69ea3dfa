/*
 * Vertical slider control with four labels. init inflates the layout and attaches a drag listener
 * to the handle, onDraw records the slider height and the labels' window y positions, and the
 * listener moves the handle by its top margin within the slider bounds. The handle cannot move
 * until the first onDraw has stored sliderHeight, because with zero height the allowed range is
 * empty.
 */
package org.i2e.ppp;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VerticalBar extends RelativeLayout {
	TextView hourText,monthText,dayText,WeekText;
	ImageView sliderImg,controlImg ;
	RelativeLayout parentLayout;
	int hourTextPos,monthTextPos,dayTextPos,weekTextPo;
	int sliderHeight;

	public VerticalBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public VerticalBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public VerticalBar(Context context) {
		super(context);

		init(context);
	}

	public void init(Context context){

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.verical_seekbar, this);
		view.setWillNotDraw(false);
		parentLayout = (RelativeLayout) view;
		hourText = (TextView)view.findViewById(R.id.hourText);
		monthText = (TextView)view.findViewById(R.id.monthText);
		dayText = (TextView)view.findViewById(R.id.dayText);
		WeekText = (TextView)view.findViewById(R.id.weekText);
		sliderImg = (ImageView)view.findViewById(R.id.slider);
		controlImg = (ImageView)view.findViewById(R.id.sliderControl);

		controlImg.setOnTouchListener(sliderMove);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Read here, after layout, because sizes and positions are still zero before it; loc is
		// reused, so each y is taken right after its own call.
		sliderHeight = sliderImg.getHeight();

		int[] loc =new int[2];

		hourText.getLocationInWindow(loc);

		hourTextPos = loc[1] ;

		monthText.getLocationInWindow(loc);

		monthTextPos = loc[1];

		dayText.getLocationInWindow(loc);
		dayTextPos = loc[1];
		WeekText.getLocationInWindow(loc);

		weekTextPo = loc[1];
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Fixes the size at 75 by 200 pixels whatever the parent offers, after super has measured
		// the children.
		this.setMeasuredDimension(75, 200);

	}
	
	View.OnTouchListener sliderMove=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) v.getLayoutParams();
		

			switch(event.getAction())
			{
			case MotionEvent.ACTION_MOVE:
				// Touch y is relative to the handle, so adding its top gives y in the parent.
				// Moves apply only strictly inside the slider, one handle height from each end:
				// with slider top 20, height 160 and a 20-pixel handle, y must lie between 40 and
				// 160.
				float parentY = event.getY() + v.getTop();
				if(parentY > (sliderImg.getTop()+ v.getHeight()) && parentY< (sliderHeight+sliderImg.getTop()-v.getHeight() ))
				{  
					param.topMargin =(int) parentY;
					showLog("top margin "+parentY);

				}
				v.setLayoutParams(param);
				invalidate();

				break;
			}
			// Returning true keeps later events coming to this listener after ACTION_DOWN.
			return true;
		}
	};
	
	private void showLog(String args){
		Log.d("VerticalBar",args);
	}
	  
}
