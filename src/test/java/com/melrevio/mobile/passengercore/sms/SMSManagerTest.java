/*
 * Registers a stub "isms" binder so SmsManager can divide a long message. It switches on
 * PassengerCore's logStatus by reflection, registers the send and delivery receivers, and sends
 * the text through SMSManager.multipleSMS. The shadow's last multipart send must reach the right
 * number in at least three parts that rejoin to the text, with one sent and one delivery intent
 * per part. Two of each intent fire with different result codes, and the four log lines under
 * ColTaxis must appear in firing order.
 */
package com.melrevio.mobile.passengercore.sms;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Looper;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;
import com.melrevio.mobile.passengercore.PassengerCore;
import com.melrevio.mobile.passengercore.receiver.DeliveredMessageReceiver;
import com.melrevio.mobile.passengercore.receiver.SendMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A long text split and sent through SmsManager, the receivers reporting sent and delivered. */
@RunWith(RobolectricTestRunner.class)
public class SMSManagerTest {

	@Test
	public void sendsTheTextInPartsAndReportsIt() throws Exception {
		// The phone's SMS service (default subscription, no IMS), which divideMessage asks
		Binder binder = new Binder();
		// The proxy returns the same Binder for asBinder, 0 for int methods, false for boolean
		// ones and null for everything else.
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
				ISms.class.getClassLoader(), new Class<?>[] { ISms.class }, (proxy, method, args) ->
						method.getName().equals("asBinder") ? binder
								: method.getReturnType() == int.class ? 0
								: method.getReturnType() == boolean.class ? false : null));
		// The receivers report in the debug log, which the app keeps off
		Field log = PassengerCore.class.getDeclaredField("logStatus");
		log.setAccessible(true);
		// logStatus is an instance field, so it is set on the core returned by Builder.getCore.
		log.setBoolean(PassengerCore.Builder.getCore(), true);
		Application app = RuntimeEnvironment.getApplication();
		app.registerReceiver(new SendMessageReceiver(), new IntentFilter(SendMessageReceiver.TAG_FILTER_SMS_SEND));
		app.registerReceiver(new DeliveredMessageReceiver(), new IntentFilter(DeliveredMessageReceiver.TAG_FILTER_SMS_DELIVERED));
		// 35 characters plus 15 x 25 gives 410, well past one SMS, so the test expects a split
		// into at least three parts.
		String text = "EMERGENCIA: voy en el taxi ABC123. " + "Sigan mi ruta por favor. ".repeat(15);

		SMSManager.multipleSMS("3109876543", text);

		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("3109876543", sent.getDestinationAddress());
		assertTrue(sent.getParts().size() >= 3);
		assertEquals(text, String.join("", sent.getParts()));
		assertEquals(sent.getParts().size(), sent.getSentIntents().size());
		assertEquals(sent.getParts().size(), sent.getDeliveryIntents().size());
		// Each send sets the broadcast's result code, which the receivers turn into a message: OK,
		// then no service; below, delivered, then canceled.
		sent.getSentIntents().get(0).send(app, Activity.RESULT_OK, null);
		sent.getSentIntents().get(1).send(app, SmsManager.RESULT_ERROR_NO_SERVICE, null);
		sent.getDeliveryIntents().get(0).send(app, Activity.RESULT_OK, null);
		sent.getDeliveryIntents().get(1).send(app, Activity.RESULT_CANCELED, null);
		// The fired broadcasts are queued on the main looper; idling it delivers them before the
		// log is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> reported = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ColTaxis")) {
			reported.add(item.msg);
		}
		// The messages must appear in the order the intents were fired.
		assertEquals(List.of("SMS sent", "No service", "SMS delivered", "SMS not delivered"), reported);
	}
}
