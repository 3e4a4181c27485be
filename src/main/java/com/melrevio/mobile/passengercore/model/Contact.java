/*
 * Holds an emergency contact's phone, name, email and status, filled only by the four-argument
 * constructor; the empty constructor leaves them all null. Getters exist for phone, name and
 * email.
 */
package com.melrevio.mobile.passengercore.model;

/**
 * Objeto Contacto de emergencia
 */
public class Contact {
    private String phone;
    private String name;
    private String email;
    private String status;

    public Contact() {
    }

    public Contact(String phone, String name, String email, String status) {
        this.phone = phone;
        this.name = name;
        this.email = email;
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
