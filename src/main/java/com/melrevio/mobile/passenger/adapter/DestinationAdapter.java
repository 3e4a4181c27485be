/*
 * Shows destination suggestions as two-line rows: the address list drives the row count through
 * ArrayAdapter, and a parallel list supplies each row's neighborhood. getView inflates a new row
 * on every call and ignores convertView.
 */
package com.melrevio.mobile.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melrevio.mobile.passenger.R;

import java.util.ArrayList;

public class DestinationAdapter extends ArrayAdapter<String> {
  private Context context;
  private ArrayList<String> direccion;
  private ArrayList<String> barrio;

  public DestinationAdapter(Context context, ArrayList<String> direccion,
      ArrayList<String> barrio) {
    super(context, R.layout.simple_list_item_1, direccion);
    this.context = context;
    this.direccion = direccion;
    // barrio is indexed by the same position as direccion, so it needs at least as many entries or
    // getView throws.
    this.barrio = barrio;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View item = inflater.inflate(R.layout.simple_list_item_1, null);
    TextView textDireccion = (TextView) item.findViewById(R.id.text1);

    textDireccion.setText(direccion.get(position).toString());

    TextView textBarrio = (TextView) item.findViewById(R.id.text2);
    textBarrio.setText(barrio.get(position).toString());

    return item;
  }
}
