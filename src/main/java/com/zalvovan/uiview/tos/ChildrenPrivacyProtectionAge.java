/*
 * A modal dialog asks for a birth date and reports through Listener whether the resulting age is
 * at least adultAge. Tapping the text opens a date picker that cannot go past today. The picked
 * date sets selectedAge and selectedDate, and selectAfter recolors the views. The button does
 * nothing until a date is picked; after that it calls the listener and dismisses. The dialog
 * copies the host activity's system UI visibility at construction and reapplies it whenever it
 * gains focus.
 */
package com.zalvovan.uiview.tos;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zalvovan.util.Utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChildrenPrivacyProtectionAge extends Dialog {

	private static final String TAG = ChildrenPrivacyProtectionAge.class.getName();

	public static interface Listener {
		public void onClosed(boolean isAdult);
	}
	
	/**
	 * Captured once from the activity's decor view and reused on every focus gain.
	 */
	private int systemUiVisibility;
	private Activity activity;
	
	private int adultAge;
	private Listener listener;
	
	public ChildrenPrivacyProtectionAge(Activity activity, int adultAge, int theme, Listener listener) {
		super(activity, theme);

		Window window = getWindow();
		if (window != null) {
			// requestFeature must run before any content is set, so it belongs in the constructor
			// ahead of onCreate's setContentView.
			window.requestFeature(Window.FEATURE_NO_TITLE);
			window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc000000")));
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		}

		systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
		if (window != null) window.getDecorView().setSystemUiVisibility(systemUiVisibility);
		
		this.activity = activity;
		this.adultAge = adultAge;
		this.listener = listener;
	}

	/**
	 * Not a framework override, so callers must invoke it. setContentView replaces every view and
	 * drops the earlier listeners and colors, so initViews rebuilds them and selectAfter then
	 * restores the highlight for a date already picked.
	 */
	public void onConfigurationChanged() {
		initViews();
		selectAfter();
	}
	
	private void selectAfter() {
		// selectedDate stays null until a date is picked, so nothing changes before the first
		// choice.
		if (selectedDate != null) {
			int selectedColor = Color.parseColor("#fd5338");
			View line = findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_tos_cpp_age_line"));
			line.setBackgroundColor(selectedColor);
			TextView tv_text = (TextView) findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_tos_cpp_age_text"));
			// The date is shown in the default locale's short format.
			tv_text.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(selectedDate));
			
			Button button = (Button) findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_tos_cpp_age_button"));
			button.setBackgroundColor(selectedColor);

			tv_text = (TextView) findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_tos_cpp_age_text_small"));
			tv_text.setVisibility(View.VISIBLE);			
		}
	}
	
	
	private void initViews() {
		setContentView(Utils.getLayoutId(activity.getApplicationContext(), "nm_tos_cpp_age"));

		int disableColor = Color.parseColor("#d7d6d6");

		View line = findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_tos_cpp_age_line"));
		line.setBackgroundColor(disableColor);
		
		Button button = (Button) findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_tos_cpp_age_button"));
		button.setBackgroundColor(disableColor);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// -1 means no date has been picked yet, so taps do nothing until one is.
				if (selectedAge != -1) {
					// For example, with adultAge 14, a selectedAge of 14 gives true and 13 gives
					// false.
					boolean isAdult = selectedAge >= adultAge;
					Log.v(TAG, String.format(Locale.US, "selectedAge(%d) adultAge(%d), adult(%b)", selectedAge, adultAge, isAdult));
					// The listener is called before dismiss, because dismiss clears the listener
					// field.
					listener.onClosed(isAdult);
					dismiss();
				}
			}
		});
		
		TextView tv_text = (TextView) findViewById(Utils.getViewId(activity.getApplicationContext(), "nm_tos_cpp_age_text"));
		tv_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker opens on today, and the same instant later caps the maximum date.
				final Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);
				
				DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// The picker can outlive this dialog, whose dismiss() clears the activity.
						if (activity == null) {
							return;
						}
						selectedAge = getAge(year, monthOfYear, dayOfMonth);
						Log.v(TAG, "selectedAge : " + selectedAge);
						Calendar calendar = Calendar.getInstance();
						calendar.set(year, monthOfYear, dayOfMonth);
						selectedDate = calendar.getTime();
						Log.v(TAG, "selectedDate : " + String.valueOf(selectedDate));
						selectAfter();
						
						// Inside this listener getWindow refers to the enclosing dialog, so the
						// flag is cleared on this dialog's window, not on the picker's.
						if (getWindow() != null) {
							getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
						}						
					}
				}, year, month, day);

				// Open the year selection first
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// Framework view ids are looked up by name and differ by version; an id that
					// does not exist resolves to no view, and the null check below skips the
					// click.
					int viewId;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						viewId = Resources.getSystem().getIdentifier("date_picker_header_year", "id", "android");
					} else {
						viewId = Resources.getSystem().getIdentifier("date_picker_year", "id", "android");
					}
					View dateView = datePickerDialog.getDatePicker().findViewById(viewId);
					if (dateView != null) {
						dateView.performClick();
					}
				}
				// Capping at today keeps future birth dates out, so getAge never sees a date after
				// today.
				datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
				if (!activity.isFinishing()) {
					// The picker window is made non-focusable before it is shown; this step and
					// show are skipped while the activity is finishing.
					datePickerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
					datePickerDialog.show();					
				}
			}
		});
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		if (window != null) window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		initViews();
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The stored flags are reapplied on each focus gain, so the dialog keeps the host's system
		// UI state.
		if (hasFocus) {
			Window window = getWindow();
			if (window != null) {
				View v = window.getDecorView();
				if (v != null) v.setSystemUiVisibility(systemUiVisibility);
			}			
		}
	}

	/**
	 * Left at -1 until a date is picked; the button handler checks for that value.
	 */
	private int selectedAge = -1;
	private Date selectedDate = null;
	
	/**
	 * Both the picker month and Calendar.MONTH count from 0, so the month*100+day values compare
	 * like with like. If today is month 5, day 10 (510) and the birth date is month 5, day 11
	 * (511), the birthday has not come yet this year, so a year difference of 20 gives 19.
	 */
	private int getAge(int year, int month, int day) {
		Calendar today = Calendar.getInstance();

		int age = today.get(Calendar.YEAR) - year;

		if ((month * 100 + day) > (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DATE)))
			age--;

		return age;
	}
	
	/**
	 * Drops the activity and listener references and resets the ages before the normal dismissal.
	 * initViews and selectAfter both dereference activity, so they cannot run after this.
	 */
	@Override
	public void dismiss() {
		this.activity = null;
		this.listener = null;
		this.adultAge = 0;
		this.selectedAge = 0;
		
		super.dismiss();
	}	
}
