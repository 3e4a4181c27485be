package com.melrevio.mobile.passengercore.xml;

import android.location.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The service replies as the tasks read them, well formed and broken. */
@RunWith(RobolectricTestRunner.class)
public class XmlFetcherTest {

	private static String reply(String result, String value) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><result>" + result + "</result>"
				+ (value == null ? "" : "<value>" + value + "</value>") + "</response>";
	}

	@Test
	public void readsResultAndValueOrNothingFromABrokenReply() {
		assertEquals("OK", new XmlFetcherRegisterUser(reply("OK", null)).getResultData());
		for (String broken : new String[] { "", "<html>Bad gateway</html>", "<response><result>OK" }) {
			assertNull(broken, new XmlFetcherRegisterUser(broken).getResultData());
		}
	}

	/** A reply counts only for the service asked about; one about another service or unreadable means still searching. */
	@Test
	public void mobileReplyCountsOnlyForTheServiceAsked() {
		assertEquals(0, new XmlFetcherMobile(reply("0", "57"), "57").getResultData());
		assertEquals(-1, new XmlFetcherMobile(reply("-1", "57"), "57").getResultData());
		assertEquals(1, new XmlFetcherMobile(reply("0", "58"), "57").getResultData());
		assertEquals(1, new XmlFetcherMobile("<html/>", "57").getResultData());
	}

	@Test
	public void taxiPositionIsLatitudeAndLongitudeOrNullWhenUnknown() {
		Address position = new XmlFetcherPositionTaxi(reply("6.2518", "-75.5636")).getResultData();
		assertEquals(6.2518, position.getLatitude(), 1e-9);
		assertEquals(-75.5636, position.getLongitude(), 1e-9);
		assertNull(new XmlFetcherPositionTaxi(reply("-1", null)).getResultData());
		assertNull(new XmlFetcherPositionTaxi("Service Unavailable").getResultData());
	}
}
