/*
 * Shows one of six dialog-style screens in a dimmed window, chosen by the "screen_show" extra: a
 * localized help page with support, feedback, rate and share actions; a welcome questionnaire; a
 * priority-support form; a one-question survey; an email consent screen; and an about screen. The
 * questionnaire builds its answers in shared string fields through dropdown popups (show_popup and
 * MySimpleArrayAdapter), which can chain from a top-level list into a child list or a free-text
 * box. Every form ends in sendMail, which appends device details and opens an email chooser. Flags
 * in the "ppp_preference" file record whether the welcome and priority prompts should appear
 * again, and whether the store page was opened.
 */
package org.i2e.ppp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import org.i2e.ppp.constants.ApplicationConstant;

/**
 * Popup listeners, adapter rows and form handlers all read and write the fields below, so a value
 * set by one popup is what a later popup or the final message sees.
 */
public class Help_Display extends Activity{
	
	Button support,feedback,rateApp,tellFriend, learnMore;
	Button survey_cancel, survey_submit;
	CheckBox i_acc;
	CheckBox sur_opt1,sur_opt2,sur_opt3,sur_opt4;
	CheckBox dntShowQuestion;
	ApplicationConstant constant;
	WebView webv;
	TextView txtVersion;
	TextView opt_select;
	TextView ans2;
	SharedPreferences prefs;
	SharedPreferences.Editor ed;
	PopupWindow optionpopup;
	String[] opt_Array;
	LayoutInflater inflater;
	/**
	 * Read from the "Purchase" extra, with false when absent; sendMail reports it as 1 or 0.
	 */
	Boolean purchaseProduct=false;
	String use_server="No";
	/**
	 * Tells show_popup and the adapter whether the list being shown is a top-level list, whose
	 * picks can open a second-level list. Callers set it before show_popup, and a pick clears it
	 * before opening a child list.
	 */
	Boolean show_child_popup=false;
	/**
	 * Text the option popup's dismiss listener writes onto the anchor; it is reset to "" after
	 * each dismiss.
	 */
	String extra_anstext="";
	/**
	 * Label of the last row picked on a first-level list; child answers and free-text answers are
	 * prefixed with it.
	 */
	String prevtext="";
	/**
	 * Text typed into a row's "other" box; show_popup clears it on every call, so the Back button
	 * can tell whether anything was typed for the current list.
	 */
	String extra_ext_text="";
	/**
	 * Label of the survey checkbox most recently checked; it stays null until one is checked.
	 */
	String checkText=null;
	/**
	 * Coded answers in the form "n.label", with child picks appended as ":n.label": answer1 comes
	 * from list 0 and its children, answer2 from list 1, answer3 from list 2, answer4 from lists 3
	 * and 7, and answer6 to answer8 from the company popup.
	 */
	String answer1="",answer2="",answer3="",answer4="",answer6="",answer7="",answer8="";
	Button cancel_Alert;
	TextView help_Text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before any setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Half dimming of whatever is behind, turned on by the flag on the next line.
		getWindow().getAttributes().dimAmount=0.5f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		
		prefs = this.getSharedPreferences("ppp_preference", Context.MODE_PRIVATE);
		ed = prefs.edit();
		// The launching intent must carry extras, because this Bundle is used without a check.
		// Missing keys give 0 and false, so an intent without "screen_show" shows the help screen.
		Bundle bund=getIntent().getExtras();
		purchaseProduct=bund.getBoolean("Purchase");
		int screen=bund.getInt("screen_show");
		Log.d("priority","upgrade"+screen);
		purchaseProduct=bund.getBoolean("Purchase");
		
			// Values 0 to 5 pick a layout and its setup method; any other value sets no content
			// view.
			if(screen==0)
			{
				setContentView(R.layout.help_alert_layout);
				help_screen();
			}
			
