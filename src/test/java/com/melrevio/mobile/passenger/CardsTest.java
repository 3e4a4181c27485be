/*
 * Drives the payment cards of drawer item 4 under Robolectric and checks both the screens and what
 * FacadeCCard stores. The first test adds a card in MyScanActivity by answering its card.io
 * request with a scan result, then edits the card and deletes it from the list row. The second
 * test opens MyScanActivity straight into edit mode through the CREDIT_ID extra and checks the CCV
 * and expiry rules. Expiry dates are built from the current year and month, so the cases stay past
 * or future on any day the tests run.
 */
package com.melrevio.mobile.passenger;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.melrevio.mobile.passengercore.facade.FacadeCCard;
import com.melrevio.mobile.passengercore.model.CCard;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.melrevio.mobile.passenger.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment cards from the drawer's item 4, scanned, edited and deleted in MyScanActivity. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

	/**
	 * The current year is read once per test instance, and the expiry cases are offsets from it.
	 */
	private final int year = Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 as the form takes it; March is 2 + 1
	 * = 3.
	 */
	private final int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

	/**
	 * Deletes every stored card, so the list of item 4 starts empty and readCCardForId finds only
	 * the card the test itself created.
	 */
	@Before
	public void clearCards() {
		for (CCard card : FacadeCCard.readAll()) {
			FacadeCCard.deleteCCard(card.getId_ccard());
		}
	}

	@Test
	public void scanEditAndDeleteACard() {
		MainActivity main = open();
		// The cards fragment's action bar item add_favorite_address starts MyScanActivity, which
		// the next line takes from the queue of started activities.
		menu(main, pick(main, 4), R.id.add_favorite_address);
		MyScanActivity scan = start(shadowOf(main).getNextStartedActivity());
		View screen = scan.getWindow().getDecorView();
		click(screen, R.id.scanButton);
		// The scan button asks card.io for a result, and the test answers that request directly
		// instead of running the camera.
		ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
		assertEquals(CardIOActivity.class.getName(), camera.intent.getComponent().getClassName());
		// The scan returns the number 4111111111111111, expiry 12/(year+3) and CCV 123; the screen
		// then shows that date and the Visa icon.
		shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra(
				CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("4111111111111111", 12, year + 3, "123", null, "ANA")));
		assertEquals("12/" + (year + 3), text(screen, R.id.date));
		assertEquals(R.drawable.visa_card,
				shadowOf(((ImageView) screen.findViewById(R.id.typecard)).getDrawable()).getCreatedFromResId());
		// Saving the scanned card shows the success toast and goes back to MainActivity.
		click(screen, R.id.btn_continue);
		assertEquals(scan.getString(R.string.success_save_ccard), ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());

		// Picking item 4 again rebuilds the list, so the saved card is row 0.
		View row = row(pick(main, 4), R.id.ccard, 0);
		assertEquals("4111111111111111", text(row, R.id.CardNumber));
		assertEquals("Visa", text(row, R.id.CardNumberText));
		click(row, R.id.button_edit_favorite_card);
		screen = start(shadowOf(main).getNextStartedActivity()).getWindow().getDecorView();
		// The edit screen masks all but the last four digits: the 16-digit number shows as twelve
		// asterisks followed by 1111.
		assertEquals("************1111", text(screen, R.id.creditnumber));
		assertEquals("123", text(screen, R.id.ccv2));
		assertEquals("12", text(screen, R.id.date2));
		// Saves CCV 456 with month 3 of year+4; the stored expiry reads "3/" + (year+4), with no
		// leading zero on the month.
		save(screen, "456", "3", year + 4);
		assertEquals(scan.getString(R.string.success_update_ccard), ShadowToast.getTextOfLatestToast());
		// The card number is also the id the card is read back by.
		CCard stored = FacadeCCard.readCCardForId(4111111111111111L).get(0);
		assertEquals("456", stored.getCcv());
		assertEquals("3/" + (year + 4), stored.getExpiration_date());

		// Deleting the only card empties the store, so the fragment shows its noData view.
		click(row, R.id.button_delete_favorite_card);
		assertEquals(main.getString(R.string.deleted_ccard), ShadowToast.getTextOfLatestToast());
		assertTrue(FacadeCCard.readAll().isEmpty());
		assertEquals(View.VISIBLE, shown(main).getView().findViewById(R.id.noData).getVisibility());
	}

	/** The edit keeps the CCV's length and refuses a past, impossible or empty expiry date. */
	@Test
	public void editChecksCcvLengthAndExpiry() {
		// A MasterCard expiring in July of next year is stored before the activity opens;
		// CREDIT_ID carries the same number as text.
		FacadeCCard.createCCard(new CCard(5500000000000004L, "7/" + (year + 1), "321", "MasterCard", "00000"));
		MyScanActivity edit = start(new Intent().putExtra("CREDIT_ID", "5500000000000004"));
		View screen = edit.getWindow().getDecorView();
		String ccv = edit.getString(R.string.ccv_ccard);
		String date = edit.getString(R.string.error_update_date);
		// Each row holds CCV, month, year and the expected toast: a two-digit CCV against the
		// stored three-digit one, then last year, the previous month of this year, month 13 and an
		// empty month.
		Object[][] refused = { { "32", month, year, ccv },
				{ "999", 12, year - 1, date }, { "999", month - 1, year, date }, { "999", 13, year + 1, date }, { "999", "", year + 1, date } };
		for (Object[] values : refused) {
			save(screen, (String) values[0], String.valueOf(values[1]), (Integer) values[2]);
			assertEquals(values[3], ShadowToast.getTextOfLatestToast());
			// After each refusal the stored CCV is still 321, so nothing was written.
			assertEquals("321", FacadeCCard.readCCardForId(5500000000000004L).get(0).getCcv());
		}
		// The current month of the current year is accepted, so an expiry in the running month
		// does not count as past.
		save(screen, "999", String.valueOf(month), year);
		assertEquals(edit.getString(R.string.success_update_ccard), ShadowToast.getTextOfLatestToast());
		assertEquals(month + "/" + year, FacadeCCard.readCCardForId(5500000000000004L).get(0).getExpiration_date());
	}

	/**
	 * Builds MyScanActivity with the given intent and takes it through setup (create, start,
	 * resume).
	 */
	private static MyScanActivity start(Intent intent) {
		return Robolectric.buildActivity(MyScanActivity.class, intent).setup().get();
	}

	/**
	 * Fills CCV, month and year, then presses continue; click idles the main looper so the save
	 * and its toast complete.
	 */
	private static void save(View screen, String ccv, String month, int year) {
		type(screen, R.id.ccv2, ccv);
		type(screen, R.id.date2, month);
		type(screen, R.id.date3, String.valueOf(year));
		click(screen, R.id.btn_continue);
	}
}
