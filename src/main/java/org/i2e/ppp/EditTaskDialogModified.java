package org.i2e.ppp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;

/**
 * The task editor that the project screen shows (EditTaskDialog with speech input for the name),
 * also used unshown by the Gantt bar popup to change a task's colour and % complete.
 */
public class EditTaskDialogModified extends EditTaskDialog {

	public EditTaskDialogModified(Context context, int index, Boolean addnewTask) {
		super(context, index, addnewTask);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result comes back to ProjectDetails.onActivityResult (request 500), which fills tv.
		findViewById(R.id.speakButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				projectDetailRef.startActivityForResult(intent, 500);
			}
		});
	}

	public void updateTaskDetails() {
		updateTaskDetails(index);
	}

	/** Colour of the task's Gantt bar, as "#rrggbb". */
	public void setGanttColorForTask(String color) {
		taskDetails.put("ganttcolorindex", color);
	}

	/** Sets % complete (0..100) and the actual values that follow from it. */
	public void percentCompletedForGanttPopup(int percent) {
		percentDone = percent;
		actualPercentComplete = percent;
		actualduration = (actualPercentComplete * duration) / 100;
		checkPercentageCompleteDependencies();
		originalTaskDetailsHashMap.put("%completed", taskDetails.get("%completed"));
	}
}
