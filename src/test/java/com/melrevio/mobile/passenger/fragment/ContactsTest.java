/*
 * Robolectric tests for the emergency contacts screen, opened as item 5 of the main drawer through
 * the MainScreen helpers. Before each test, every stored contact is deleted by phone and a fresh
 * main activity is opened. The tests then fill the detail form, save it, and check the toast, the
 * list row and the stored record. They also cover empty-field and mail checks, editing and
 * deleting.
 */
package com.melrevio.mobile.passenger.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.melrevio.mobile.passenger.MainActivity;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passengercore.facade.FacadeContacts;
import com.melrevio.mobile.passengercore.model.Contact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.melrevio.mobile.passenger.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Emergency contacts from the drawer's item 5. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	private MainActivity activity;

	@Before
	public void clearContacts() {
		// The stored list can be null, and the loop guards against that; the later check shows
		// that an empty store reads back as null.
		ArrayList<Contact> stored = FacadeContacts.readAllContacts();
		for (int i = 0; stored != null && i < stored.size(); i++) {
			FacadeContacts.deleteContact(stored.get(i).getPhone());
		}
		activity = open();
	}

	@Test
	public void addEditAndDeleteAContact() {
		Fragment list = pick(activity, 5);
		assertEquals(View.VISIBLE, list.getView().findViewById(R.id.noData).getVisibility());
		// Adding a contact uses the same add_favorite_address menu id as the favourites screen.
		View detail = menu(activity, list, R.id.add_favorite_address).getView();
		fill(detail, "", "", "");
		for (int id : new int[] { R.id.first_name, R.id.phone, R.id.mail }) {
			// Saving with all fields empty marks each of the three fields with the empty-field
			// error.
			assertEquals(activity.getString(R.string.empty_error_field), error(detail, id));
		}
		fill(detail, "Luis", "3109876543", "luis@mail.co");
		assertEquals(activity.getString(R.string.success_save_contact), ShadowToast.getTextOfLatestToast());

		View row = row(shown(activity), R.id.contacts, 0);
		assertEquals("Luis", text(row, R.id.contactName));
		assertEquals("3109876543", text(row, R.id.contacPhone));
		assertEquals("luis@mail.co", text(row, R.id.contacMail));
		click(row, R.id.button_edit_contact);
		detail = shown(activity).getView();
		assertEquals("Luis", text(detail, R.id.first_name));
		assertEquals("3109876543", text(detail, R.id.phone));
		assertEquals("luis@mail.co", text(detail, R.id.mail));
		fill(detail, "Luis Perez", "3109876543", "lperez@mail.co");
		assertEquals(activity.getString(R.string.edited_contact), ShadowToast.getTextOfLatestToast());
		// The phone number is the lookup key, so editing the name and mail while keeping the same
		// phone updates the existing record.
		assertEquals("lperez@mail.co", FacadeContacts.findFirst("3109876543").getEmail());

		row = row(shown(activity), R.id.contacts, 0);
		assertEquals("Luis Perez", text(row, R.id.contactName));
		click(row, R.id.button_delete_contact);
		assertEquals(activity.getString(R.string.deleted_contact), ShadowToast.getTextOfLatestToast());
		// After the only contact is deleted, reading all contacts gives null, not an empty list.
		assertNull(FacadeContacts.readAllContacts());
		assertEquals(View.VISIBLE, shown(activity).getView().findViewById(R.id.noData).getVisibility());
	}

	/** Only a well-formed mail gets past the form; the contact is not stored until then. */
	@Test
	public void contactFormChecksTheMail() {
		View detail = menu(activity, pick(activity, 5), R.id.add_favorite_address).getView();
		fill(detail, "Marta", "3201112233", "marta@mail");
		// A mail without a dotted domain is rejected, and the contact is not stored.
		assertEquals(activity.getString(R.string.invalid_mail), error(detail, R.id.mail));
		assertNull(FacadeContacts.findFirst("3201112233"));
		// A mail with a dot, a plus sign and a subdomain is accepted, and the contact is saved.
		fill(detail, "Marta", "3201112233", "marta.r+sos@mail.example.co");
		assertEquals("Marta", FacadeContacts.findFirst("3201112233").getName());
	}

	/**
	 * Always types all three fields before saving, so each call replaces whatever the form held
	 * before.
	 */
	private static void fill(View detail, String name, String phone, String mail) {
		type(detail, R.id.first_name, name);
		type(detail, R.id.phone, phone);
		type(detail, R.id.mail, mail);
		click(detail, R.id.btn_save);
	}
}
