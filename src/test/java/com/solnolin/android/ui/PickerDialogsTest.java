/*
 * Drives the activity's date, time and seek-bar dialogs under Robolectric: each test primes a
 * helper's fields, shows the dialog by its id, checks what the dialog displays and records
 * listener calls in the calls list. The date and time tests also show that a second showing resets
 * the picker from the helper and that a back-key dismissal reports nothing.
 */
package com.solnolin.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.solnolin.io.main.EumActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {
	EumActivity activity;
	List<String> calls = new ArrayList<>();

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(EumActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicking the positive button runs the dialog's set listener; idling then runs anything the
	 * click posted.
	 */
	void clickPositive(android.app.AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dateDialogReportsTheChosenDateAndNothingWhenCancelled() {
		DatePickerHelper helper = activity.dateHelper;
		helper.year = 2026;
		// Months are zero-based as in DatePicker, so 11 is December.
		helper.month = 11;
		helper.day = 15;
		helper.title = "Start date";
		helper.dateSetListener = (view, year, month, day) -> calls.add(year + "-" + month + "-" + day);

		// 3 opens the date dialog, as the cast on the next line requires; 1 and 2 below likewise.
		activity.showDialog(3);
		TitledDatePickerDialog dialog = (TitledDatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals("Start date", shadowOf(dialog).getTitle().toString());
		assertEquals(15, dialog.getDatePicker().getDayOfMonth());
		// Changed after showing, so the reported 2027-0-2 must come from the picker, not the
		// helper's fields.
		dialog.getDatePicker().updateDate(2027, 0, 2);
		clickPositive(dialog);
		assertEquals(List.of("2027-0-2"), calls);

		// Preparing the same dialog again resets the picker from the helper, so the 2027 chosen
		// earlier gives way to 2026.
		activity.showDialog(3);
		activity.onPrepareDialog(3, dialog, null);
		assertEquals(2026, dialog.getDatePicker().getYear());
		// Back cancels the dialog, so no date is reported and calls keeps its one entry.
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.dismissedByBack);
		assertEquals(1, calls.size());
	}

	@Test
	public void timeDialogReportsTheChosenTimeAndNothingWhenCancelled() {
		TimePickerHelper helper = activity.timeHelper;
		helper.hourOfDay = 7;
		helper.minute = 30;
		helper.is24Hour = true;
		helper.title = "Alarm";
		helper.timeSetListener = (view, hour, minute) -> calls.add(hour + ":" + minute);

		activity.showDialog(1);
		TitledTimePickerDialog dialog = (TitledTimePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals("Alarm", shadowOf(dialog).getTitle().toString());
		assertEquals(7, shadowOf(dialog).getHourOfDay());
		assertEquals(30, shadowOf(dialog).getMinute());
		// The report shows the minute as a plain int, so 5 is not zero-padded.
		dialog.updateTime(21, 5);
		clickPositive(dialog);
		assertEquals(List.of("21:5"), calls);

		activity.showDialog(1);
		activity.onPrepareDialog(1, dialog, null);
		assertEquals(7, shadowOf(dialog).getHourOfDay());
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.dismissedByBack);
		assertEquals(1, calls.size());
	}

	@Test
	public void seekBarDialogShowsTheHelpersValuesAndReportsMoves() {
		SeekBarHelper helper = activity.seekHelper;
		helper.title = "Volume";
		helper.max = 20;
		helper.progress = 5;
		helper.changeListener = new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				calls.add("progress " + progress);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};

		activity.showDialog(2);
		SeekBarDialog dialog = (SeekBarDialog) ShadowDialog.getLatestDialog();
		ViewGroup content = dialog.findViewById(android.R.id.content);
		SeekBar seekBar = (SeekBar) content.getChildAt(0);
		assertEquals("Volume", shadowOf(dialog).getTitle().toString());
		assertEquals(20, seekBar.getMax());
		assertEquals(5, seekBar.getProgress());
		// The bar is three quarters of the decor view's width in integer math, the width the
		// activity passes as the device width.
		assertEquals(activity.getWindow().getDecorView().getWidth() * 3 / 4, seekBar.getLayoutParams().width);

		// A programmatic setProgress still reaches the listener, with fromUser false.
		seekBar.setProgress(12);
		assertEquals(List.of("progress 12"), calls);
	}
}
