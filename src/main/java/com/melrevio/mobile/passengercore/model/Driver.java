/*
 * Plain holder for the driver of a service: each of the six fields has a getter and setter, and
 * all start as null, or 0 for id_service, until set.
 */
package com.melrevio.mobile.passengercore.model;

/**
 * Objeto Conductor del servicio
 */
public class Driver {
    /**
     * Stays 0 until set, which a caller cannot tell apart from a service whose id is 0.
     */
    private int id_service;
    private String name;
    private String id;
    private String lic;
    private String phone;
    private String keyLoc;

    public Driver() {
    }

    public int getId_service() {
        return id_service;
    }

    public void setId_service(int id_service) {
        this.id_service = id_service;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLic() {
        return lic;
    }

    public void setLic(String lic) {
        this.lic = lic;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getKeyLoc() {
        return keyLoc;
    }

    public void setKeyLoc(String keyLoc) {
        this.keyLoc = keyLoc;
    }
}
