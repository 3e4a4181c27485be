/*
 * Pairs a car name with its value as two strings, with no Parcelable support or checks.
 */
package com.melrevio.mobile.passengercore.model;

public class CarsType {

    /*Nombre del carro*/
    private String   NameCar;
    /*Valor del carro*/
    private String   ValueCar;

    /**
     * Both fields stay null until they are set or passed to the two-argument constructor.
     */
    public CarsType(){


    }
    public CarsType(String NameCar,String ValueCar){
        this.NameCar = NameCar;
        this.ValueCar = ValueCar;
    }

    public String getNameCar() {
        return NameCar;
    }

    public void setNameCar(String nameCar) {
        NameCar = nameCar;
    }

    public String getValueCar() {
        return ValueCar;
    }

    public void setValueCar(String valueCar) {
        ValueCar = valueCar;
    }
}
