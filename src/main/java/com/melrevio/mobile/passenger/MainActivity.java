/*
 * Hosts the app's screens behind a side drawer. onCreate fills the drawer from the menu_array
 * titles, and each tap goes through selectItem, which swaps the fragment in content_frame, checks
 * the row, sets the title and closes the drawer. The drawer position is both the fragment choice
 * and the index into the titles, so the switch cases and the array order must stay in step. A
 * fresh start shows position 0, and when no user is stored the registration activity is opened on
 * top.
 */
package com.melrevio.mobile.passenger;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.melrevio.mobile.passenger.fragment.CCardFragment;
import com.melrevio.mobile.passenger.fragment.ContactFragment;
import com.melrevio.mobile.passenger.fragment.FavoriteAddressFragment;
import com.melrevio.mobile.passenger.fragment.HistoryFragment;
import com.melrevio.mobile.passenger.fragment.MapRequestServiceFragment;
import com.melrevio.mobile.passenger.fragment.ProfileFragment;
import com.melrevio.mobile.passenger.fragment.RateFragment;
import com.melrevio.mobile.passenger.fragment.TutorialContainer;
import com.melrevio.mobile.passengercore.facade.FacadeUser;

/**
 * Actividad principal: menu lateral (R.array.menu_array) y content_frame con el fragment
 * de la opcion elegida; inicia en la solicitud de servicio en el mapa
 */
public class MainActivity extends SherlockFragmentActivity {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private String[] mMenuTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The titles are read before the adapter and selectItem use them; selectItem(0) at start
		// needs at least one entry.
		mMenuTitles = getResources().getStringArray(R.array.menu_array);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mMenuTitles));
		// Each drawer row index goes straight to selectItem as the position, so a row's place in
		// menu_array decides which fragment it opens.
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});

		// Enabling the home button is what makes the app icon arrive in onOptionsItemSelected as
		// android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// On recreation the FragmentManager restores the fragment already in content_frame, so
		// selecting again is only done on a fresh start.
		if (savedInstanceState == null) {
			selectItem(0);
		}

		// Sin usuario guardado se registra primero; RegisterActivity regresa a esta actividad
		if (FacadeUser.read() == null) {
			startActivity(new Intent(this, RegisterActivity.class));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// El icono de la aplicacion abre o cierra el menu lateral
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}
			// Returning true consumes the home tap so the superclass does not handle it again.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Coloca en content_frame el fragment de la opcion, con el argumento item_number
	 */
	private void selectItem(int position) {
		Fragment fragment;
		// Position 0, and any position above 7, falls to the default map fragment; for example
		// position 4 gives CCardFragment.
		switch (position) {
		case 1:
			fragment = new ProfileFragment();
			break;
		case 2:
			fragment = new FavoriteAddressFragment();
			break;
		case 3:
			fragment = new HistoryFragment();
			break;
		case 4:
			fragment = new CCardFragment();
			break;
		case 5:
			fragment = new ContactFragment();
			break;
		case 6:
			fragment = new RateFragment();
			break;
		case 7:
			fragment = new TutorialContainer();
			break;
		default:
			fragment = new MapRequestServiceFragment();
			break;
		}
		Bundle args = new Bundle();
		// Fragments such as ContactFragment read item_number to set the activity title from
		// menu_array.
		args.putInt("item_number", position);
		fragment.setArguments(args);

		// replace removes whatever fragment held content_frame, so only one menu screen is shown
		// at a time.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();

		mDrawerList.setItemChecked(position, true);
		setTitle(mMenuTitles[position]);
		mDrawerLayout.closeDrawer(mDrawerList);
	}
}
