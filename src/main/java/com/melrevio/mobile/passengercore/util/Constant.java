/*
 * Shared constants: a debug-log switch, the SQLite database name and schema version, the log tag,
 * contact status codes, service-type and mobile-status codes kept as strings, "result"/"value"
 * keys and success markers.
 */
package com.melrevio.mobile.passengercore.util;

@SuppressWarnings("javadoc")
public class Constant {

	public static final boolean LOG_DEBUG_ENABLED				= true;
	
	//SQLite
	public static final String NAME_DATABASE					= "mitaxiDB";
	public static final int NUMBER_VERSION_DATABASE				= 1;
	
	public static final String TAG_APP							= "mitaxi";
	
	//Definir status a aplicacion Contatctos.
	public static final String CONTACT_ACTIVE					= "A";
	public static final String CONTACT_INACTIVE					= "I";
	
	public static final String TYPE_SERVICE_VOUCHER				= "1";
	public static final String TYPE_SERVICE_CASH				= "10";
	
	//SERVICIO MOVIL
	public static final String MOBILE_STATUS_CONFIRM_ARRIVED_TAXI = "41";
	public static final String MOBILE_STATUS_CONFIRM_FINISH_SERVICE = "42";
	
	public static final String RESULT = "result";
	public static final String VALUE = "value";
	
	/**
	 * Both success markers hold the same text, so the text alone cannot tell a register success
	 * from a cancel success.
	 */
	public static final String SUCCESS_REGISTER = "OK";
	public static final String SUCCESS_CANCEL = "OK";
}
