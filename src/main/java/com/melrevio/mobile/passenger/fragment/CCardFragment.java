/*
 * Shows the stored cards in a swipe list, or an empty-data view when there are none. onCreate
 * enables the options menu, onCreateView inflates the layout, and onActivityCreated looks up the
 * list and empty views, sets the title and then calls card(). card() reads every card through
 * FacadeCCard and binds a CCardAdapter. The add menu item opens MyScanActivity.
 */
package com.melrevio.mobile.passenger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.melrevio.mobile.passenger.MyScanActivity;
import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passenger.adapter.CCardAdapter;
import com.melrevio.mobile.passenger.util.Utils;
import com.melrevio.mobile.passengercore.facade.FacadeCCard;
import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.model.CCard;

import java.util.Vector;

public class CCardFragment extends SherlockFragment {


    private SwipeListView mListViewFavoritecard;
    private CCardAdapter mAdapter;
    private View mViewEmptyCards;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here rather than in onCreate because getView() returns null until
        // onCreateView has run.
        mListViewFavoritecard = (SwipeListView) getView().findViewById(R.id.ccard);
        mViewEmptyCards = getView().findViewById(R.id.noData);

        if (getActivity() != null) {
            // Arguments must carry "item_number" as a valid index into menu_array; an index of 5
            // with a shorter array throws ArrayIndexOutOfBoundsException.
            int i = getArguments().getInt("item_number");
            String title = getResources().getStringArray(R.array.menu_array)[i];
            getActivity().setTitle(title);

            card();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ccard, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared and re-inflated only when the add item is absent, so repeated calls
        // do not stack duplicate items and the host's items are replaced once.
        if (menu.findItem(R.id.add_favorite_address) == null) {
            menu.clear();
            inflater.inflate(R.menu.fragment_favorite_address, menu);

        }

        super.onCreateOptionsMenu(menu, inflater);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Only the add item is handled here; every other item goes straight to the superclass.
        if (itemId == R.id.add_favorite_address) {
            openScanActivity();
        }
        return super.onOptionsItemSelected(item);
    }




    private void showMessageNoData(){
        Utils.showViewEmptyData(true, mListViewFavoritecard, mViewEmptyCards, getActivity());

    }
    /**
     * Mostramos la lista de tarjetas
     */
    private void card() {
        try {
            Vector<CCard> cards = FacadeCCard.readAll();

            // A null result and an empty vector are treated alike and both show the empty-data
            // view.
            if(cards == null || cards.size() == 0){
                MelrevioLogger.d("No existen Tarjetas favoritas");
                //Mostramos el mensaje que indica que no hay tarjetas
                showMessageNoData();
            }else {

                mAdapter = new CCardAdapter(cards, getActivity(), getActivity());
                mListViewFavoritecard.setAdapter(mAdapter);
                mListViewFavoritecard.setFocusable(true);
                // The selection position equals the card count, one past the last row index (3
                // cards gives position 3, last row is 2), which moves the list toward its end.
                mListViewFavoritecard.setSelection(cards.size());
            }

        } catch(Exception exception){
            // A failure while reading or binding is logged and shows the empty-data view.
            MelrevioLogger.e("Error al visualizar las Tarjetas", exception);
            showMessageNoData();
        }

    }



    private void showFormRequestService(String addressSelected){

    }



    /**
     * Starts MyScanActivity with no extras; openScanActivityEdit below starts it the same way.
     */
    public void openScanActivity() {

        startActivity(new Intent(getActivity(), MyScanActivity.class));
    }


    public void openScanActivityEdit() {

        startActivity(new Intent(getActivity(), MyScanActivity.class));
    }



}
