/*
 * A list adapter that shows one checkbox row per entry of the Columns string-array resource, all
 * starting unchecked. It keeps each row's checked state in a DataHolder so the state survives view
 * recycling. getView inflates a row once, caches its widgets in a ViewHolder stored as the view
 * tag, and rebinds the label and checkbox to the DataHolder at the given position. The checked
 * states can be read back through getItem.
 */
package org.i2e.ppp;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.TextView;

public class Column_select_Adapter implements ListAdapter{

	
	String[] colm_Selected;
	Context context_Ref;	
	boolean select_all_val=true;
	DataHolder[] dataholderArray;
	
	public Column_select_Adapter(Context context,String[] colm_Selected_) {
		
		colm_Selected=colm_Selected_;
		
		context_Ref=context;
		
		String[] project_fields = this.context_Ref.getResources().getStringArray(R.array.Columns);
		Log.d("length","len"+project_fields.length);
		// One holder per resource entry; getCount and getItem both index this array.
		dataholderArray=new DataHolder[project_fields.length];
		Log.d("length","len"+dataholderArray.length);
		
		for (int i = 0; i <project_fields.length; i++) {
			
			dataholderArray[i]=new DataHolder();
			dataholderArray[i].row_label=project_fields[i];
			dataholderArray[i].checked_value=false;
			
		}
	}

	@Override
	public int getCount() {
		return dataholderArray.length;
	}

	@Override
	public Object getItem(int position) {
		return dataholderArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view = convertview;
		final DataHolder dataholder_ref=(DataHolder)getItem(position);
		ViewHolder reuse_View;
		
		
		if(view==null){
			
			LayoutInflater inflater=(LayoutInflater)context_Ref.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the row layout's root layout parameters are not
			// applied.
			view=inflater.inflate(R.layout.column_selected_row, null);
			reuse_View=new ViewHolder();
			reuse_View.col_checkbox=(CheckBox) view.findViewById(R.id.col_sel_chkbox);
			reuse_View.col_text=(TextView) view.findViewById(R.id.col_sel_label);
			view.setTag(reuse_View);
			
			// The checkbox tag holds the row's DataHolder, so the listener updates the row currently shown
			reuse_View.col_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Reads the holder from the tag at event time instead of capturing
					// dataholder_ref, because this listener is attached only once, when the view
					// is created, and stays on it through reuse.
					DataHolder dataholder_ref_tosetchecked=(DataHolder)buttonView.getTag();
					dataholder_ref_tosetchecked.checked_value=buttonView.isChecked();
				}
			});
			
			
			
		}
		else{
			reuse_View=(ViewHolder)view.getTag();
			
		}
		
		// The tag must be set before setChecked: setChecked fires the listener when the state
		// changes, and the listener must then write into this row's holder, not the one the
		// recycled view showed before. The value it writes equals the holder's own value.
		reuse_View.col_checkbox.setTag(dataholder_ref);
		reuse_View.col_checkbox.setChecked(dataholder_ref.checked_value);
		reuse_View.col_text.setText(dataholder_ref.row_label);
		Log.d("LAbel", "lab"+ dataholder_ref.row_label);
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		
	}

	
	/**
	 * Per-row state: the label from the resource and whether its box is checked.
	 */
	static class DataHolder{
		String row_label;
		boolean checked_value=false; 
	}
	
	/**
	 * Cached widgets of one inflated row, stored as that row view's tag.
	 */
	static class ViewHolder{
		protected CheckBox col_checkbox;
		protected TextView col_text;
	}

}
