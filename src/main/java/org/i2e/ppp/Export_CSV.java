/*
 * Builds a comma-separated export of the tasks held by the ProjectDetails activity, writes it to a
 * folder on external storage and hands the written file back to that activity. The constructor
 * casts the given context to ProjectDetails, and every later step reads that activity's task
 * dictionary, resource assignments, currency and progress dialog. CreateCSV starts sendMail, which
 * runs an AsyncTask. Its onPreExecute shows a dialog stored on the activity, doInBackground builds
 * a header plus one row per task and writes the file, and onPostExecute dismisses the dialog and
 * passes the file on only if writing succeeded. Stored timestamps are reformatted by
 * return_date_with_format.
 */
package org.i2e.ppp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class Export_CSV
{ 
	/**
	 * Context is kept both as a plain Context, for resources and the dialog, and as the cast
	 * activity, for project data.
	 */
	Context contextRef;
	ProjectDetails project_details_ref;
	/**
	 * Only the size of this list is used, in a log line; the rows come from
	 * projectDetail.projectDetailsDic.
	 */
	ArrayList projectDetails_ArrayList;
	 /**
	  * Output date pattern: short day name, day, short month name and four-digit year, always with
	  * English names whatever the device locale.
	  */
	 SimpleDateFormat dateFormatWithDayName=  new SimpleDateFormat("EEE dd MMM yyyy",Locale.ENGLISH); 
	 /**
	  * Parses stored timestamps such as yyyy-MM-dd'T'HH:mm:ss, using the default locale and time
	  * zone.
	  */
	 SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
	//constructor; the given context must be a ProjectDetails.
	public Export_CSV(Context context_ref_)
	{
		contextRef = context_ref_;
		
		// Throws ClassCastException if the context is not a ProjectDetails, so the export can only
		// be built from that activity.
		project_details_ref=((ProjectDetails)context_ref_);
		projectDetails_ArrayList = project_details_ref.projectDetails;
	}//end consturctor
	
	/**
	 * Returns at once; the file is produced asynchronously and delivered through Send_Export_File.
	 */
	public void CreateCSV() 
	{
		sendMail();

	}
	
	public void showLog(String message) 
	{
		Log.d("CSV",message);
	}
	
	public void sendMail() 
	{

		// The Integer parameter is not read; execute(0) just starts the task.
		AsyncTask <Integer, Void, Void> asktask = new AsyncTask <Integer, Void, Void>() 
		{
			// Holds the output file between doInBackground and onPostExecute; it is set to null
			// when writing fails, so no file is passed on.
			File export_CSV;

			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
				
				
					showLog("file_creator_call");
					//showProgress
					project_details_ref.prd = new ProgressDialog(contextRef);
					project_details_ref.prd.setMessage(contextRef.getResources().getString(R.string.createFile)+".....");
					project_details_ref.prd.setIndeterminate(false);
					project_details_ref.prd.setCancelable(false);
					project_details_ref.prd.show();
				
				
			}

			
			@Override
			protected Void doInBackground(Integer... params) 
			{
				// Header row of 21 localized column names. The per-task code below appends its
				// fields in exactly this order, so a column added here must also be added there at
				// the same position.
				String csv_text = contextRef.getResources().getString(R.string.taskid)+","+
						contextRef.getResources().getString(R.string.taskName)+","+
						contextRef.getResources().getString(R.string.duration)+","+
						contextRef.getResources().getString(R.string.actualDuration)+","+
						contextRef.getResources().getString(R.string.baselineDuration)+","+
						contextRef.getResources().getString(R.string.percentCompleted)+","+
						contextRef.getResources().getString(R.string.percentWorkCompleted)+","+
						contextRef.getResources().getString(R.string.actualStart)+","+
						contextRef.getResources().getString(R.string.baselineStart)+","+
						contextRef.getResources().getString(R.string.start)+","+
						contextRef.getResources().getString(R.string.actualFinish)+","+
						contextRef.getResources().getString(R.string.finish)+","+
						contextRef.getResources().getString(R.string.predecessors)+","+
						contextRef.getResources().getString(R.string.cost)+","+
						contextRef.getResources().getString(R.string.actualCost)+","+
						contextRef.getResources().getString(R.string.resName)+","+
						contextRef.getResources().getString(R.string.constraint_type)+","+
						contextRef.getResources().getString(R.string.constraintDate)+","+
						contextRef.getResources().getString(R.string.totalStack)+","+
						contextRef.getResources().getString(R.string.freeStack)+","+
						contextRef.getResources().getString(R.string.work)+"\n";
				
				project_details_ref.getResources().getStringArray(R.array.dbColumns);
				showLog("arraysize->"+ projectDetails_ArrayList.size());
				
				// Keys are the strings "0" up to the dictionary size, inclusive, and missing keys
				// are skipped. With three tasks keyed "1", "2" and "3", j=0 finds nothing and
				// j=1..3 find the tasks.
				for(int j = 0; j <= project_details_ref.projectDetail.projectDetailsDic.size(); j++)
				{
					HashMap taskDetails_Index =(HashMap) project_details_ref.projectDetail.projectDetailsDic.get(String.valueOf(j));
					
					if(taskDetails_Index == null) continue;
					String taskDetailer_with_cs = "";
									
					taskDetailer_with_cs += taskDetails_Index.get("taskid") + ",";
					
					String task_name = String.valueOf(taskDetails_Index.get("taskname"));
					// Fields are not quoted, so commas in the name become semicolons to keep the
					// row at 21 columns.
					task_name = task_name.replace(",", ";");
					taskDetailer_with_cs += task_name + ",";
					
					// Each duration is stored as a number or numeric text, parsed to float and
					// formatted with the task's own durationFormat code by projectDetail.
					taskDetailer_with_cs += project_details_ref.projectDetail.durationFormatWithDuration(Float.parseFloat(String.valueOf(taskDetails_Index.get("duration"))),(Integer)taskDetails_Index.get("durationFormat")) + ",";
					
					taskDetailer_with_cs += project_details_ref.projectDetail.durationFormatWithDuration(Float.parseFloat(String.valueOf(taskDetails_Index.get("actualduration"))),(Integer)taskDetails_Index.get("durationFormat")) + ",";
					
					taskDetailer_with_cs += project_details_ref.projectDetail.durationFormatWithDuration(Float.parseFloat(String.valueOf(taskDetails_Index.get("baselineduration"))),(Integer)taskDetails_Index.get("durationFormat")) + ",";
					
					// Percentages are written as whole numbers followed by a percent sign.
					taskDetailer_with_cs += (Integer)taskDetails_Index.get("%completed") + "%,";
					
					taskDetailer_with_cs += (Integer)taskDetails_Index.get("%workcomplete") + "%,";
					
					// A missing, "N/A" or unparseable date is written as "N/A".
					taskDetailer_with_cs += return_date_with_format((String)taskDetails_Index.get("actualstartdate")) + ",";
					
					taskDetailer_with_cs += return_date_with_format((String)taskDetails_Index.get("baselinestartdate")) + ",";
					
					taskDetailer_with_cs += return_date_with_format((String)taskDetails_Index.get("startdate")) + ",";
					
					taskDetailer_with_cs += return_date_with_format((String)taskDetails_Index.get("actualfinish")) + ",";
					
					taskDetailer_with_cs += return_date_with_format((String)taskDetails_Index.get("enddate"))  + ",";
					
					//***predecessor,fs,ff,......
					HashMap predecessors = (HashMap)taskDetails_Index.get("predecessors");
					// Defaults stay empty when the predecessors map lacks a key.
					String predId = "";String predecessortype="";String linklag="";String lagFormats="";
					String predText = "";
					// The map holds parallel comma-separated strings of ids, link types, lags and
					// lag formats, matched by position.
					if(predecessors != null)
					{
					    if(predecessors.containsKey("predecessoruid")){
					    	predId = String.valueOf(predecessors.get("predecessoruid"));
					    }
					    if(predecessors.containsKey("predecessortype")){
					    	predecessortype=String.valueOf(predecessors.get("predecessortype"));
					    }
					    if(predecessors.containsKey("linklag")){
					    	linklag=String.valueOf(predecessors.get("linklag"));
					    }
					    if(predecessors.containsKey("lagFormats")){
					    	lagFormats=String.valueOf(predecessors.get("lagFormats"));
					    }
					    
					    String preList[];
					    String preTpeArr[];
					    String predLagArr[];
					    String predLagFormatArr[];
					    
					    // Only the id string decides whether to split. The type and lag arrays are
					    // indexed with the same i, so they must have at least as many entries as
					    // there are ids.
					    if(predId.contains(",")){
						    preList = predId.split(",");
						    preTpeArr=predecessortype.split(",");
						    predLagArr=linklag.split(",");
						    predLagFormatArr=lagFormats.split(",");
					    }else{
						    preList = new String[1];
						    preTpeArr=new String[1];
						    predLagArr=new String[1];
						    predLagFormatArr=new String[1];
						    preList[0]=predId;
						    preTpeArr[0]=predecessortype;
						    predLagArr[0]=linklag;
						    predLagFormatArr[0]=lagFormats;
					    }
					    
					    showLog("predec for id "+taskDetails_Index.get("taskid"));
					    
					    for(int i=0;i<preList.length;i++){
					    	
					    	// Type codes map as "0" to ff, "2" to sf, "3" to ss, and anything
					    	// else, including "1", to fs. With ids "4,7", types "1,3" and lags
					    	// "0.0,2.0", the result is "4fs;7ss+2.0d".
					    	if(preTpeArr[i].trim().equals("0"))
					    		predText+=preList[i]+"ff";
					    	else if(preTpeArr[i].trim().equals("2"))
					    		predText+=preList[i]+"sf";
					    	else if(preTpeArr[i].trim().equals("3"))
					    		predText+=preList[i]+"ss";
					    	else
					    		predText+=preList[i]+"fs";
							
								
								// Zero lags are skipped only when the text is exactly "0.0".
								showLog("predLagArr[j] "+predLagArr[i]);
								//append the lag only when it isn't zero
								if(!predLagArr[i].trim().equals("0.0"))
									{
										
									
								
										//positive lags get an explicit plus sign
										String symbol = "";
											// Negative lags already carry a minus sign, so only
											// the others get a plus sign.
											if( predLagArr[i].indexOf("-") == -1 )
											{
												symbol = "+";
											}
										
										predText += symbol + "" + predLagArr[i] + "d";
									} //end if
									
							// Each entry ends with ";" so entries stay within one CSV field.
							predText+=";";
					    }//end, for preList
							// Drops the trailing ";" left by the final entry.
							predText=predText.substring(0,predText.length()-1);
					}
					
					// Stays empty when the task has no predecessors map.
					taskDetailer_with_cs +=  String.valueOf(predText+",");
					//***
					
					String cst = String.valueOf((((Integer)taskDetails_Index.get("cost")).intValue()/100));
					// Cost is stored in hundredths and divided with integer division, so 12345
					// becomes "123" and the remainder is dropped. The field is the selected
					// currency, a space and that number.
					String canvasTextcst = project_details_ref.currencySelected+" "+cst;
					taskDetailer_with_cs += canvasTextcst + ",";
					
					// Actual cost uses the same hundredths conversion and currency prefix.
					String actcst = String.valueOf((((Integer)taskDetails_Index.get("actualcost")).intValue()/100));
					String canvasTextactcst = project_details_ref.currencySelected+" "+actcst;
					taskDetailer_with_cs += canvasTextactcst + ",";

				
					String resName="";
					
					// taskid must be stored as a String; it is the key into taskResourcesDic.
					String uid = (String)taskDetails_Index.get("taskid");
						
					if(project_details_ref.taskResourcesDic.get(uid) != null) 
					{
							ArrayList assignments = (ArrayList)project_details_ref.taskResourcesDic.get(uid);
							
							 Iterator assItr = assignments.iterator(); 
							 
							 while (assItr.hasNext()) 
							 {  
							    HashMap assignment = (HashMap)assItr.next();
							    
							    // Each name is prefixed with ";" and any commas inside it become
							    // ";", so the whole list fits in one field.
							    resName += ";"+String.valueOf(assignment.get("resourceName")).replace(",", ";");
							    
							 } 
							// Removes the leading separator: ";R1;R2" becomes "R1;R2".
							if(resName.contains(";")){
								resName=resName.substring(1,resName.length());
							}		
					}	
					
					taskDetailer_with_cs += resName+ ",";
					
					 String strret;
						// Constraint codes 1 to 7 map to localized labels; 0 and any other value
						// fall to ASAP.
						switch (((Integer)taskDetails_Index.get("constrainttype")).intValue())
						{
							case 1: //ALAP
								strret =  contextRef.getResources().getString(R.string.alap);
									
								break;
							case 2: //MSO
								strret =  contextRef.getResources().getString(R.string.mustStartOn);
									
								break;
							case 3: //FNLT
								strret =  contextRef.getResources().getString(R.string.finishNoLaterThan);
									
								break;
							case 4: //SNET
								strret =  contextRef.getResources().getString(R.string.startNoEarlierThan);
									
								break;
							case 5: //FNET
								strret =  contextRef.getResources().getString(R.string.finishNoEarlier);
									
								break;
							case 6: //SNLT
								strret =  contextRef.getResources().getString(R.string.startNoLaterThan);
									
								break;
							case 7: //MFO
								strret = contextRef.getResources().getString(R.string.mustFinishOn);
									
								break;
							default: //ASAP or <invalid>
								strret =  contextRef.getResources().getString(R.string.asap);
						}
						taskDetailer_with_cs += strret + ",";
					
					taskDetailer_with_cs += return_date_with_format((String)taskDetails_Index.get("constraintdate")) + ",";
					
					// Slack values use the same duration formatting as the durations above.
					taskDetailer_with_cs += project_details_ref.projectDetail.durationFormatWithDuration(Float.parseFloat(String.valueOf(taskDetails_Index.get("totalslack"))),(Integer)taskDetails_Index.get("durationFormat")) + ",";
					
					taskDetailer_with_cs += project_details_ref.projectDetail.durationFormatWithDuration(Float.parseFloat(String.valueOf(taskDetails_Index.get("freeslack"))),(Integer)taskDetails_Index.get("durationFormat")) + ",";
				
					
					// Work is stored as text, parsed to float, rounded to four decimals and
					// suffixed with "h". It is the last column, so no comma follows, and the
					// newline ends the row.
					taskDetailer_with_cs += project_details_ref.projectDetail.RoundTo4Decimals(Float.valueOf((String)taskDetails_Index.get("work")).floatValue())+"h";
					taskDetailer_with_cs += "\n";
					//---------------------------------------------------------------------------------------
					
					csv_text  += taskDetailer_with_cs;
					// Logs the whole text built so far on every task.
					showLog("task_Detailes-->"+csv_text);
					showLog("---------------------------------------------------------------------------");
					
				} //end , for loop
							
				
				// Output goes to a Planning_Pro_Export folder at the external storage root; mkdir
				// creates only that one level.
				String cardRoot = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/";
				
				String dataPath = cardRoot + "Planning_Pro_Export/";

				File app_Folder = new File(dataPath);
				if (!app_Folder.exists())
					app_Folder.mkdir();
				
				// The project name names the file, minus a ".xml" suffix, so "Plan.xml" becomes
				// "Plan.csv". An existing file of that name is overwritten.
				String filename=project_details_ref.projectNameFromMain;
				if(filename.endsWith(".xml")){
					filename=filename.substring(0,filename.lastIndexOf("."));
				}
				export_CSV = new File(dataPath + filename+".csv");
				
				showLog("File" + export_CSV.getAbsolutePath() + "--"
						+ export_CSV.getPath());
				
															
				FileOutputStream fOut;
				
				try 
				{
					fOut = new FileOutputStream(export_CSV);
					// The writer uses the platform default charset.
					OutputStreamWriter outStream = new OutputStreamWriter(fOut);
					try {
						outStream.write(csv_text);
						outStream.flush();
					} finally {
						outStream.close();
					}
				}
				catch (FileNotFoundException e) 
				{
					e.printStackTrace();
					// A null file marks the failure for onPostExecute; the dialog is still
					// dismissed.
					export_CSV = null;
				}
				catch (IOException e) 
				{
					e.printStackTrace();
					export_CSV = null;
				}
				
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) 
			{
				
				super.onPostExecute(result);
				
				showLog("delete called");
				
				// Runs on the UI thread after doInBackground, whether or not writing succeeded.
				project_details_ref.prd.dismiss();
				
				// A file that could not be written is not handed over.
				if (export_CSV != null) {
					project_details_ref.Send_Export_File(export_CSV,1);
				}
			}

		};
		asktask.execute(0);
	}
	
	/**
	 * Returns "N/A" for null, for "N/A" itself and for text that fails to parse. Otherwise the
	 * timestamp is reformatted with the day-name pattern. parse(String) ignores any text after the
	 * matched seconds.
	 */
	public String return_date_with_format(String dat)
	{
		String canvasText  = "N/A";
		
		if(dat != null)
		{
			Date startDate = null;
			try {
				if(!dat.equals("N/A")){
					
					startDate = formatter.parse( dat );
				}	
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			if(startDate != null){
				
				canvasText = dateFormatWithDayName.format(startDate);
			}
		}	
		return  canvasText;
		
	} 
	
}
