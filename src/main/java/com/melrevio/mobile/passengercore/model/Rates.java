/*
 * Holds one unit's fare values as strings and passes them between Android components as a
 * Parcelable. writeToParcel and readFromParcel move the six fields in one shared order, and
 * CREATOR uses the Parcel constructor to rebuild each instance.
 */
package com.melrevio.mobile.passengercore.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Rates implements Parcelable{
    /*Unidad Nombre*/
    private String  unit;
    /*Banderazo*/
    private String banderazo;
    /*Dominical o nocturno*/
    private String night_holiday;
    private String door_to_door;
    private String airport;
    private String terminal;

    /**
     * All six fields start null; writeString and readString carry null through a parcel, so a
     * partly filled Rates still round-trips.
     */
    public Rates(){

    }

    public Rates(Parcel source){
        readFromParcel(source);
    }

    /**
     * Takes six strings in the order unit, banderazo, night_holiday, door_to_door, airport,
     * terminal; the compiler cannot catch a swap between them.
     */
    public Rates(String unit, String banderazo, String night_holiday, String door_to_door, String airport, String terminal){
        this.unit =unit;
        this.banderazo = banderazo;
        this.night_holiday = night_holiday;
        this.door_to_door = door_to_door;
        this.airport = airport;
        this.terminal = terminal;

    }
    public void setNight_holiday(String night_holiday) {
        this.night_holiday = night_holiday;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setBanderazo(String banderazo) {
        this.banderazo = banderazo;
    }

    public String getUnit(){
        return unit;
    }

    public String getBanderazo(){
        return  banderazo;
    }

    public String getNight_holiday(){
        return night_holiday;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public String getDoor_to_door() {
        return door_to_door;
    }

    public void setDoor_to_door(String door_to_door) {
        this.door_to_door = door_to_door;
    }

    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the parcel layout: readFromParcel must read the same six strings
        // in the same order, or values land in the wrong fields.
        dest.writeString(unit);
        dest.writeString(banderazo);
        dest.writeString(night_holiday);
        dest.writeString(door_to_door);
        dest.writeString(airport);
        dest.writeString(terminal);
    }
    /**
     * Overwrites all six fields starting at the parcel's current position, so the parcel must be
     * positioned where writeToParcel began writing.
     */
    public void readFromParcel(Parcel source){
        unit = source.readString();
        banderazo = source.readString();
        night_holiday = source.readString();
        door_to_door = source.readString();
        airport = source.readString();
        terminal = source.readString();
    }
    public static final Creator<Rates> CREATOR = new Creator<Rates>() {

        @Override
        public Rates createFromParcel(Parcel source) {
            return new Rates(source);
        }

        @Override
        public Rates[] newArray(int size) {
            return new Rates[size];
        }
    };
}
