/*
 * Generic create, read and delete contract for storing model objects.
 */
package com.melrevio.mobile.passengercore.dataaccess;

public interface DataAccess {
    <T> long create(T t);
    <T> T read(T t);
    <T> void delete(T t);
}
