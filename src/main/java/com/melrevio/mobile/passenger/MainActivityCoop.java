package com.melrevio.mobile.passenger;

/**
 * Inicio para el cliente de la cooperativa (33047): el mismo que MainActivity; el tutorial
 * elige sus paginas por el id del cliente
 */
public class MainActivityCoop extends MainActivity {
}
