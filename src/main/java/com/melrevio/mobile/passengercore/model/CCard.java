/*
 * Carries a stored card record between Android components as a Parcelable. writeToParcel and
 * readFromParcel handle the five fields in one fixed order, and CREATOR rebuilds instances from a
 * parcel through the Parcel constructor.
 */
package com.melrevio.mobile.passengercore.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Objeto Tarjeta
 */
public class CCard implements Parcelable {
    /**
     * Primitive long, so a new CCard holds 0 until an id is assigned.
     */
    private long id_ccard;
    private String expiration_date;
    private String ccv;
    private String card_type;
    private String postal_code;

    public CCard() {
    }
    public CCard(Parcel source) {
        readFromParcel(source);
    }
    /**
     * id_ccard is unboxed from Long, so passing null throws NullPointerException.
     */
    public CCard(Long id_ccard, String expiration_date, String ccv, String card_type, String postal_code){
        this.id_ccard = id_ccard;
        this.expiration_date = expiration_date;
        this.ccv = ccv;
        this.card_type = card_type;
        this.postal_code = postal_code;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match readFromParcel exactly: the long first, then expiration date,
        // ccv, card type and postal code; reordering either side shifts every value.
        dest.writeLong(id_ccard);
        dest.writeString(expiration_date);
        dest.writeString(ccv);
        dest.writeString(card_type);
        dest.writeString(postal_code);
    }
    public void readFromParcel(Parcel source){
        id_ccard = source.readLong();
        expiration_date = source.readString();
        ccv = source.readString();
        card_type = source.readString();
        postal_code = source.readString();
    }
    public static final Creator<CCard> CREATOR = new Creator<CCard> (){

        @Override
        public CCard createFromParcel(Parcel source) {
            return new CCard(source);
        }

        @Override
        public CCard[] newArray(int size) {
            // Returns an array of null slots of the requested size for the parcel framework.
            return new CCard[size];
        }
    };

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    /**
     * Boxes the primitive id, so this never returns null; a card with no assigned id returns 0.
     */
    public Long getId_ccard() {
        return id_ccard;
    }

    /**
     * Unboxes like the constructor does, so null throws NullPointerException.
     */
    public void setId_ccard(Long id_ccard) {
        this.id_ccard = id_ccard;
    }

    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public String getCcv() {
        return ccv;
    }

    public void setCcv(String ccv) {
        this.ccv = ccv;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }
}
