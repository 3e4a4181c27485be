/*
 * Holds a server reply as a list of MainSp entries plus an error object, with plain getters and
 * setters. CREATOR rebuilds an instance from a Parcel through the private constructor, which must
 * read fields in the order writeToParcel writes them.
 */
package com.melrevio.mobile.passengercore.restAll;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MainSpResponse {

	/**
	 * Starts as an empty list, so getGP returns non-null unless setGP or a parcel supplies null.
	 */
	List<MainSp> GP = new ArrayList<MainSp>();
	
	MainSpResponseErr _Response;
	
	/**
     * 
     * @return
     *     The gP
     */
    public List<MainSp> getGP() {
        return GP;
    }

    /**
     * 
     * @param gP
     *     The GP
     */
    public void setGP(List<MainSp> gP) {
        // Keeps the caller's list itself, so later changes to it show here; null is accepted.
        this.GP = gP;
    }
    
    /**
     * 
     * @return
     *     The MainSpResponseErr
     */
    public MainSpResponseErr get_Response() {
        return _Response;
    }

    /**
     * 
     * @param _Response
     *     The _Response
     */
    public void set_Response(MainSpResponseErr _Response) {
        this._Response = _Response;
    }
    
    public static final Parcelable.Creator<MainSpResponse> CREATOR = new Parcelable.Creator<MainSpResponse>() {

        public MainSpResponse createFromParcel(Parcel parcel) {
            return new MainSpResponse(parcel);
        }

        public MainSpResponse[] newArray(int size) {
            return (new MainSpResponse[size]);
        }

    };

    @SuppressWarnings("unchecked")
    private MainSpResponse(Parcel in) {
        // Reads the error object first and the list second, as writeToParcel writes them.
        this._Response = ((MainSpResponseErr) in.readValue((MainSpResponseErr.class.getClassLoader())));
        this.GP = (List<MainSp>) in.readValue(MainSp.class.getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeValue only handles types Parcel supports, so the error object and every list
        // element must be one of them.
        dest.writeValue(_Response);
        dest.writeValue(GP);
    }
}
