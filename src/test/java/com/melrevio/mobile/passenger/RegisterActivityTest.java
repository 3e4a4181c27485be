/*
 * Tests registration. With no stored user, MainActivity starts RegisterActivity. An empty form
 * flags all four fields. A filled form with the female gender picked is sent to the server; the
 * user is stored, a toast is shown, and the screen finishes and starts MainActivity. The second
 * test shows that a malformed mail flags only the mail field and sends nothing. A well-formed mail
 * disables the continue button while the request runs.
 */
package com.melrevio.mobile.passenger;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melrevio.mobile.passengercore.facade.FacadeUser;
import com.melrevio.mobile.passengercore.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A passenger without a stored user registers on the server and comes back to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/**
	 * The field order is name, last name, phone, mail, the same order as fill's parameters.
	 */
	private static final int[] FIELDS = { R.id.first_name, R.id.last_name, R.id.phone, R.id.mail };

	@Before
	public void noStoredUser() {
		// Clears the stored users, so MainActivity sends the passenger to registration.
		FacadeUser.deleteAllUsers();
	}

	@Test
	public void newPassengerRegistersAndReturnsToMain() throws Exception {
		ServerReplacement.ensureRunning();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first activity MainActivity starts is RegisterActivity, and the test builds it from
		// that same intent.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();

		fill(register, "", "", "", "");
		for (int id : FIELDS) {
			// Each of the four empty fields carries the same empty_error_field error.
			assertEquals(register.getString(R.string.empty_error_field), String.valueOf(field(register, id).getError()));
		}
		// The female radio button sets the gender that is later stored as "F".
		register.findViewById(R.id.request_service_rb_genre_female).performClick();
		fill(register, "Pedro", "Lopez", "3151234567", "pedro@mail.co");
		// The user is stored only after the server's reply, which arrives off the main thread, so
		// the test waits up to 10 s.
		ServerReplacement.waitFor(() -> FacadeUser.read() != null, 10000);

		User stored = FacadeUser.read();
		assertEquals("Pedro", stored.getName());
		assertEquals("Lopez", stored.getLastName());
		assertEquals("3151234567", stored.getPhone());
		assertEquals("pedro@mail.co", stored.getEmail());
		assertEquals("F", stored.getGender());
		assertEquals(register.getString(R.string.success_save_data), ShadowToast.getTextOfLatestToast());
		assertTrue(register.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
	}

	/** Only a well-formed mail gets to the server; the others flag the mail field alone. */
	@Test
	public void registerFormChecksTheMail() throws Exception {
		// Built without an intent, since this check does not need MainActivity.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill(register, "Pedro", "Lopez", "3151234567", "pedro@mail");
		assertEquals(register.getString(R.string.invalid_mail), String.valueOf(field(register, R.id.mail).getError()));
		assertNull(field(register, R.id.phone).getError());
		// The malformed mail is refused before any request, so the button stays enabled.
		assertTrue(register.findViewById(R.id.btn_continue).isEnabled());
		fill(register, "Pedro", "Lopez", "3151234567", "pedro.lopez+taxi@mail.example.co");
		assertNull(field(register, R.id.mail).getError());
		View button = register.findViewById(R.id.btn_continue);
		// A mail with a dot, a plus sign and several domain parts passes, and continue stays
		// disabled while its request is in flight.
		assertFalse(button.isEnabled());
		// The request ends here, not in the next test
		ServerReplacement.waitFor(button::isEnabled, 10000);
	}

	/**
	 * Sets all four fields and presses continue; it does not idle the looper, so callers check the
	 * errors as the click left them.
	 */
	private static void fill(RegisterActivity register, String name, String lastName, String phone, String mail) {
		String[] values = { name, lastName, phone, mail };
		for (int i = 0; i < FIELDS.length; i++) {
			field(register, FIELDS[i]).setText(values[i]);
		}
		register.findViewById(R.id.btn_continue).performClick();
	}

	/**
	 * Looks the view up each time, so it always reads the field's current error and text.
	 */
	private static EditText field(RegisterActivity register, int id) {
		return (EditText) register.findViewById(id);
	}
}