			else if(screen==1)
			{
				// The theme is set before setContentView so the layout is inflated with the dialog
				// style.
				setTheme(android.R.style.Theme_Holo_Light_Dialog);
				setContentView(R.layout.welcome_view);
				welcome_generator();
			}
			else if(screen==2)
			{
				setTheme(android.R.style.Theme_Holo_Light_Dialog);
				setContentView(R.layout.priority_view);
				// Marked true on display; the Done button later stores false, and cancel_alert
				// stores whatever the user chooses.
				ed.putBoolean("priority_show",true); 
				ed.commit();
				priority_generate();
				Log.d("priority_gen","upgrade_priority");
			}
			else if(screen==3)
			{
				setTheme(android.R.style.Theme_Holo_Light_Dialog);
				setContentView(R.layout.survey_view);
				survey_generate();
			}
			else if(screen==4)
			{
				setContentView(R.layout.email_instruction);
				email_instruct_generate();
			}
			else if(screen==5)
			{
				setContentView(R.layout.about_us);
				aboutUs();
			}
		
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	/**
	 * Opens a focusable popup, centred and as wide as the anchor, that asks for company name, size
	 * and location. The answers are copied into answer6 to answer8 only when the popup is
	 * dismissed. A name or location that is blank after trimming leaves the field unchanged, so
	 * callers clear the three fields before opening it.
	 */
	public void showpopupforqestion2(View anchor)
	{
		View contentView= Help_Display.this.getLayoutInflater().inflate(R.layout.surveywelcomeq2popupview, null);
		PopupWindow question2PopupWindow=new PopupWindow(Help_Display.this);
		question2PopupWindow.setContentView(contentView);
		final EditText companynameEditText=(EditText)contentView.findViewById(R.id.companynameeEdittext);
		final EditText companylocationEditText=(EditText)contentView.findViewById(R.id.companylocEditText);
		final Spinner companysizeSpinner=(Spinner)contentView.findViewById(R.id.companysizeSpinner);
		ArrayAdapter<CharSequence> dataAdapter = ArrayAdapter.createFromResource(this, R.array.companysize, android.R.layout.simple_spinner_item);
		//set the adapter for the spinner
		companysizeSpinner.setAdapter(dataAdapter);
		int wid_of_optionpopup=anchor.getWidth();
		question2PopupWindow.setWidth(wid_of_optionpopup);
		question2PopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touching outside the popup dismisses it, together
		// with setOutsideTouchable.
		question2PopupWindow.setBackgroundDrawable(new BitmapDrawable());
		question2PopupWindow.setOutsideTouchable(true);
		question2PopupWindow.setFocusable(true);
		question2PopupWindow.showAtLocation(anchor,Gravity.CENTER,0,0);
		question2PopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// The check trims the text, but the stored answer keeps the text as typed, spaces
				// included.
				if(!companynameEditText.getText().toString().trim().equalsIgnoreCase(""))
				{
					answer6=companynameEditText.getText().toString();
				}
				if(companysizeSpinner.getSelectedItem()!=null)
				{
					answer7=companysizeSpinner.getSelectedItem().toString();
				}
				if(!companylocationEditText.getText().toString().trim().equalsIgnoreCase(""))
				{
					answer8=companylocationEditText.getText().toString();
				}
				
			}
		});
	}
	
	/**
	 * Builds the dropdown for one list and anchors it under a TextView. cases picks the array: 0
	 * option_here, 1 kindofprojects, 2 industry_list, 3 planning_tool_list, 5 appstore_list, 6
	 * social_media_list, 7 Micosoft_list, 8 our_apps_list. Any other value leaves opt_Array as it
	 * was from the previous call. Row clicks, the Back button and dismissal each update the anchor
	 * and answer fields, and some of them reopen this method for a parent or child list.
	 */
	public void show_popup(final int cases,final TextView anchor)
	{
		extra_ext_text="";
		switch(cases)
		{
		case 0:
				opt_Array=getResources().getStringArray(R.array.option_here);
				break;
			
		case 1:
				opt_Array=getResources().getStringArray(R.array.kindofprojects);
				break;
		case 2:
				opt_Array=getResources().getStringArray(R.array.industry_list);
				break;
		case 3:
				opt_Array=getResources().getStringArray(R.array.planning_tool_list);
				break;
		case 5:
				opt_Array=getResources().getStringArray(R.array.appstore_list);
				break;
			
		case 6:
				opt_Array=getResources().getStringArray(R.array.social_media_list);
				break;
				
		case 7:
				opt_Array=getResources().getStringArray(R.array.Micosoft_list);
				break;
		case 8:
			    opt_Array=getResources().getStringArray(R.array.our_apps_list);
			    break;
		default:
		
				break;
					
		}
		

	// The adapter receives cases and the anchor, so its row listeners know which answer field to
	// write and which view to relabel.
	final MySimpleArrayAdapter optArray = new MySimpleArrayAdapter(this, opt_Array, cases, anchor);
		
		LayoutInflater inflaterlay=	 (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contview=inflaterlay.inflate(R.layout.option_list, null);
		// The optionpopup field is replaced on every call; the adapter's listeners dismiss and
		// reuse whatever popup the field holds at click time.
		optionpopup=new PopupWindow(Help_Display.this);
		optionpopup.setContentView(contview);
		
		int wid_of_optionpopup=anchor.getWidth();
		optionpopup.setWidth(wid_of_optionpopup);
		optionpopup.setHeight(LayoutParams.WRAP_CONTENT);
		optionpopup.setBackgroundDrawable(new BitmapDrawable());
		optionpopup.setOutsideTouchable(true);
		optionpopup.setFocusable(true);
		Button back=(Button)optionpopup.getContentView().findViewById(R.id.extra_back);
		LinearLayout extra_back_parent=(LinearLayout)optionpopup.getContentView().findViewById(R.id.extra_back_linear);
		// The Back row is hidden for top-level lists and for lists 1 and 2, so it shows only on
		// second-level lists.
		if(show_child_popup || cases==2 || cases==1)
		{
			extra_back_parent.setVisibility(View.GONE);
		}
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				optionpopup.dismiss();
				// Back keeps any typed "other" text on the anchor. Without it, the parent list 0 or 3
				// opens again.
				if(!extra_ext_text.equalsIgnoreCase(""))
				{
					anchor.setText(prevtext+":"+extra_ext_text);
				}
				else if(cases==5 || cases==6 || cases==8)
				{
					// The flag is set to true before reopening, so the parent list behaves as a
					// top-level list again.
					show_child_popup=true;
					show_popup(0,anchor);
				}
				else if(cases==7)
				{
					show_child_popup=true;
					show_popup(3, anchor);
				}
				
			}
		});
		
		// Any dismiss, including those the row clicks trigger, overwrites the anchor with
		// extra_anstext. That is why the row handlers call setText only after dismissing. For
		// example, a plain pick leaves extra_anstext as "", the anchor is blanked, and the handler
		// then writes the label.
		optionpopup.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				Log.d("popupDismiss","dismiss");
				anchor.setText(extra_anstext);
				extra_anstext="";
			}
		});
		
		ListView lst=(ListView)optionpopup.getContentView().findViewById(R.id.option_list);
		
		lst.setAdapter(optArray);
		optionpopup.showAsDropDown(anchor,0,0);
	}
	/**
	 * Builds rows for show_popup. Each row's listeners write straight into the activity's answer
	 * fields and call back into show_popup, so the adapter is only valid inside this activity.
	 */
	public class MySimpleArrayAdapter extends ArrayAdapter<String> {
		  private final Context context;
		  private final String[] values;
		  int cases;
		  TextView setTextview;

		  public MySimpleArrayAdapter(Context context, String[] values,int cases,TextView anchor) {
		    super(context, R.layout.option_list, values);
		    this.context = context;
		    this.values = values;
		    this.cases=cases;
		    this.setTextview=anchor;
		  }

		  @Override
		  public View getView(final int position, View convertView, ViewGroup parent) {
		    inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // A fresh row is inflated on every call and convertView is not reused, so each row
		    // gets its own listeners bound to its position.
		    View rowView = inflater.inflate(R.layout.opt_simplerow, null);
		    TextView textView = (TextView) rowView.findViewById(R.id.opt_textv);
		    final EditText other_info=(EditText) rowView.findViewById(R.id.other_edit);
		    textView.setText(values[position]);
		    // The "other" box appears only on the last row of lists 2, 5, 6 and 7, and only when
		    // the list is not shown as top-level.
		    if(show_child_popup==false && (cases==7 || cases==2 || cases==6 || cases==5))
		    {
		    	if(position==(values.length)-1){
		    		other_info.setVisibility(View.VISIBLE);
		    	}
		    }
		    
		    // Focus changes fire on both gain and loss, so the answer is rewritten with the
		    // current text each time. For example, typing "Retail" into list 2 with 10 entries
		    // sets answer3 to "9.Retail", and extra_anstext to the last label plus ":Retail".
		    other_info.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					extra_ext_text=other_info.getText().toString();
					if(cases==2 || cases==7 || cases==6 || cases==5)
					{
						extra_anstext=values[values.length-1]+":"+extra_ext_text;
						if(cases==2)
						{
							answer3=(values.length-1)+"."+extra_ext_text;
						}
						else if(cases==7)
						{
							// List 7 numbers the typed entry with values.length, list 6 with
							// values.length-2 and list 5 with values.length. With 5 entries and a
							// parent pick "X", answer4 becomes "1.X:5.typed".
							answer4="1."+prevtext+":"+(values.length)+"."+extra_ext_text;
						}
						else if(cases==6)
						{
							answer1="4."+prevtext+":"+(values.length-2)+"."+extra_ext_text;
						}
						else if(cases==5)
						{
							answer1="3."+prevtext+":"+(values.length)+"."+extra_ext_text;
	
						}
					}
					Log.d("Other_Text","extra_Txt"+extra_anstext+"ans4-"+answer1);
				}
			});
		    
		    
		    textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// the last entry of the top-level list does nothing
					if(show_child_popup || cases!=0 || position != values.length-1)
					{
						
						// First-level pick: the row label becomes prevtext, and the matching
						// answer restarts as "position+1.label". For example, the third row of
						// list 0 gives answer1 "3." followed by its label, which drops any earlier
						// child parts.
						if(show_child_popup  || cases==2 || cases == 1 || (cases==0 && position==2))
						{
							prevtext=values[position];
							if(cases==0){
								answer1=(position+1)+"."+prevtext;
							}
							else if(cases==1)
							{
								answer2=(position+1)+"."+prevtext;
							}
							else if(cases==2)
							{
								answer3=(position+1)+"."+prevtext;
							}
							else if(cases==3)
							{
								answer4=(position+1)+"."+prevtext;
							}
						}
						else
						{
							// Second-level pick: ":n.label" is appended to the parent's answer.
							// List 8 shifts the number by 3, so its first row is 4. List 6 moves
							// rows 4 and 5 up to 5 and 6, so its fourth row is written as 5.
							int pos_to_prt = position+1;
							extra_anstext=prevtext+":"+values[position];
							if(cases==8){
								pos_to_prt=pos_to_prt+3;
								answer1=answer1+":"+pos_to_prt+"."+values[position];
							}
							else if(cases==6){
								if(pos_to_prt==4 || pos_to_prt==5){
									pos_to_prt +=1;
								}
								answer1=answer1+":"+pos_to_prt+"."+values[position];
							}
							else if(cases==5){
								answer1=answer1+":"+pos_to_prt+"."+values[position];
							}
							else if(cases==7){
								answer4=answer4+":"+pos_to_prt+"."+values[position];
							}
							
						}
					
					// The dismiss listener runs here, so every setText below overrides what it
					// wrote.
					optionpopup.dismiss();
					// Row 6 of list 0 ends the question with just its label; no child list or text
					// box follows.
					if(cases==0 && position ==6)
					{
						setTextview.setText(getResources().getStringArray(R.array.option_here)[position]);
					}
					else
					{
						
					  // Follow-on lists are chosen by prevtext only while the list is top-level.
					  // option_here rows 7, 2 and 3 open lists 8, 5 and 6; planning_tool_list row
					  // 0 opens list 7, and row 1 ends the question. The flag is cleared first, so
					  // the child opens as a second-level list.
					  if(prevtext.equalsIgnoreCase(getResources().getStringArray(R.array.option_here)[7]) && show_child_popup==true)
					  {
						  show_child_popup=false;
						  show_popup(8,setTextview);
					  }
					  else if(prevtext.equalsIgnoreCase(getResources().getStringArray(R.array.option_here)[2]) && show_child_popup==true)
					  {
						  show_child_popup=false;
						  show_popup(5,setTextview);
						  // This runs after show_popup, so the new popup is open and the label is
						  // not overwritten until that popup is dismissed.
						  setTextview.setText(getResources().getStringArray(R.array.option_here)[2]+" : "+values[position]);
					  }
					  else if(prevtext.equalsIgnoreCase(getResources().getStringArray(R.array.option_here)[3]) && show_child_popup==true)
					  {
						  show_child_popup=false;
						  show_popup(6,setTextview);
						  setTextview.setText(getResources().getStringArray(R.array.option_here)[3]+" : "+values[position]);
					  }
					  else if(prevtext.equalsIgnoreCase(getResources().getStringArray(R.array.planning_tool_list)[0]) && show_child_popup==true)
					  {
						  show_child_popup=false;
						  show_popup(7, setTextview);
						  setTextview.setText(getResources().getStringArray(R.array.planning_tool_list)[0]+" : "+values[position]);
					  }
					  else if(prevtext.equalsIgnoreCase(getResources().getStringArray(R.array.planning_tool_list)[1]) && show_child_popup==true)
					  {
						  show_child_popup=false;
						  setTextview.setText(getResources().getStringArray(R.array.planning_tool_list)[1]);
					  }
					  
						else if(cases==2 || cases ==1)
						{
							setTextview.setText(values[position]);
						}
					else
					{	
						// Remaining top-level picks reuse the same popup for a free-text box. The
						// hint is chosen by matching prevtext against known rows, and a row with
						// no match gets no hint.
						if(show_child_popup)
						{
						LayoutInflater inflar=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);	
						View extra_ans=inflar.inflate(R.layout.extra_anslayout, null);
						// The dismissed optionpopup object gets new content and is shown again, so
						// the Back handler below still reaches it through the field.
						optionpopup.setContentView(extra_ans);
						ImageView back=(ImageView)optionpopup.getContentView().findViewById(R.id.extra_back);
						
						final EditText edText=(EditText)optionpopup.getContentView().findViewById(R.id.extra_edit);
						
						
						
						if(prevtext.equalsIgnoreCase(getResources().getStringArray(R.array.option_here)[0]))
						{
							edText.setHint(getResources().getString(R.string.search_hint));
						}
						else if(prevtext.equalsIgnoreCase(getResources().getStringArray(R.array.option_here)[1]))
						{
							edText.setHint(getResources().getString(R.string.ads_hint));
						}
						else if(prevtext.equalsIgnoreCase(getResources().getStringArray(R.array.option_here)[8]))
						{
							edText.setHint(getResources().getString(R.string.other_hint));
						}
						else if(prevtext.equalsIgnoreCase(getResources().getStringArray(R.array.planning_tool_list)[2]))
						{
							edText.setHint(getResources().getString(R.string.calender_hint));
						}
						else if(prevtext.equalsIgnoreCase(getResources().getStringArray(R.array.planning_tool_list)[3]))
						{
							edText.setHint(getResources().getString(R.string.Todo_hint));
						}
						
						else if(prevtext.equalsIgnoreCase(getResources().getStringArray(R.array.option_here)[5]))
						{
							edText.setHint(getResources().getString(R.string.app_review_site_hint));
						}
						
						
						optionpopup.showAsDropDown(setTextview);
						back.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// An empty box reopens the parent list, 0 or 3. Typed text is
								// written to the anchor as "prevtext:text" and appended as
								// ":1.text". For example, answer1 "1.label" becomes
								// "1.label:1.typed".
								optionpopup.dismiss();
									
								if(edText.getText().toString().equalsIgnoreCase("")){
									if(cases==0)
									{
										show_popup(0,setTextview);
									}
									else{
										
										show_popup(3, setTextview);
									}
									optionpopup.setFocusable(true);
										
								}else{
									setTextview.setText(prevtext+":"+edText.getText());
									if(cases==0){
										answer1=answer1+":1."+edText.getText();
									}else if(cases==1){
										answer2=answer2+":1."+edText.getText();
									}else if(cases==2){
										answer3=answer3+":1."+edText.getText();
									}else if(cases==3){
										answer4=answer4+":1."+edText.getText();
									}
									
								
								}
								
							}
						});
						}	
					}
					// The second row of list 1 also opens the company popup, after clearing
					// answer6 to answer8 so values from an earlier run are not reported.
					if(cases==1 && position==1){
						answer6="";
						answer7="";
						answer8="";
						showpopupforqestion2(setTextview);
					}
					}
				}
				}
						
			});
		    return rowView;
		    
		  }
		  
		}
	
	/**
	 * Converts density-independent pixels to pixels and truncates toward zero; 10 dp at density
	 * 2.0 gives 20, and at 1.5 gives 15.
	 */
	private int dpx(int i)
	{
		 Resources r = getResources();
		    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, r.getDisplayMetrics());
		    return (int)px;
	}
	
	/**
	 * Shows a dialog with a title, a message and a single OK button that only closes it.
	 */
	public void show_alets(String titles, String msg)
	{
		AlertDialog.Builder build=new AlertDialog.Builder(this);
		build.setTitle(titles);
		build.setMessage(msg);
		build.setPositiveButton(getResources().getString(R.string.ok_str),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = build.create();
		alert.show();
	}
	
	/**
	 * Appends a footer to the body and sends it through a chooser. The footer holds the version
	 * name, or "NotFound" when lookup fails, the purchase flag as 1 or 0, the OS release,
	 * manufacturer and model, the network country in upper case, and the language code. For
	 * example, it might end with "UT: 0 ... CC: US LN: en.".
	 */
	public void sendMail(String to, String sub, String Msg)
	{
		Log.d("mail_Send","sending_Mail");
		String s=Msg;
		int purch=0;
		if(purchaseProduct)
		{
			purch=1;
		}
		String versionname = "NotFound";
		try {
			 PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0); 
			 versionname = pinfo.versionName; 
		 } 
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// This is an empty string when no network is registered, so the footer then reads "CC: ".
		String cn = manager.getNetworkCountryIso();
		cn = cn.toUpperCase();
		s=s+"\n\nPlanning Pro(Android Phone) V"+versionname+" UT: "+purch+" Android Version "+Build.VERSION.RELEASE+" DT: Android "+Build.MANUFACTURER+" "+Build.MODEL+" CC: "+cn+" LN: "+ Locale.getDefault().getLanguage()+".";
	        Intent i2 = new Intent(Intent.ACTION_SEND);
	        i2.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
	        i2.putExtra(Intent.EXTRA_SUBJECT, sub);
	        i2.putExtra(Intent.EXTRA_TEXT, s);
	        // The message/rfc822 type steers the chooser toward email apps; the chooser title is
	        // fixed text.
	        i2.setType("message/rfc822");
	        startActivity(Intent.createChooser(i2, "Email:"));
	}
	
	/**
	 * The send button starts disabled and follows the consent checkbox. Sending uses an empty
	 * body, so the mail carries only the footer.
	 */
	public void email_instruct_generate()
	{
		final CheckBox accept_cb=(CheckBox)findViewById(R.id.email_accept);
		final Button send_project=(Button) findViewById(R.id.send_project);
		send_project.setEnabled(false);
		accept_cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					send_project.setEnabled(true);
				}
				else
				{
					send_project.setEnabled(false);
				}
			}
		});
		send_project.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		     sendMail("support@company.example",getApplicationContext().getResources().getString(R.string.mailRequest),"");
		}
		});
		
	}
	/**
	 * Binds the help buttons and loads the help page from assets. The page is chosen by the
	 * language code: nine languages have their own page, and any other language falls back to
	 * help.html. The version label and the feedback subject use a version string written into the
	 * code, not the package's versionName.
	 */
	public void help_screen()
	{
		
		support=(Button)findViewById(R.id.support_alert);
		feedback=(Button)findViewById(R.id.feedback_alert);
		rateApp=(Button)findViewById(R.id.rateapp_alert);
		tellFriend=(Button)findViewById(R.id.tellfriend_alert);
		txtVersion=(TextView)findViewById(R.id.textView1);
	    webv = (WebView)findViewById(R.id.alert_webView);
	    webv.clearHistory();
	    txtVersion.setText("V. "+"1.5.6");
	    String url="file:///android_asset/help.html";
	    Locale locale = Locale.getDefault();
	    if(locale.getLanguage().equalsIgnoreCase("zh")) {
	    	url="file:///android_asset/help_zh.html";
	   } else 
		   if(locale.getLanguage().equalsIgnoreCase("pt")){
	    	url="file:///android_asset/help_pt.html";
	    } else if(locale.getLanguage().equalsIgnoreCase("ru")){
	    	url="file:///android_asset/help_ru.html";
	    } else if(locale.getLanguage().equalsIgnoreCase("nl")){
	    	url="file:///android_asset/help_nl.html";
	    } else if(locale.getLanguage().equalsIgnoreCase("it")){
	    	url="file:///android_asset/help_it.html";
	    } else if(locale.getLanguage().equalsIgnoreCase("fr")){
	    	url="file:///android_asset/help_fr.html";
	    } else if(locale.getLanguage().equalsIgnoreCase("ja")){
	    	url="file:///android_asset/help_ja.html";
	    } else if(locale.getLanguage().equalsIgnoreCase("de")){
	    	url="file:///android_asset/help_de.html";
	    } else if(locale.getLanguage().equalsIgnoreCase("es")){
	    	url="file:///android_asset/help_es.html";
	    }
	    Intent extracturl=getIntent();
	    Bundle extrabundle=extracturl.getExtras();
	    // When the "manualimport" extra is true, the page opens at its manualImport fragment.
	    if(extrabundle.getBoolean("manualimport",false)){
	    	url=url+"#manualImport";
	    	webv.loadUrl(url);
	    }else{
	    	  webv.loadUrl(url);
	    }
	    
	    support.setOnClickListener(new OnClickListener() {
	    		
					
					public void onClick(View v) {
						  Log.d("support","Click");
						  Uri uri = Uri.parse("http://www.product.example/?utm_source=inapp_gpdroid_help_extender#Support");
						  Intent goToSupport = new Intent(Intent.ACTION_VIEW, uri);
						  try {
						      startActivity(goToSupport);
						  } catch (Exception e) {
						      e.printStackTrace();
						      Toast.makeText(getBaseContext(), getApplicationContext().getResources().getString(R.string.launchMarketErr),Toast.LENGTH_LONG).show();
						  }
						
					}
				});
	    
	    feedback.setOnClickListener(new OnClickListener() {
	    					
				
				public void onClick(View v) {
					// The body begins with five blank lines followed by the two feedback prompt
					// strings, and sendMail adds the footer.
					String s="\n\n\n\n\n"+getResources().getString(R.string.feedback_msg1)+"\n";
	    			s=s+getResources().getString(R.string.feedback_msg2)+"\n";
					String to="feedback@company.example";
					String sub=" Planning Pro V 1.5.6:Feedback";
					sendMail(to,sub,s);
				}
			});
	    
	    rateApp.setOnClickListener(new OnClickListener() {
	    					
				
				public void onClick(View v) {
					  Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
					  Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					  try {
					      startActivity(goToMarket);
					      // The rate_app flag is written only when startActivity did not throw, so
					      // a failed launch leaves it unset.
					      ed.putBoolean("rate_app", true);
					      ed.commit();
					  } catch (Exception e) {
					      Toast.makeText(getBaseContext(),getApplicationContext().getResources().getString(R.string.launchMarketErr),Toast.LENGTH_LONG).show();
					  }
					
				}
			});
	    
	    tellFriend.setOnClickListener(new OnClickListener() {
					
				
				public void onClick(View v) {
					String s = "market://details?id=" + getApplicationContext().getPackageName();
					String s1="<p>"+getResources().getString(R.string.tellfrnd_msg)+"<p>http://play.google.com/store/apps/details?id=org.i2e.ppp&utm_medium=referral&utm_source=email&utm_campaign=iashare";
					
					Intent tellfrnd_inte=new Intent(Intent.ACTION_SEND);
					tellfrnd_inte.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.tell_frnd_sub));
					// EXTRA_TITLE gets the raw HTML string, while EXTRA_TEXT gets the same content
					// converted by Html.fromHtml into styled text.
					tellfrnd_inte.putExtra(Intent.EXTRA_TITLE,s1);
					tellfrnd_inte.putExtra(Intent.EXTRA_TEXT,Html.fromHtml("<html><body>"+s1+"</body></html>"));
					tellfrnd_inte.setType("message/rfc822");
					startActivity(Intent.createChooser(tellfrnd_inte, "Email:"));
				}
			});
	
	}
	/**
	 * Binds the learn-more button to open a web page. There is no catch around the launch, so a
	 * device with no browser would throw here.
	 */
	public void aboutUs()
	{
		learnMore=(Button)findViewById(R.id.learn);
		learnMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Uri uri = Uri.parse("http://www.company.example/?utc=abu");
		              Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		              startActivity(intent);
				
			}
		});
	}
	/**
	 * The four options behave as a single-choice group, and checkText records the label of the one
	 * last checked. Submit checks for a selected option first, then for consent, and shows an
	 * alert for whichever is missing. On success it mails the question, the answer and the
	 * comment, then finishes.
	 */
	public void survey_generate()
	{
		survey_cancel=(Button)findViewById(R.id.cancel_survey);
		survey_submit=(Button)findViewById(R.id.sur_submit);
		sur_opt1=(CheckBox)findViewById(R.id.sur_opt1);
		sur_opt2=(CheckBox)findViewById(R.id.sur_opt2);
		sur_opt3=(CheckBox)findViewById(R.id.sur_opt3);
		sur_opt4=(CheckBox)findViewById(R.id.sur_opt4);
		i_acc=(CheckBox)findViewById(R.id.sur_accept);
		final EditText comment_ed=(EditText) findViewById(R.id.survey_comment);
		
		sur_opt1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Unchecking the others fires their listeners with isChecked false, and those
					// do nothing, so checkText keeps this box's label.
					sur_opt2.setChecked(false);
					sur_opt3.setChecked(false);
					sur_opt4.setChecked(false);
					checkText=(String)buttonView.getText();
				}
			}
		});
		
		sur_opt2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					sur_opt1.setChecked(false);
					sur_opt3.setChecked(false);
					sur_opt4.setChecked(false);
					checkText=(String)buttonView.getText();
				}
				
			}
		});
		
		sur_opt3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					sur_opt1.setChecked(false);
					sur_opt2.setChecked(false);
					sur_opt4.setChecked(false);
					checkText=(String)buttonView.getText();
				}
				
			}
		});
		
		sur_opt4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					sur_opt2.setChecked(false);
					sur_opt1.setChecked(false);
					sur_opt3.setChecked(false);
					checkText=(String)buttonView.getText();
				}
			}
		});
		
		survey_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		survey_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(sur_opt1.isChecked() || sur_opt2.isChecked() || sur_opt3.isChecked() || sur_opt4.isChecked())
				{
					if(i_acc.isChecked()==true){
						String to="apps@mail.example";
						String sub=getApplicationContext().getResources().getString(R.string.pppSurveyResponse);
						String msg=getApplicationContext().getResources().getString(R.string.Q);
						msg=msg+getResources().getString(R.string.survey_question)+"\n";
						msg=msg+"A. "+checkText+"\n";
						msg=msg+"#Comments:\n";
						msg=msg+comment_ed.getText()+" /*";
						
						sendMail(to,sub,msg);
						finish();
					}
					
					else
					{
						show_alets(getResources().getString(R.string.select_option),getResources().getString(R.string.select_accept));
					}
				}
				else{
					show_alets(getResources().getString(R.string.select_option),getResources().getString(R.string.select_opt1));
				}
				
			}
		});
		
	}
	/**
	 * Cancel stores welcome_screen false only when the don't-show box is ticked. Next swaps in the
	 * questionnaire layout within this same activity.
	 */
	public void welcome_generator()
	{
		Button welcome_cancel=(Button)findViewById(R.id.cancel_welcome);
		Button welcome_next=(Button)findViewById(R.id.next_welcome);
		dntShowQuestion=(CheckBox)findViewById(R.id.dntShowCheckbox);
		welcome_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dntShowQuestion.isChecked())
				{
				ed.putBoolean("welcome_screen", false);
				ed.commit();
				}
				finish();
			}
		});
		welcome_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After this call, findViewById resolves views in the new layout, so
				// welcome_que_ans must run after it.
				setContentView(R.layout.question_answer);
				welcome_que_ans();
			}
		});
	}
	
	/**
	 * Two answer fields open dropdowns that fill answer1, answer2 and answer6 to answer8. Next
	 * requires consent, then builds the message from the answers that are present. The questions
	 * are numbered 1, 5, 6, 7 and 8.
	 */
	public void welcome_que_ans(){
		opt_select=(TextView)findViewById(R.id.ans1);
		ans2=(TextView)findViewById(R.id.ans2);
		Button next_ans=(Button)findViewById(R.id.next_ans);
		Button cancel_ans=(Button)findViewById(R.id.cancel_ans);
		final CheckBox iAccept=(CheckBox)findViewById(R.id.accept_ans);
		
		next_ans.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!iAccept.isChecked())
				{
					show_alets(getResources().getString(R.string.select_option),getResources().getString(R.string.select_accept));
				}
				else
				{
					
				// msg stays null when nothing was answered, which is what triggers the alert
				// below.
				String msg=null;
				if(!String.valueOf(opt_select.getText()).equalsIgnoreCase(""))
				{
					msg="Q1."+getResources().getString(R.string.question_1)+"\n";
					msg=msg+"A1.#"+answer1+".\n\n";
				}
				if(!String.valueOf(ans2.getText()).equalsIgnoreCase(""))
				{
					// The null check avoids string concatenation turning a null msg into the text
					// "null".
					msg=(msg==null?"":msg)+"Q5."+getResources().getString(R.string.question_5)+"\n";
					msg=msg+"A5.#"+answer2+".\n\n";
				}
				if(!answer6.equalsIgnoreCase(""))
				{
					msg=(msg==null?"":msg)+"Q6."+getResources().getString(R.string.question_6)+"\n";
					msg=msg+"A6.#"+answer6+".\n\n";
				}
				if(!answer7.equalsIgnoreCase(""))
				{
					msg=(msg==null?"":msg)+"Q7."+getResources().getString(R.string.question_7)+"\n";
					msg=msg+"A7.#"+answer7+".\n\n";
				}
				if(!answer8.equalsIgnoreCase(""))
				{
					msg=(msg==null?"":msg)+"Q8."+getResources().getString(R.string.question_8)+"\n";
					msg=msg+"A8.#"+answer8+".\n\n";
				}
				
					String to="apps@mail.example";
					String sub="Planning Pro(Android Phone) Launch Survey";
					
					// welcome_screen is stored as false before the empty check, so an alert for no
					// answers still counts as having shown the welcome.
					ed.putBoolean("welcome_screen", false);
					ed.commit();
					if(msg==null)
					{
						show_alets(getResources().getString(R.string.select_option),getResources().getString(R.string.select_opt1));
					}
					else
					{
						sendMail(to,sub,msg);
						finish();
					}
				
				}
			}
			});
		
		cancel_ans.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel_alert("welcome_screen");
				
			}
		});
		opt_select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// List 0 is opened as a top-level list. The resets run after show_popup, while the
				// popup is open, so they happen before any row is picked.
				show_child_popup=true;
				show_popup(0,opt_select);
				extra_anstext="";
				answer1="";
			}
		});
		ans2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// List 1 is opened as a first-level list, and its answer plus the company answers
				// are cleared so a new pick starts fresh.
				show_child_popup=false;
				show_popup(1,ans2);
				extra_anstext="";
				answer2="";
				answer6="";
				answer7="";
				answer8="";
			}
		});
	}
	
	/**
	 * The industry field opens list 2, and its pick writes the label into that field. Done
	 * requires name, company and industry, with phone optional, plus consent. It then mails the
	 * form, stores priority_show false and finishes.
	 */
	public void priority_generate()
	{
		final EditText priority_industry=(EditText)findViewById(R.id.priority_industry_ed);
		final EditText priority_name=(EditText)findViewById(R.id.priority_name_ed);
		final EditText priority_company=(EditText)findViewById(R.id.priority_company_ed);
		final EditText priority_phone=(EditText)findViewById(R.id.priority_phone_ed);
		final CheckBox accept_checkbox=(CheckBox)findViewById(R.id.accept_priority);
		
		Button done_priority=(Button)findViewById(R.id.done_priority);
		Button cancel_priority=(Button)findViewById(R.id.cancel_priority);
		
		priority_industry.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				show_child_popup=false;
				show_popup(2,priority_industry);
				
			}
		});
		
		done_priority.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// There is no trim, so a field holding only spaces counts as filled.
				if(String.valueOf(priority_company.getText()).isEmpty() || String.valueOf(priority_name.getText()).isEmpty() || String.valueOf(priority_industry.getText()).isEmpty() )
				{
					show_alets(getResources().getString(R.string.fill_fields_tiltle),getResources().getString(R.string.fill_fields_msg));
				}
				else{
					if(accept_checkbox.isChecked()==false){
						show_alets(getResources().getString(R.string.select_option),getResources().getString(R.string.select_accept));
					}
					else
					{
					String to="apps@mail.example";
					String sub="Planning Pro Priority Support Request";
					String msg="Name:"+priority_name.getText()+"\n\n";
					msg=msg+"Industry:"+priority_industry.getText()+"\n\n";
					msg=msg+"Company:"+priority_company.getText()+"\n\n";
					msg=msg+"Phone:"+priority_phone.getText()+"\n\n";
					
					sendMail(to,sub,msg);
					ed.putBoolean("priority_show", false);
					ed.commit();
					
					finish();
					}
				}
				
			}
		});
		cancel_priority.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel_alert("priority_show");
				
			}
		});
	}
	
	/**
	 * Asks whether to show the prompt again. "Don't ask" stores false under prefkey, "remind
	 * later" stores true, and both close the activity. Dismissing the dialog any other way writes
	 * nothing and leaves the screen open.
	 */
	public void cancel_alert(final String prefkey)
	{
		AlertDialog.Builder build=new AlertDialog.Builder(this);
		
		build.setPositiveButton(getResources().getString(R.string.dont_ask),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ed.putBoolean(prefkey, false);
				ed.commit();
				finish();
			}
		});
		
		build.setNegativeButton(getResources().getString(R.string.Remind_later),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ed.putBoolean(prefkey, true);
				ed.commit();
				finish();
			}
		});
		AlertDialog alert = build.create();
		alert.show();
	}
	
	
	
}
