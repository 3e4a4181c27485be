/*
 * Opens drawer item 1 and expects the stored user's names, phone, mail and female gender in the
 * form. One submit with an empty last name and a mail lacking a dotted domain must mark both
 * fields. A valid submit with a new last name, mail and male gender then goes through
 * ServerReplacement. The test waits until storage shows the new last name, then expects one stored
 * user holding the new values, the old first name and a success toast.
 */
package com.melrevio.mobile.passenger.fragment;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.RadioButton;

import com.melrevio.mobile.passenger.MainActivity;
import com.melrevio.mobile.passenger.MainScreen;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.ServerReplacement;
import com.melrevio.mobile.passengercore.facade.FacadeUser;
import com.melrevio.mobile.passengercore.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile from the drawer's item 1 shows the stored user and registers the change on the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void showsTheStoredUserAndReplacesItAfterTheServerAccepts() throws Exception {
		// The save goes through the server, so it must be running before the form is submitted.
		ServerReplacement.ensureRunning();
		MainActivity activity = MainScreen.open();
		Fragment profile = MainScreen.pick(activity, 1);
		assertEquals("Ana", text(profile, R.id.first_name));
		assertEquals("Gomez", text(profile, R.id.last_name));
		assertEquals("3001234567", text(profile, R.id.phone));
		assertEquals("ana@mail.co", text(profile, R.id.mail));
		assertTrue(((RadioButton) MainScreen.find(profile, R.id.request_service_rb_genre_female)).isChecked());

		field(profile, R.id.last_name).setText("");
		field(profile, R.id.mail).setText("ana@mail");
		MainScreen.click(profile, R.id.btn_continue);
		// Both errors come from a single click, so validation marks every bad field rather than
		// stopping at the first.
		assertEquals(activity.getString(R.string.empty_error_field), String.valueOf(field(profile, R.id.last_name).getError()));
		assertEquals(activity.getString(R.string.invalid_mail), String.valueOf(field(profile, R.id.mail).getError()));

		field(profile, R.id.last_name).setText("Gomez Ruiz");
		field(profile, R.id.mail).setText("ana.gomez@mail.co");
		MainScreen.find(profile, R.id.request_service_rb_genre_male).performClick();
		MainScreen.click(profile, R.id.btn_continue);
		// The save completes asynchronously; this polls the stored user's last name for up to 10
		// s.
		ServerReplacement.waitFor(() -> "Gomez Ruiz".equals(FacadeUser.read().getLastName()), 10000);

		// Still one user: the accepted change replaces the stored row instead of adding one.
		assertEquals(1, FacadeUser.readAllUsers().size());
		User stored = FacadeUser.read();
		assertEquals("Ana", stored.getName());
		assertEquals("ana.gomez@mail.co", stored.getEmail());
		assertEquals("M", stored.getGender());
		assertEquals(activity.getString(R.string.success_save_data), ShadowToast.getTextOfLatestToast());
	}

	private static EditText field(Fragment fragment, int id) {
		// Every field read here is an EditText, so the view is cast directly.
		return (EditText) MainScreen.find(fragment, id);
	}

	private static String text(Fragment fragment, int id) {
		return field(fragment, id).getText().toString();
	}
}
