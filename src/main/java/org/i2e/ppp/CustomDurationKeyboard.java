/*
 * A dialog keypad for entering a duration as a number followed by a unit letter: d for days, h for
 * hours, m for minutes. It writes straight into an EditText set through setView, which must be
 * called before the dialog is first shown because onCreate reads that field. Digit and dot keys
 * rebuild the text in the unit held by formatSelected. The unit tabs convert the current value
 * using the host's working hours per day, and the tab labels show a days/hours/minutes breakdown.
 * On dismiss, the listener receives the field and the final unit code.
 */
package org.i2e.ppp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class CustomDurationKeyboard extends Dialog {

	/**
	 * Indexed by digit; each button's tag is its Integer digit, which the keypad listener appends
	 * to the text.
	 */
	Button numPad[] = new Button[10];

	/**
	 * Shared unit code read by every handler; it matches the tab tags 0, 1 and 2 and the letter
	 * kept at the end of the field's text.
	 */
	int formatSelected = 0; // 0 for day 1 for hour 2 for minutes

	// tab text
	String minsTabText, dayTabText, hourTabText;
	/**
	 * Replaced in the constructor by the host's working hours; it is the factor for every
	 * day-to-hour and day-to-minute conversion.
	 */
	float totalHourForDay = 8;

	EditText selectedView;
	Button dot, clear, done;
	ImageButton back;

	Button dayTab, hourTab, minTab;
	ToggleButton toggleLeadLag;

	ProjectDetails projectDetailRef;

	private String TAG = "CustomDurationKeyboard";
	/**
	 * True means the toggle is checked and the text carries no minus sign; false means a leading
	 * minus is applied.
	 */
	boolean lagSelected = true;

	onFinishTypingListener onFinishListener;

	public CustomDurationKeyboard(Context context) {

		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// The context must be a ProjectDetails, or this cast throws ClassCastException.
		projectDetailRef = (ProjectDetails) context;
		totalHourForDay = projectDetailRef.workingHoursOfDay;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_duration_keyboard);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		dayTab = (Button) findViewById(R.id.dayTab);
		hourTab = (Button) findViewById(R.id.hourTab);
		minTab = (Button) findViewById(R.id.minTab);
		toggleLeadLag = (ToggleButton) findViewById(R.id.toggleLeadLag);

		numPad[0] = (Button) findViewById(R.id.zero);
		numPad[1] = (Button) findViewById(R.id.one);
		numPad[2] = (Button) findViewById(R.id.two);
		numPad[3] = (Button) findViewById(R.id.three);
		numPad[4] = (Button) findViewById(R.id.four);
		numPad[5] = (Button) findViewById(R.id.five);
		numPad[6] = (Button) findViewById(R.id.six);
		numPad[7] = (Button) findViewById(R.id.seven);
		numPad[8] = (Button) findViewById(R.id.eight);
		numPad[9] = (Button) findViewById(R.id.nine);
		dot = (Button) findViewById(R.id.dot);
		back = (ImageButton) findViewById(R.id.back);
		clear = (Button) findViewById(R.id.clear);
		done = (Button) findViewById(R.id.done);

		dayTabText = projectDetailRef.getResources().getString(R.string.dayTab);
		hourTabText = projectDetailRef.getResources().getString(R.string.hourTab);
		minsTabText = projectDetailRef.getResources().getString(R.string.minTab);

		for (int i = 0; i < numPad.length; i++) {
			numPad[i].setOnClickListener(numPadClickListener);

			numPad[i].setTag(i);
		}
		dot.setOnClickListener(numPadClickListener);
		dot.setTag(".");

		dayTab.setOnClickListener(durationTabChangeListener);
		dayTab.setTag(0);
		hourTab.setOnClickListener(durationTabChangeListener);
		hourTab.setTag(1);
		minTab.setOnClickListener(durationTabChangeListener);
		minTab.setTag(2);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Text that is only a unit letter has nothing left to delete, so the press is
				// ignored.
				String txt = selectedView.getText().toString().trim();
				if (txt.equals("d") || txt.equals("m") || txt.equals("h") || txt.equals("D") || txt.equals("M") || txt.equals("H")) {

				} else {
					String txt1 = "";
					switch (formatSelected) {
					case 0:

						// Takes the number in front of the unit letter and drops its last
						// character, so "123d" becomes "12d" and "5d" becomes "d"; text without
						// the letter becomes just the letter.
						if (txt.indexOf("d") != -1) {
							txt1 = txt.substring(0, txt.indexOf("d"));

						}
						if (!txt1.equals("")) {
							txt1 = txt1.substring(0, (txt1.length() - 1));
						}
						selectedView.setText(txt1.trim() + "d");

						break;
					case 1:
						if (txt.indexOf("h") != -1) {
							txt1 = txt.substring(0, txt.indexOf("h"));

						}
						if (!txt1.equals("")) {
							txt1 = txt1.substring(0, (txt1.length() - 1));
						}

						selectedView.setText(txt1.trim() + "h");
						break;
					case 2:
						if (txt.indexOf("m") != -1) {
							txt1 = txt.substring(0, txt.indexOf("m"));

						}
						if (!txt1.equals("")) {
							txt1 = txt1.substring(0, (txt1.length() - 1));
						}
						selectedView.setText(txt1.trim() + "m");

						break;
					default:
						break;
					}
					// With no minus left in the number, the state returns to the checked, unsigned
					// state; "-5d" becomes "-d" and keeps its sign.
					if (txt1.indexOf("-") == -1) {
						lagSelected = true;
						toggleLeadLag.setChecked(true);
					}

					setTabText(txt1);
				}
			}
		});

		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				selectedView.setText("");
				setTabText("");

			}
		});

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The sign is only reapplied when the toggle is shown; when it is hidden, the text
				// is passed on as typed.
				if (toggleLeadLag.getVisibility() == View.VISIBLE) {
					String txt = selectedView.getText().toString();
					String newTxt = txt;
					// for lead-lag toggle change
					if (toggleLeadLag.isChecked()) {
						lagSelected = true;
						if (txt.indexOf("-") != -1) {
							newTxt = newTxt.replace("-", "");
						} else if (txt.indexOf("+") != -1) {
							newTxt = newTxt.replace("+", "");
						}
					} else {
						lagSelected = false;
						if (txt.indexOf("-") == -1) {
							newTxt = "-" + newTxt;
						}
					}
					selectedView.setText(newTxt);
				}
				// dismiss() calls onFinishTyping once, after the sign is applied.
				dismiss();
			}
		});

		// Reflects any minus sign that setView found in the field before the dialog was created.
		if (lagSelected) {
			toggleLeadLag.setChecked(true);
		} else {
			toggleLeadLag.setChecked(false);
		}

		toggleLeadLag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String txt = selectedView.getText().toString();
				String newTxt = txt;
				// Checked strips a single kind of sign, minus first and otherwise plus; unchecked
				// prefixes a minus unless one is already present.
				if (toggleLeadLag.isChecked()) {
					lagSelected = true;
					if (txt.indexOf("-") != -1) {
						newTxt = newTxt.replace("-", "");
					} else if (txt.indexOf("+") != -1) {
						newTxt = newTxt.replace("+", "");
					}
				} else {
					lagSelected = false;
					if (txt.indexOf("-") == -1) {
						newTxt = "-" + newTxt;
					}
				}
				selectedView.setText(newTxt);

			}
		});

		// Recomputes the unit from the text, testing h before d before m and matching
		// case-sensitively, so it can differ from setView's choice; empty text selects days, where
		// setView selects minutes.
		String txt1 = "";
		if (selectedView.getText().toString().contains("h")) {

			formatSelected = 1;
			txt1 = selectedView.getText().toString();
			txt1 = txt1.substring(0, txt1.indexOf("h"));
		} else if (selectedView.getText().toString().contains("d")) {
			formatSelected = 0;
			txt1 = selectedView.getText().toString();
			txt1 = txt1.substring(0, txt1.indexOf("d"));
		} else if (selectedView.getText().toString().contains("m")) {
			formatSelected = 2;

			txt1 = selectedView.getText().toString();
			txt1 = txt1.substring(0, txt1.indexOf("m"));
		} else if (selectedView.getText().toString().trim().equals("")) {
			formatSelected = 0;

		}
		setTabText(txt1.trim());

	}

	public void setToggleVisible(boolean visible) {
		toggleLeadLag.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setFinishListener(onFinishTypingListener onFinishListener) {
		this.onFinishListener = onFinishListener;
	}

	View.OnClickListener numPadClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int n;
			String txt = selectedView.getText().toString();
			// Digits and the dot share this listener; they are told apart only by the tag string.
			if (v.getTag().toString().equals(".")) {

				// The dot count is the length lost when the dots are removed; a dot is appended
				// only when the text does not already hold exactly one dot, so a second dot press
				// does nothing.
				n = (txt.length() - txt.replaceAll("\\.", "").length());
				boolean dotCount = (n == 1);
				showLog(txt + " dot count " + dotCount);

				if (!dotCount) {
					String txt1 = "";
					switch (formatSelected) {
					case 0:
						if (txt.indexOf("d") != -1) {
							txt1 = txt.substring(0, txt.indexOf("d"));
						}

						showLog("txt1 d " + txt1);
						txt1 += v.getTag();
						showLog("txt1 d " + txt1);
						setTabText(txt1);
						selectedView.setText(txt1.trim() + "d");
						break;
					case 1:
						if (txt.indexOf("h") != -1) {
							txt1 = txt.substring(0, txt.indexOf("h"));
						}
						showLog("txt1 h " + txt1);
						txt1 += v.getTag();
						showLog("txt1 h " + txt1);
						selectedView.setText(txt1.trim() + "h");
						setTabText(txt1);
						break;
					case 2:
						if (txt.indexOf("m") != -1) {
							txt1 = txt.substring(0, txt.indexOf("m"));
						}
						showLog("txt1 m " + txt1);
						txt1 += v.getTag();
						showLog("txt1 m " + txt1);
						selectedView.setText(txt1.trim() + "m");
						setTabText(txt1);
						break;

					}
				}
			} else {
				// The digit is appended to the number before the current unit letter, so "12d"
				// plus 3 gives "123d". If the letter is missing, the old text is discarded, and an
				// empty field plus 5 gives "5d".
				String txt1 = "";
				switch (formatSelected) {
				case 0:
					if (txt.indexOf("d") != -1) {
						txt1 = txt.substring(0, txt.indexOf("d"));
					}
					showLog("txt1 d " + txt1);

					txt1 += v.getTag();

					showLog("txt1 d " + txt1);

					selectedView.setText(txt1.trim() + "d");
					setTabText(txt1);
					break;
				case 1:
					if (txt.indexOf("h") != -1) {
						txt1 = txt.substring(0, txt.indexOf("h"));
					}
					showLog("txt1 h " + txt1);

					txt1 += v.getTag();

					showLog("txt1 h " + txt1);

					selectedView.setText(txt1.trim() + "h");
					setTabText(txt1);
					break;
				case 2:
					if (txt.indexOf("m") != -1) {
						txt1 = txt.substring(0, txt.indexOf("m"));
					}
					showLog("txt1 m " + txt1);

					txt1 += v.getTag();

					showLog("txt1 m " + txt1);

					selectedView.setText(txt1.trim() + "m");
					setTabText(txt1);
					break;

				}

			}

		}
	};

	/**
	 * Marks the single tab for the given code and refreshes all three labels from num, whose
	 * String.valueOf form, such as "12.0", setTabText can parse.
	 */
	public void highlightFormatButton(int formatSelected, double num) {
		switch (formatSelected) {
		case 0:
			dayTab.setSelected(true);
			hourTab.setSelected(false);
			minTab.setSelected(false);
			break;
		case 1:
			dayTab.setSelected(false);
			hourTab.setSelected(true);
			minTab.setSelected(false);
			break;
		case 2:
			dayTab.setSelected(false);
			hourTab.setSelected(false);
			minTab.setSelected(true);
			break;
		default:
			break;
		}
		setTabText(String.valueOf(num));

	}

	View.OnClickListener durationTabChangeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int currentFormat = (Integer) v.getTag();
			double num = 0;
			String txt = num + "";

			// An empty field converts from zero; otherwise the number is read using the unit being
			// left.
			if (!selectedView.getText().toString().equals("")) {
				num = Double.parseDouble(extractNos(selectedView.getText().toString(), formatSelected));
				txt = selectedView.getText().toString();
			}
			// Converting to the unit already selected leaves num and txt unchanged. With 8 working
			// hours, "1.5d" becomes "12.0h" on the hour tab and "720.0m" on the minute tab, and
			// "720m" back to days gives 720/480, which is "1.5d".
			if (formatSelected == 0) {
				if (currentFormat == 1) {
					num = num * totalHourForDay;
					num = RoundTo4Decimals(num);
					txt = num + "h";
					formatSelected = 1;
				} else if (currentFormat == 2) {
					num = num * totalHourForDay * 60;
					num = RoundTo4Decimals(num);
					txt = num + "m";
					formatSelected = 2;
				}
			} else if (formatSelected == 1) {
				if (currentFormat == 0) {
					num = num / totalHourForDay;
					num = RoundTo4Decimals(num);
					txt = num + "d";
					formatSelected = 0;
				} else if (currentFormat == 2) {
					num = num * 60;
					num = RoundTo4Decimals(num);
					txt = num + "m";
					formatSelected = 2;
				}
			} else {
				if (currentFormat == 1) {
					num = num / 60;
					num = RoundTo4Decimals(num);
					txt = num + "h";
					formatSelected = 1;
				} else if (currentFormat == 0) {
					num = num / (totalHourForDay * 60);
					num = RoundTo4Decimals(num);
					txt = num + "d";
					formatSelected = 0;
				}

			}

			selectedView.setText(txt);

			highlightFormatButton(formatSelected, num);

		}
	};

	public void setView(EditText selectedView) {

		this.selectedView = selectedView;

		// Sets the unit from the lower-cased text: h first, then d, otherwise minutes, which
		// includes empty text.
		if (selectedView.getText().toString().toLowerCase(Locale.ENGLISH).contains("h")) {
			formatSelected = 1;

		} else if (selectedView.getText().toString().toLowerCase(Locale.ENGLISH).contains("d")) {
			formatSelected = 0;

		} else {
			formatSelected = 2;

		}
		// Only switches to the minus state; lagSelected is never reset to true here, so a later
		// call for unsigned text keeps false.
		if (selectedView.getText().toString().indexOf("-") != -1) {
			lagSelected = false;
		}

	}

	/**
	 * Splits txt1, read in the current unit, into whole days, whole hours and rounded minutes for
	 * the tab labels. Empty or unparsable input shows zeros.
	 */
	public void setTabText(String txt1) {
		int days = 0, minutes = 0, hour = 0;

		try {
			if (!txt1.trim().equalsIgnoreCase("")) {
				switch (formatSelected) {
				case 0:
					// With 8 working hours, "1.3" gives 1 day, (int)(0.3*8) = 2 hours, and
					// round((1.3 - 1.25)*480) = 24 minutes.
					days = (int) Float.parseFloat(txt1.trim());
					hour = (int) ((Float.parseFloat(txt1.trim()) - days) * totalHourForDay);
					minutes = Math.round(((Float.parseFloat(txt1.trim()) - (days + hour / totalHourForDay)) * totalHourForDay * 60));
					break;
				case 1:
					days = 0;
					hour = (int) Float.parseFloat(txt1.trim());
					// "2.75" hours gives 2 hours and round(0.75*60) = 45 minutes.
					minutes = Math.round(((Float.parseFloat(txt1.trim()) - (hour)) * 60));
					break;
				case 2:
					days = 0;
					hour = 0;
					minutes = (int) Float.parseFloat(txt1.trim());
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			days = 0;
			minutes = 0;
			hour = 0;
			e.printStackTrace();
		}

		dayTab.setText(dayTabText + "[" + days + " d]");
		hourTab.setText(hourTabText + "[" + hour + " h]");
		minTab.setText(minsTabText + "[" + minutes + " m]");

	}

	/**
	 * Formats with an English locale so the decimal separator is a dot that Double.valueOf can
	 * read back; 1.234567 becomes "1.2346" and then 1.2346.
	 */
	double RoundTo4Decimals(double val) {
		DecimalFormat df2;
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
		df2 = (DecimalFormat) nf;
		df2.applyPattern("###.####");
		return Double.valueOf(df2.format(val));
	}

	/**
	 * Returns the text before the first unit letter for currentFormat, lower case tried first. If
	 * neither case is found, the whole string is kept, so "12.5h" under code 1 gives "12.5".
	 */
	public String extractNos(String str, int currentFormat) {

		String txt1 = str;
		switch (currentFormat) {
		case 0:
			if (txt1.indexOf("d") != -1) {
				txt1 = str.substring(0, str.indexOf("d"));
			} else {
				if (txt1.indexOf("D") != -1) {
					txt1 = str.substring(0, str.indexOf("D"));
				}
			}

			break;
		case 1:
			if (txt1.indexOf("h") != -1) {
				txt1 = str.substring(0, str.indexOf("h"));
			} else {
				if (txt1.indexOf("H") != -1) {
					txt1 = str.substring(0, str.indexOf("H"));
				}
			}

			break;
		case 2:

			if (txt1.indexOf("m") != -1) {
				txt1 = str.substring(0, str.indexOf("m"));
			} else {
				if (txt1.indexOf("M") != -1) {
					txt1 = str.substring(0, str.indexOf("M"));
				}
			}
			break;
		default:
			break;
		}

		// A lone dot, sign or blank would make Double.parseDouble throw, so each becomes "0"; "-d"
		// returns "0".
		if (txt1.trim().equals(".") || txt1.trim().equals("") || txt1.trim().equals("-") || txt1.trim().equals("+")) {
			txt1 = "0";
		}

		return txt1.trim();
	}

	private void showLog(String args) {
		Log.d(TAG, args);
	}

	/**
	 * Notifies after the window closes. A finish listener must be set before any dismissal,
	 * including the done key, or this throws.
	 */
	@Override
	public void dismiss() {
		super.dismiss();

		onFinishListener.onFinishTyping(selectedView, formatSelected);
	}
}
