package com.melrevio.mobile.passengercore.xml;

import android.location.Address;
import android.os.Parcel;

import com.google.gson.Gson;
import com.melrevio.mobile.passengercore.restAll.MainSpResponse;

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

	/** A REST reply written to a parcel reads back as it was written. */
	@Test
	public void restReplyReadsBackFromItsParcel() {
		Parcel parcel = Parcel.obtain();
		new Gson().fromJson("{\"GP\":[]}", MainSpResponse.class).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		MainSpResponse back = MainSpResponse.CREATOR.createFromParcel(parcel);
		assertNull(back.get_Response());
		assertEquals(0, back.getGP().size());
	}
}
