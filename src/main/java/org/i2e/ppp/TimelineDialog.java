/*
 * Shows a full-screen dialog that draws a project timeline and can export it as a PDF. The
 * constructor keeps the dates and timeline list. onCreate wires the export and cancel controls and
 * posts the first draw so that the view's measured width is known, and RedrawTimeline redraws with
 * a width supplied by the caller. Export runs an AsyncTask: the view is rendered into a bitmap on
 * the UI thread, written into an A4 PDF in the background, and, if writing completed, handed to
 * the activity to send. The context must be a ProjectDetails activity, which supplies the project
 * name, working hours and the send call.
 */
package org.i2e.ppp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;

public class TimelineDialog extends Dialog{
	
    TimelineDateView timelineDateView;
	Context contextRef_;
	ArrayList timelineArrayList;
	Date projectstartDate,projectendDate;
	TextView cancelTextView;
	ImageView exportImageView;
	/**
	 * Static header font shared by every instance, used for the project-name line at the top of
	 * the PDF.
	 */
	private static Font headertFont = new Font(Font.FontFamily.TIMES_ROMAN, 14,
            Font.BOLD);
	ProjectDetails projectDetailsActivity;
	public TimelineDialog(Context context,Date projectstartDate,Date projectendDate,ArrayList timelineArrayList) {
		super(context);
		contextRef_=context;
		this.projectDetailsActivity=(ProjectDetails) contextRef_;
		this.projectstartDate=projectstartDate;
		this.projectendDate=projectendDate;
		this.timelineArrayList=timelineArrayList;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timelinelayout);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.timelinelayout);
		timelineDateView=(TimelineDateView) findViewById(R.id.timelinedateviewdraw);
		exportImageView=(ImageView) findViewById(R.id.timelineexporttextview);
		cancelTextView=(TextView) findViewById(R.id.timelinecanceltextview);
		
		exportImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Puts the view into export mode before the task snapshots it in onPreExecute;
				// onPostExecute clears the flag again.
				timelineDateView.exportclick=true;
				exportpdf();
				
			}
		});
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Posted so it runs after layout; called directly in onCreate, the measured width would
		// still be zero.
		timelineDateView.post(new Runnable() {
			
			@Override
			public void run() {
				int width=timelineDateView.getMeasuredWidth();
				timelineDateView.drawtimeline(timelineArrayList,projectstartDate,projectendDate, width, projectDetailsActivity.workingHoursOfDay);
			}
		});
		
		
	}
	public void RedrawTimeline(int  screenwidth ){
		showLog("redraw call");
		timelineDateView.drawtimeline(timelineArrayList,projectstartDate,projectendDate,screenwidth, projectDetailsActivity.workingHoursOfDay);
	}
	public void exportpdf(){
		
		AsyncTask<Void, Void, Void> timelinepdfAsyncTask = new AsyncTask<Void, Void, Void>() {
			File filename;
			Bitmap timelineBitmap;
			boolean written;
			ProgressDialog prd;
			@Override
			protected void onPreExecute() {
				prd=new ProgressDialog(contextRef_);
				prd.setMessage(contextRef_.getString(R.string.createPDF));
				prd.setCancelable(false);
				prd.setIndeterminate(false);
				prd.show();
				showLog("->>>timelineview->"+timelineDateView.getMeasuredWidth());
				// Rendered on the UI thread because views are drawn there. The bitmap size comes
				// from the layout params, so both must be positive pixel values: createBitmap
				// rejects the negative MATCH_PARENT and WRAP_CONTENT constants.
				timelineBitmap = Bitmap.createBitmap(
						timelineDateView.getLayoutParams().width,
						timelineDateView.getLayoutParams().height,
						Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(timelineBitmap);
				
				
				// Lays the view out at that size so that draw fills the whole bitmap.
				timelineDateView.layout(0, 0, timelineDateView
						.getLayoutParams().width,
						timelineDateView.getLayoutParams().height);
				timelineDateView.draw(c);

				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				String filepath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/";
				// Files go to a folder at the root of external storage, created on first export;
				// mkdir creates only that last level.
				String dataPath = filepath + "Planning_Pro_Export/";

				File app_Folder = new File(dataPath);
				if (!app_Folder.exists()) {
					app_Folder.mkdir();
				}
				// The name is the project name plus -TimelineView-Report.pdf, so a later export of
				// the same project overwrites the earlier file.
				String filenametopdf = projectDetailsActivity.projectNameFromMain
						+ "-TimelineView-Report";
				filenametopdf += ".pdf";
				filename = new File(dataPath + filenametopdf);
				// Image area is A4 less 100 points each way, 495 by 742, since A4 is 595 by 842
				// points.
				Rectangle pdfimageRectangle = new Rectangle(

				PageSize.A4.getWidth() - 100, PageSize.A4.getHeight() - 100);
				Rectangle pdfRectangle = new Rectangle(PageSize.A4);
				Document timelineDocument = new Document(PageSize.A4);
				try {
					PdfWriter writer = PdfWriter.getInstance(timelineDocument,
							new FileOutputStream(filename));
					timelineDocument.open();
					PdfContentByte pdfContentByte = writer.getDirectContent();
					// Header text starts at x 50 and 40 points below the top edge, y 802 on A4.
					ColumnText.showTextAligned(pdfContentByte, Element.ALIGN_LEFT,
							new Phrase(projectDetailsActivity.projectNameFromMain, headertFont),
							50, pdfRectangle.getHeight() - 40, 0);
					ByteArrayOutputStream ganttByteArrayOutputStream = new ByteArrayOutputStream();
					timelineBitmap.compress(Bitmap.CompressFormat.PNG, 100,
							ganttByteArrayOutputStream);
					Image ganttImage = Image
							.getInstance(ganttByteArrayOutputStream.toByteArray());
					pdfContentByte.moveTo(0, pdfRectangle.getTop());
					pdfContentByte.setColorStroke(BaseColor.BLACK);
					pdfContentByte.setLineWidth(2);
					// Border inset 25 points on every side, so it is 545 by 792.
					pdfContentByte.rectangle(25, 25, pdfRectangle.getWidth() - 50,
							pdfRectangle.getHeight() - 50);
					pdfContentByte.stroke();
					// Only oversize images are scaled down, keeping their aspect ratio; smaller
					// ones keep their natural size.
					if (ganttImage.getWidth() > pdfimageRectangle.getWidth()
							|| ganttImage.getHeight() > pdfimageRectangle.getHeight()) {
						ganttImage.scaleToFit(pdfimageRectangle);
					showLog("Imagescale");
					}

					// PDF y grows upward, so the image top is placed 50 points below the page top:
					// a scaled height of 400 puts its bottom edge at 842-50-400=392.
					ganttImage

							.setAbsolutePosition(

									(int) 54,
									pdfRectangle.getHeight()
											- 50
											- ganttImage.getScaledHeight());
				
					timelineDocument.add(ganttImage);
					timelineDocument.close();
					// Set only after close returns; any exception is printed and leaves it false.
					written = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (DocumentException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}


				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				prd.setMessage(contextRef_.getResources().getString(R.string.pdfCreated));
				prd.dismiss();
				// Only sent when writing completed, so a missing or incomplete file is not shared.
				if (written) {
					projectDetailsActivity.Send_Export_File(filename, 5);
				}
				// Leaves export mode and clears child views so the view redraws in its normal
				// state.
				timelineDateView.exportclick=false;
				timelineDateView.removeAllViews();
				timelineDateView.invalidate();
				super.onPostExecute(result);
			}
			
		};
		timelinepdfAsyncTask.execute();
		
	}
	private void showLog(String string) {
		Log.d("TimelineDialog", string);
	}


}
