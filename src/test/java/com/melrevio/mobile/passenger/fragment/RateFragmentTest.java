/*
 * Opens drawer item 6's fare calculator, types units, ticks surcharge boxes, presses calculate and
 * reads the Intent it starts for DialogResult. fareFormula checks total_units and total_pay
 * against a table. calculatesTheFareAndShowsIt first expects an empty units field to give a
 * warning and start nothing. It then builds DialogResult from a real result Intent and checks the
 * shown units and total and that accept finishes it.
 */
package com.melrevio.mobile.passenger.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.melrevio.mobile.passenger.MainActivity;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.dialog.DialogResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.melrevio.mobile.passenger.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fare calculator (drawer item 6) and its DialogResult. */
@RunWith(RobolectricTestRunner.class)
public class RateFragmentTest {

	/**
	 * Surcharge box ids, used both in the case table and by calculate.
	 */
	private static final int NIGHT = R.id.checkBoxNight, DOOR = R.id.checkBoxDoorToDoor,
			TERMINAL = R.id.checkBoxTerminal, AIRPORT = R.id.checkBoxAirport;

	/**
	 * JUnit creates a new instance per test, so each test opens its own activity and picks its own
	 * calculator view.
	 */
	private final MainActivity activity = open();
	private final View rate = pick(activity, 6).getView();

	@Test
	public void calculatesTheFareAndShowsIt() {
		click(rate, R.id.calculate_price);
		assertEquals(activity.getString(R.string.warning_calculate_value_units), error(rate, R.id.units));
		assertNull(shadowOf(activity).getNextStartedActivity());

		DialogResult dialog = Robolectric.buildActivity(DialogResult.class, calculate("60", NIGHT)).setup().get();
		View shown = dialog.getWindow().getDecorView();
		assertEquals("60", text(shown, R.id.result_item_title));
		// 60 units x 72 = 4320; the remainder 20 rounds down to 4300, and night adds 1700, giving
		// 6000.
		assertEquals("6000", text(shown, R.id.total_item_title));
		click(shown, R.id.button_accept_result);
		assertTrue(dialog.isFinishing());
	}

	/** Below 50 units 3600; else units x 72 to the nearest 100 (a remainder up to 50 rounds down); plus each surcharge. */
	@Test
	public void fareFormula() {
		// Columns: units, expected pay, then ticked boxes. 51 x 72 = 3672 rounds up to 3700; 59 x
		// 72 = 4248 to 4200; 66 x 72 = 4752 to 4800. 49 is below 50, giving 3600. Night adds 1700,
		// door 600, terminal 500 and airport 3600.
		int[][] cases = { { 49, 3600 }, { 51, 3700 }, { 59, 4200 },
				{ 49, 3600 + 1700 + 600 + 500 + 3600, NIGHT, DOOR, TERMINAL, AIRPORT },
				{ 66, 4800 + 600, DOOR }, { 66, 4800 + 500, TERMINAL }, { 66, 4800 + 3600, AIRPORT } };
		for (int[] c : cases) {
			// Everything after the first two columns is a box to tick; a row of length 2 ticks
			// none.
			int[] ticked = new int[c.length - 2];
			System.arraycopy(c, 2, ticked, 0, ticked.length);
			Intent result = calculate(String.valueOf(c[0]), ticked);
			assertEquals(DialogResult.class.getName(), result.getComponent().getClassName());
			assertEquals(c[0], result.getIntExtra("total_units", -1));
			// The units go into the message so a failing row is identifiable.
			assertEquals(c[0] + " units", c[1], result.getIntExtra("total_pay", -1));
		}
	}

	/**
	 * Clears all four boxes before ticking the given ones so no case inherits an earlier tick.
	 * Returns the next started Intent, which is null when nothing starts.
	 */
	private Intent calculate(String units, int... ticked) {
		type(rate, R.id.units, units);
		for (int id : new int[] { NIGHT, DOOR, TERMINAL, AIRPORT }) {
			((CheckBox) rate.findViewById(id)).setChecked(false);
		}
		for (int id : ticked) {
			((CheckBox) rate.findViewById(id)).setChecked(true);
		}
		click(rate, R.id.calculate_price);
		return shadowOf(activity).getNextStartedActivity();
	}
}
