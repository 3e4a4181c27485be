/*
 * Lists past services, showing each Mobile's plate and a status line built from a label and a
 * status word. Rows are reused through a PlaceHolder stored in the view tag, and getStatusService
 * maps the numeric status to a string resource.
 */
package com.melrevio.mobile.passenger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrevio.mobile.passenger.R;
import com.melrevio.mobile.passengercore.model.Mobile;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

  private Context context;
  private List<Mobile> mobiles;

  public HistoryAdapter(List<Mobile> list, Context context) {
    this.mobiles = list;
    this.context = context;
  }

  @Override
  public int getCount() {
    return mobiles.size();
  }

  @Override
  public Object getItem(int position) {
    return mobiles.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The list must be non-null and the position in range, since getItem reads it directly.
    Mobile mobile = (Mobile) getItem(position);

    PlaceHolder placeHolder;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.history_item, null);
      placeHolder = PlaceHolder.generate(convertView);
      convertView.setTag(placeHolder);

    } else {
      placeHolder = (PlaceHolder) convertView.getTag();
    }
    placeHolder.mTextViewPlate.setText(mobile.getPlate());
    // For status 1 the text is the status_service label, a space, then status_finalized. An
    // unmapped status leaves only the label and a trailing space.
    placeHolder.mTextViewStatus.setText(context
        .getString(R.string.status_service)
        + " "
        + getStatusService(mobile.getStatus()));
    return convertView;
  }

  /**
   * Maps 0, 1 and 2 to their status strings. Any other value falls through the switch and returns
   * the empty initial value.
   */
  private String getStatusService(int status) {
    String normalizeStatus = "";
    switch (status) {
    case 0:
      normalizeStatus = context.getString(R.string.status_in_course);
      break;
    case 1:
      normalizeStatus = context.getString(R.string.status_finalized);
      break;
    case 2:
      normalizeStatus = context.getString(R.string.status_canceled);
      break;
    }
    return normalizeStatus;

  }

  private static class PlaceHolder {
    TextView mTextViewPlate;
    TextView mTextViewStatus;

    /**
     * Looks up both text views once per inflated row, so later binds reuse them.
     */
    public static PlaceHolder generate(View convertView) {
      PlaceHolder placeHolder = new PlaceHolder();
      placeHolder.mTextViewPlate = (TextView) convertView
          .findViewById(R.id.plateTaxi);
      placeHolder.mTextViewStatus = (TextView) convertView
          .findViewById(R.id.statusService);
      return placeHolder;
    }
  }
}
