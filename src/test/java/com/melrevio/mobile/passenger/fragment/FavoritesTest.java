/*
 * Robolectric tests for favourite addresses, reached from item 2 of the main drawer and from their
 * own detail screen. The first test saves a favourite from the add form, including the pets
 * checkbox, and then edits it from its row. It then opens the request screen by tapping the
 * favourite and checks every prefilled field, and finally deletes the favourite. The second test
 * opens a stored favourite directly by its address and checks that cancelling the destination
 * picker keeps the default destination text.
 */
package com.melrevio.mobile.passenger.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.melrevio.mobile.passenger.DetailFavoriteAddresActivity;
import com.melrevio.mobile.passenger.MainActivity;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.RequestServiceActivity;
import com.melrevio.mobile.passengercore.facade.FacadeAddress;
import com.melrevio.mobile.passengercore.model.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.melrevio.mobile.passenger.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourite addresses from the drawer's item 2. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	@Test
	public void addEditUseAndDeleteAFavourite() {
		MainActivity activity = open();
		Fragment list = pick(activity, 2);
		assertEquals(View.VISIBLE, list.getView().findViewById(R.id.noData).getVisibility());

		View detail = menu(activity, list, R.id.add_favorite_address).getView();
		// Saving the empty form puts the empty-field error on the address, district, passenger and
		// luggage fields.
		click(detail, R.id.btn_save);
		for (int id : new int[] { R.id.favorite_address_address, R.id.favorite_address_disctrict,
				R.id.request_service_n_passenger, R.id.request_service_n_maletas }) {
			assertEquals(activity.getString(R.string.empty_error_field), error(detail, id));
		}
		type(detail, R.id.favorite_address_address, "Calle 10 # 5-20");
		type(detail, R.id.favorite_address_disctrict, "Centro");
		type(detail, R.id.request_service_n_passenger, "3");
		type(detail, R.id.request_service_n_maletas, "1");
		((CheckBox) detail.findViewById(R.id.request_service_pets)).setChecked(true);
		click(detail, R.id.btn_save);
		assertEquals(activity.getString(R.string.success_save_address), ShadowToast.getTextOfLatestToast());

		View row = row(shown(activity), R.id.address, 0);
		assertEquals("Calle 10 # 5-20", text(row, R.id.addressNumber));
		assertEquals("Centro", text(row, R.id.neighborhood));
		click(row, R.id.button_edit_favorite_address);
		detail = shown(activity).getView();
		assertEquals("Centro", text(detail, R.id.favorite_address_disctrict));
		assertEquals("3", text(detail, R.id.request_service_n_passenger));
		assertEquals("1", text(detail, R.id.request_service_n_maletas));
		assertTrue(((CheckBox) detail.findViewById(R.id.request_service_pets)).isChecked());
		// Only the district and luggage are changed; the address stays the same because it is the
		// key used to look the favourite up.
		type(detail, R.id.favorite_address_disctrict, "Chapinero");
		type(detail, R.id.request_service_n_maletas, "2");
		click(detail, R.id.btn_save);
		assertEquals(activity.getString(R.string.edited_address), ShadowToast.getTextOfLatestToast());
		assertEquals("Chapinero", FacadeAddress.findDataForAddress("Calle 10 # 5-20").getNeighborhood());

		list = shown(activity);
		((ListView) list.getView().findViewById(R.id.address)).performItemClick(row(list, R.id.address, 0), 0, 0);
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals("Chapinero", request.getStringExtra(RequestServiceActivity.DISTRICT_SERVICE_EXTRA));
		// Building the request screen from that intent shows that the edited values, not the
		// original ones, are filled in.
		View form = Robolectric.buildActivity(RequestServiceActivity.class, request).setup().get()
				.getWindow().getDecorView();
		assertEquals("Calle 10 # 5-20", text(form, R.id.request_service_address));
		assertEquals("Chapinero", text(form, R.id.request_service_district));
		assertEquals("3", text(form, R.id.request_service_n_passenger));
		assertEquals("2", text(form, R.id.request_service_n_maletas));
		assertTrue(((CheckBox) form.findViewById(R.id.request_service_pets)).isChecked());

		// The row is taken from the list fragment captured before the request screen opened.
		click(row(list, R.id.address, 0), R.id.button_delete_favorite_address);
		assertEquals(activity.getString(R.string.deleted_address), ShadowToast.getTextOfLatestToast());
		// Unlike contacts, reading all addresses after the last deletion gives an empty list.
		assertTrue(FacadeAddress.readAllAddress().isEmpty());
		assertEquals(View.VISIBLE, shown(activity).getView().findViewById(R.id.noData).getVisibility());
	}

	/** The favourite's own screen opens the stored favourite, and leaving the destination picker keeps it. */
	@Test
	public void favouriteScreenEditsTheStoredOne() {
		// Only the first two constructor values, address and district, are checked by this test.
		FacadeAddress.create(new Address("Calle 8 # 1-15", "Norte", "null", "0", "0", "2", "0", "1"));
		DetailFavoriteAddresActivity detail = Robolectric.buildActivity(DetailFavoriteAddresActivity.class, new Intent()
				.putExtra("com.melrevio.mobile.paisaclassic.passenger.KEY_FAVORITE_ADDRESS_ID", "Calle 8 # 1-15")).setup().get();
		View screen = detail.getWindow().getDecorView();
		assertEquals("Norte", text(screen, R.id.favorite_address_disctrict));
		click(screen, R.id.request_service_references);
		// The references field starts the picker for a result, and the test hands back a cancelled
		// result with no data.
		Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
		shadowOf(detail).receiveResult(picker, Activity.RESULT_CANCELED, null);
		// After cancelling, the destination text keeps its default btn_reference label.
		assertEquals(detail.getString(R.string.btn_reference), text(screen, R.id.destination_text));
	}
}
