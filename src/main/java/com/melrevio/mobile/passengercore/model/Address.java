/*
 * Plain holder for a pickup address and its trip options, all kept as strings; it has no
 * validation or serialization, so callers must parse counts such as passengers or bags themselves.
 */
package com.melrevio.mobile.passengercore.model;

public class Address {
    /*Direccion*/
    private String address;
    /*Colonia*/
    private String neighborhood;
    /*Nota*/
    private String note;
    private String pet;
    private String baby_seat;
    private String n_pasajeros;
    private String tipo_pago;
    private String n_maletas;
    /**
     * Leaves every field null until a setter assigns it.
     */
    public Address(){

    }

    /**
     * Arguments map one-to-one onto the fields in this order, and all eight are strings, so
     * swapping two arguments still compiles.
     */
    public Address(String address, String neighborhood, String note, String pet, String baby_seat, String n_pasajeros, String tipo_pago, String n_maletas){
        this.address = address;
        this.neighborhood = neighborhood;
        this.note = note;
        this.pet = pet;
        this.baby_seat = baby_seat;
        this.n_pasajeros = n_pasajeros;
        this.tipo_pago = tipo_pago;
        this.n_maletas = n_maletas;
    }
    /**
     * Writes the address field; getAdreess reads the same field back.
     */
    public void setAdreess(String address){
        this.address = address;
    }

    public void setNeighborhood(String neighborhood){
        this.neighborhood  = neighborhood;
    }

    public void setNote(String note){
        this.note = note;
    }


    public String getAdreess(){
        return address;
    }

    public String getNeighborhood(){
        return neighborhood;
    }

    public String getNote(){
        return note;
    }

    public String getPet() {
        return pet;
    }

    public void setPet(String pet) {
        this.pet = pet;
    }

    public String getBaby_seat() {
        return baby_seat;
    }

    public void setBaby_seat(String baby_seat) {
        this.baby_seat = baby_seat;
    }

    /**
     * Stored as text, so no numeric range is enforced here.
     */
    public String getN_pasajeros() {
        return n_pasajeros;
    }

    public void setN_pasajeros(String n_pasajeros) {
        this.n_pasajeros = n_pasajeros;
    }

    /**
     * Returned exactly as given; no set of allowed payment values is checked here.
     */
    public String getTipo_pago() {
        return tipo_pago;
    }

    public void setTipo_pago(String tipo_pago) {
        this.tipo_pago = tipo_pago;
    }

    public String getN_maletas() {
        return n_maletas;
    }

    public void setN_maletas(String n_maletas) {
        this.n_maletas = n_maletas;
    }
}
