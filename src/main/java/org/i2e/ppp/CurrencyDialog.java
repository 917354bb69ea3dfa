/*
 * Shows the names from the currency string array as a single-choice list, checking the one that
 * equals currencySelected, ignoring case. Tapping a row or its radio button logs an analytics
 * event and makes that currency the selection. It then rebuilds the list and passes the name to
 * the owning ProjectDetails through updateCurrency.
 */
package org.i2e.ppp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class CurrencyDialog extends Dialog {
	ProjectDetails projectDetailRef;
	ListView currencyList;
	ResourceAdapter resourceAdapter;
	ArrayList<Model> listOfCurr = new ArrayList<Model>();
	String currencySelected;
	public CurrencyDialog(Context context) {
		super(context);
		// The context must be the ProjectDetails activity, or this cast fails.
		projectDetailRef = (ProjectDetails) context;
	}
	public CurrencyDialog(Context context,String currencySelected) {
		super(context);
		projectDetailRef = (ProjectDetails) context;
		this.currencySelected = currencySelected;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.action_bar_setting_dialog);

		currencyList = (ListView) findViewById(R.id.currencyList);
		
		
		refreshCurrencies();
	}
	/**
	 * Rebuilds the models inside the same listOfCurr that the adapter holds, so
	 * notifyDataSetChanged on later calls shows the new choice. The adapter is created only on the
	 * first call, which onCreate makes after finding the list view.
	 */
	public void refreshCurrencies()
	{
		listOfCurr.clear();
		String strArray[] = projectDetailRef.getResources().getStringArray(R.array.currency);
		for (int i = 0; i < strArray.length; i++) {
		Model m=new Model();
			m.name=strArray[i];
			if(strArray[i].equalsIgnoreCase(currencySelected))
				m.selected= true;
			else
				m.selected=false;
			listOfCurr.add(m);
   
		}

		if (resourceAdapter == null) {
			resourceAdapter = new ResourceAdapter(projectDetailRef, R.layout.currency_list_item, listOfCurr);
			currencyList.setAdapter(resourceAdapter);

		} else {
			resourceAdapter.notifyDataSetChanged();
		}
		
	}
	class ResourceAdapter extends ArrayAdapter {
		int layoutResourceId;
		ArrayList allResourceAssignment;
		TextView txtResName;
		RadioButton radioButton;
		boolean[] checkBoxState;

		public ResourceAdapter(Context context,int resource, ArrayList allResourceAssignment) {
			super(context, resource, allResourceAssignment);
			layoutResourceId = resource;
			this.allResourceAssignment = allResourceAssignment;
			checkBoxState = new boolean[allResourceAssignment.size()];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) { 
				LayoutInflater inflater = LayoutInflater.from(getContext());
				row = inflater.inflate(layoutResourceId, parent, false);
			}
			txtResName = (TextView) row.findViewById(R.id.curText);
			radioButton = (RadioButton) row.findViewById(R.id.curRadio);
			if (allResourceAssignment.size() > 0) {
			
				final Model model = (Model) allResourceAssignment.get(position);
				String name = model.name;
				txtResName.setText(name);

				radioButton.setTag(Integer.valueOf(position));
				radioButton.setChecked(model.selected);

				radioButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						projectDetailRef.GaTracker.send(new HitBuilders.EventBuilder()
	                    .setCategory("Button Click")
	                    .setAction("Currency Change")
	                    .setLabel("Currency changed to "+model.name)
	                    .build());
						 // Setting the selection before refreshCurrencies marks the tapped
						 // currency and clears the previously checked one.
						 currencySelected = model.name;
						 refreshCurrencies();
						 projectDetailRef.updateCurrency(model.name);
						
					}
				});

				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						projectDetailRef.GaTracker.send(new HitBuilders.EventBuilder()
	                    .setCategory("Button Click")
	                    .setAction("Currency Change")
	                    .setLabel("Currency changed to "+model.name)
	                    .build());
						currencySelected = model.name;
						refreshCurrencies();
						projectDetailRef.updateCurrency(model.name);
					}
				});
			}

			return row;
		}

	}
	/**
	 * Row state for one currency: its display name and whether it is the current choice.
	 */
	class Model
	{
		String name;
		boolean selected;
		
	}
	static class ResourceHolder {
		TextView txtResName;
	}

}
