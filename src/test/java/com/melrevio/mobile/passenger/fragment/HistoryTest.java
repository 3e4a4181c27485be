/*
 * Seeds three stored services (ids 101 to 103), opens the main screen, picks drawer item 3 and
 * checks each history row's plate and status label in stored order. Rows are then deleted through
 * the confirmation dialog. Deleting the service whose id is the stored last id keeps its record
 * and shows a different toast. Deleting service 101 removes it, and the list then holds two rows.
 */
package com.melrevio.mobile.passenger.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.melrevio.mobile.passenger.MainActivity;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passengercore.facade.FacadeMobile;
import com.melrevio.mobile.passengercore.manager.GeneralPreferencesManager;
import com.melrevio.mobile.passengercore.model.Mobile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.melrevio.mobile.passenger.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The history of services from the drawer's item 3. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	@Test
	public void listsServicesAndDeletesAllButTheOneInCourse() {
		// Indexed by row: rows 0, 1 and 2 get statuses 1, 2 and 0, so the test expects status 1 to
		// read finalized, 2 canceled and 0 in course.
		int[] labels = { R.string.status_finalized, R.string.status_canceled, R.string.status_in_course };
		for (int i = 0; i < 3; i++) {
			Mobile mobile = new Mobile();
			mobile.setId_service(101 + i);
			mobile.setPlate("ABC12" + i);
			// (i + 1) % 3 gives 1, 2, 0 for services 101, 102, 103.
			mobile.setStatus((i + 1) % 3);
			mobile.setMobile("M" + i);
			mobile.setId_position("9" + i);
			mobile.setTime("5");
			mobile.setPrice("4300");
			FacadeMobile.createMobile(mobile);
		}
		MainActivity activity = open();
		// Set after the activity exists and before the history is picked, so service 103 counts as
		// the latest one when its row is deleted.
		GeneralPreferencesManager.getInstance(activity).setLastId(103);
		Fragment history = pick(activity, 3);
		for (int i = 0; i < 3; i++) {
			assertEquals("ABC12" + i, text(row(history, R.id.history, i), R.id.plateTaxi));
			assertEquals(activity.getString(R.string.status_service) + " " + activity.getString(labels[i]),
					text(row(history, R.id.history, i), R.id.statusService));
		}

		// Row 2 is service 103, the last id; its deletion gives the in-course toast and leaves its
		// single record stored.
		confirmDelete(history, 2);
		assertEquals(activity.getString(R.string.deleted_history_in_course), ShadowToast.getTextOfLatestToast());
		assertEquals(1, FacadeMobile.readMobilesForServiceId(103).size());
		confirmDelete(history, 0);
		assertEquals(activity.getString(R.string.deleted_history), ShadowToast.getTextOfLatestToast());
		assertTrue(FacadeMobile.readMobilesForServiceId(101).isEmpty());
		// After rows 2 and 0 are handled, only 101 has gone, leaving 102 and 103.
		assertEquals(2, ((ListView) shown(activity).getView().findViewById(R.id.history)).getCount());
	}

	/**
	 * Clicks the row at position, with the position also passed as its id. It presses the positive
	 * button of the newest AlertDialog, then calls shown on the history's activity before the
	 * caller reads toasts and storage.
	 */
	private static void confirmDelete(Fragment history, int position) {
		ListView rows = (ListView) history.getView().findViewById(R.id.history);
		rows.performItemClick(row(history, R.id.history, position), position, position);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shown((MainActivity) history.getActivity());
	}
}
