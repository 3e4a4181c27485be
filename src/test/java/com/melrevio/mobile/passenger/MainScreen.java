/*
 * Static helpers that let the passenger tests use MainActivity and its fragments under
 * Robolectric. open makes sure a user is stored, so the activity stays on its main screen. pick,
 * menu and click act and then idle the main looper, so fragment transactions and posted work
 * finish before the caller reads content_frame. text, type, error and row read and write views by
 * resource id.
 */
package com.melrevio.mobile.passenger;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.melrevio.mobile.passengercore.facade.FacadeUser;
import com.melrevio.mobile.passengercore.model.User;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** MainActivity as a registered passenger uses it: drawer items, content_frame, fields and rows. */
public final class MainScreen {

	/**
	 * The user is created only when none is stored, so repeated calls across tests keep a single
	 * user.
	 */
	public static MainActivity open() {
		if (FacadeUser.read() == null) {
			FacadeUser.createUser(new User("Ana", "3001234567", "ana@mail.co", "", "", "", "Gomez", "F"));
		}
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps the drawer's item; returns the fragment then in content_frame. */
	public static Fragment pick(MainActivity activity, int position) {
		((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
		// shown idles first, so the transaction started by the tap is committed before
		// content_frame is read.
		return shown(activity);
	}

	public static Fragment shown(MainActivity activity) {
		// Running pending main-thread work also commits fragment transactions; without it
		// findFragmentById could return the old fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Picks the fragment's action bar item, as ActionBarSherlock hands it over. */
	public static Fragment menu(MainActivity activity, Fragment fragment, int id) {
		((SherlockFragment) fragment).onOptionsItemSelected(new ActionMenuItem(activity, 0, id, 0, 0, ""));
		// The handler is called directly with an ActionMenuItem that carries only the id, and
		// whatever it did to content_frame is committed before the fragment there is returned.
		return shown(activity);
	}

	/**
	 * findViewById returns null when the fragment's view has no view with that id.
	 */
	public static View find(Fragment fragment, int id) {
		return fragment.getView().findViewById(id);
	}

	public static void click(Fragment fragment, int id) {
		click(fragment.getView(), id);
	}

	/**
	 * Idles after the click, so listeners that post work, toasts or transactions have finished
	 * before the caller checks.
	 */
	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/**
	 * String.valueOf turns a missing error into the text "null", so callers compare strings
	 * instead of testing for null.
	 */
	public static String error(View root, int id) {
		return String.valueOf(((TextView) root.findViewById(id)).getError());
	}

	/** The row at position of the fragment's list, as the list shows it. */
	public static View row(Fragment fragment, int listId, int position) {
		// Only laid-out rows are children of the list; getChildAt returns null otherwise, and the
		// adapter then builds a fresh view for that position.
		ListView list = (ListView) fragment.getView().findViewById(listId);
		View row = list.getChildAt(position);
		return row != null ? row : list.getAdapter().getView(position, null, list);
	}
}
