/*
 * Holds the user's profile as eight strings and travels in a Parcel as one string array. The
 * constructor's parameter order (name, phone, email, address, neighborhood, reference, lastName,
 * gender) is the order writeToParcel packs and createFromParcel unpacks, so adding or moving a
 * field means changing all three in step.
 */
package com.melrevio.mobile.passengercore.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Objeto Usuario
 */
public class User implements Parcelable {
    private String name;
    private String phone;
    private String email;
    private String address;
    private String neighborhood;
    private String reference;
    private String lastName;
    private String gender;

    public User() {
    }

    /**
     * lastName is the seventh parameter, not the second, and gender the eighth.
     */
    public User(String name, String phone, String email, String address, String neighborhood, String reference, String lastName, String gender) {
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.address = address;
        this.neighborhood = neighborhood;
        this.reference = reference;
        this.lastName = lastName;
        this.gender = gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Packing all fields into a single array keeps the write order in one place, matching the
        // constructor order.
        dest.writeStringArray(new String[]{name, phone, email, address, neighborhood, reference, lastName, gender});
    }

    public static final Creator<User> CREATOR = new Creator<User>() {

        @Override
        public User createFromParcel(Parcel source) {
            // The array read here has the eight entries written by writeToParcel.
            String[] f = source.createStringArray();
            // Each index maps by position; for example f[6] goes to lastName and f[7] to gender.
            return new User(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7]);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
