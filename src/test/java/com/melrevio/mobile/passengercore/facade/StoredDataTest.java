package com.melrevio.mobile.passengercore.facade;

import com.melrevio.mobile.passengercore.model.Address;
import com.melrevio.mobile.passengercore.model.CCard;
import com.melrevio.mobile.passengercore.model.Contact;
import com.melrevio.mobile.passengercore.model.Driver;
import com.melrevio.mobile.passengercore.model.Mobile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The stored-data rules the screens rest on; each method keeps to its own table. */
@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {

	/** A favourite is found, updated and deleted by its exact address text, quotes included. */
	@Test
	public void favouriteFoundByAddress() {
		String quoted = "Calle 7 # 3-10 'B'";
		FacadeAddress.create(address("Calle 7", "Norte"));
		FacadeAddress.create(address(quoted, "Sur"));
		assertEquals("Sur", FacadeAddress.findDataForAddress(quoted).getNeighborhood());
		assertNull(FacadeAddress.findDataForAddress("Calle"));
		assertTrue(FacadeAddress.updateAddress(address(quoted, null), address(quoted, "Centro")));
		assertEquals("Centro", FacadeAddress.findDataForAddress(quoted).getNeighborhood());
		assertEquals("Norte", FacadeAddress.findDataForAddress("Calle 7").getNeighborhood());
		assertFalse(FacadeAddress.updateAddress(address("Calle 9", null), address("Calle 9", "X")));
		assertTrue(FacadeAddress.deleteAddress(quoted));
		assertEquals(1, FacadeAddress.readAllAddress().size());
	}

	/** A contact is matched by its stored phone; the new values, phone too, replace only that row. */
	@Test
	public void contactUpdatedByPhone() {
		Contact luis = new Contact("3101", "Luis", "luis@mail.co", "A");
		FacadeContacts.createContact(luis);
		FacadeContacts.createContact(new Contact("3202", "Marta", "marta@mail.co", "A"));
		assertTrue(FacadeContacts.updateContact(luis, new Contact("3109", "Luis P", "lp@mail.co", "A")));
		assertNull(FacadeContacts.findFirst("3101"));
		assertEquals("Luis P", FacadeContacts.findFirst("3109").getName());
		assertEquals("Marta", FacadeContacts.findFirst("3202").getName());
		assertFalse(FacadeContacts.updateContact(luis, luis));
	}

	/** An update of a card that isn't stored changes nothing. */
	@Test
	public void unstoredCardUpdateChangesNothing() {
		FacadeCCard.createCCard(new CCard(5500000000000004L, "2/2031", "456", "MasterCard", "00000"));
		assertEquals(0, FacadeCCard.updateCCard(new CCard(4000000000000002L, "9/2032", "999", "Visa", "00000")));
		assertEquals("456", FacadeCCard.readCCardForId(5500000000000004L).get(0).getCcv());
	}

	/** The history lists the last ten services stored, in the order they were stored. */
	@Test
	public void historyInStoredOrder() {
		int[] services = { 30, 12, 25, 7, 41, 3, 18, 50, 9, 22, 14, 60 };
		for (int service : services) {
			Mobile mobile = new Mobile();
			mobile.setId_service(service);
			mobile.setPlate("P" + service);
			mobile.setMobile("M");
			mobile.setId_position("1");
			mobile.setTime("5");
			mobile.setPrice("4300");
			FacadeMobile.createMobile(mobile);
		}
		ArrayList<Mobile> history = FacadeMobile.readMobileByLastService();
		assertEquals(10, history.size());
		for (int i = 0; i < history.size(); i++) {
			assertEquals("P" + services[i + 2], history.get(i).getPlate());
		}
	}

	/** The drivers come back with their data; the latest services' drivers are the ten newest. */
	@Test
	public void driversWithTheirDataNewestTen() {
		for (int service = 1; service <= 12; service++) {
			Driver driver = new Driver();
			driver.setId_service(service);
			driver.setName("D" + service);
			driver.setId("C" + service);
			driver.setLic("L");
			driver.setPhone("3100");
			driver.setKeyLoc("K");
			FacadeDriver.createDriver(driver);
		}
		assertEquals("C1", FacadeDriver.DacDriver.readAllDrivers().get(0).getId());
		ArrayList<Driver> latest = FacadeDriver.readDriverByLastService();
		assertEquals(10, latest.size());
		assertEquals("D3", latest.get(0).getName());
		assertEquals("D12", latest.get(9).getName());
	}

	private static Address address(String text, String district) {
		return new Address(text, district, "null", "0", "0", "2", "0", "1");
	}
}
