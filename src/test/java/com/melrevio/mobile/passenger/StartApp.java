/*
 * Starts the app the way a launcher would and prints the resulting screen instead of asserting
 * anything. After making sure the stub server is up, it builds the activity named by the package's
 * launch intent. If that activity started another one, the second one is built and printed
 * instead. The view tree is then walked depth first.
 */
package com.melrevio.mobile.passenger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as its host does it: launches the manifest's launcher activity (and the screen
 * it opens in turn) and prints what the screen shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ServerReplacement.ensureRunning();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = launch(intent);
		// Only one forward hop is followed; an activity started by the second screen is not
		// launched.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			activity = launch(next);
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		System.out.println("Title: " + activity.getTitle());
		print(activity.getWindow().getDecorView());
	}

	private static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// The condition never holds, so this always lets background work and the main looper run
		// for the full 500 ms before the screen is read.
		ServerReplacement.waitFor(() -> false, 500);
		return activity;
	}

	private static void print(View view) {
		// A view that is GONE or INVISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// ListView is tested before ViewGroup because it is one; its rows come from the adapter's
		// items, not from its child views.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			System.out.println("List:");
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				System.out.println("  - " + list.getAdapter().getItem(i));
			}
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text view, such as an unfilled EditText, is shown by its hint; one with
			// neither text nor hint prints nothing.
			if (text.length() > 0) {
				System.out.println("Text: " + text.getText());
			} else if (text.getHint() != null) {
				System.out.println("Field: [" + text.getHint() + "]");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
