/*
 * Carries one mobile assigned to a service, filled by DataAccessMobile, and can travel in a
 * Parcel. writeToParcel writes the five strings as one array followed by the two ints, and CREATOR
 * reads them back in that same order, so both lists must change together.
 */
package com.melrevio.mobile.passengercore.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Objeto Movil (taxi) asignado a un servicio
 */
public class Mobile implements Parcelable {
    private String mobile;
    private String plate;
    private String id_position;
    private String time;
    private String price;
    private int id_service;
    private int status;

    public Mobile() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Array order is mobile, plate, id_position, time, price, which createFromParcel reads
        // back as f[0] to f[4].
        dest.writeStringArray(new String[]{mobile, plate, id_position, time, price});
        dest.writeInt(id_service);
        dest.writeInt(status);
    }

    public static final Creator<Mobile> CREATOR = new Creator<Mobile>() {

        @Override
        public Mobile createFromParcel(Parcel source) {
            Mobile m = new Mobile();
            // The array comes back with the same five slots; a string written as null is read back
            // as null.
            String[] f = source.createStringArray();
            m.mobile = f[0];
            m.plate = f[1];
            m.id_position = f[2];
            m.time = f[3];
            m.price = f[4];
            // The ints follow the array and are read as id_service then status, the order they
            // were written.
            m.id_service = source.readInt();
            m.status = source.readInt();
            return m;
        }

        @Override
        public Mobile[] newArray(int size) {
            return new Mobile[size];
        }
    };

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getId_position() {
        return id_position;
    }

    public void setId_position(String id_position) {
        this.id_position = id_position;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getId_service() {
        return id_service;
    }

    public void setId_service(int id_service) {
        this.id_service = id_service;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
