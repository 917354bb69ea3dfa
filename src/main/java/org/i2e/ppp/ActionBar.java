/*
 * A custom header bar that inflates the action_bar layout into itself and keeps references to its
 * text switcher, plan-name ticker and icon views. Other code fetches some icons through getters,
 * for example to attach listeners, and changes visibility or ticker text through the setters. The
 * layout must contain every id looked up here, because the setters call straight into the stored
 * views.
 */
package org.i2e.ppp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

public class ActionBar extends RelativeLayout{
	
	private LayoutInflater mInflater;
	private TextSwitcher tws;
	TextView planTicker;
	ImageView addNew,export,help,save,setting,gantt_icon_center,gantt_icon_left,createProject;
	
	public ActionBar(Context context, AttributeSet attrs){
		super(context,attrs);
		mInflater = LayoutInflater.from(getContext());
		// With a null parent, the layout_ attributes on the XML root are not applied, so barView
		// takes the default parameters from addView.
		RelativeLayout barView = (RelativeLayout) mInflater.inflate(R.layout.action_bar, null);
		this.addView(barView);
		tws = (TextSwitcher) barView.findViewById(R.id.textSwitch);
		addNew=(ImageView)barView.findViewById(R.id.button1);
		createProject=(ImageView)barView.findViewById(R.id.createProject);
		planTicker = (TextView)barView.findViewById(R.id.planNameTicker);
		export=(ImageView)barView.findViewById(R.id.exportXml);
		help=(ImageView)barView.findViewById(R.id.help);
		save=(ImageView)barView.findViewById(R.id.save);
		setting=(ImageView)barView.findViewById(R.id.settings);
		gantt_icon_center =(ImageView)barView.findViewById(R.id.appiconImg);
		gantt_icon_left=(ImageView)barView.findViewById(R.id.appiconImg1);
		
	}

	public TextSwitcher getSwitch(){
		return tws;
	}
	
	public ImageView getAddNew(){
		return addNew;
	}
	public ImageView getExport(){
		return export;
	}
	public ImageView getHelp(){
		return help;
	}
	
	/**
	 * Hides the centred app icon and shows the left one; INVISIBLE still keeps the centred icon's
	 * space in the layout.
	 */
	public void set_leftVisible(){
		gantt_icon_center.setVisibility(View.INVISIBLE);
		gantt_icon_left.setVisibility(View.VISIBLE);
	}
	
	/**
	 * flag goes straight to setVisibility, so it should be View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setExportVisibility(int flag){
		export.setVisibility(flag);
	}
	
	public void setAddVisible(int value){
		addNew.setVisibility(value);
	}
	
	public void setTickerVisibility(int flag){
		planTicker.setVisibility(flag);
	}
	
	public void setTickerText(String title){
		planTicker.setText(title);
	}

}
