/*
 * Holds shared constant values: contact and mobile status codes, service type codes, service
 * account names and passwords, an address pattern and the customer id that TutorialContainer
 * compares.
 */
package com.melrevio.mobile.passenger.util;

public class Constants {

	public final static int ID_MOBILE_DRIVER_FINALICE = 7;
	
	public final static String CONTACT_ACTIVE   = "A";
   	public final static String CONTACT_INACTIVE = "I";

	/**
	 * Matches a single non-word character at the end of the input.
	 */
	public static final String ADDRESS_PATTERN = 
			"([^\\w]$)";
	
	public static final String MOBILE_STATUS_CONFIRM_FINISH_SERVICE = "42";
	public static final String MOBILE_STATUS_CONFIRM_ARRIVED_TAXI   = "41";
	
	public static final String USER_SERVICE = "service_user";
	public static final String PASS_SERVICE = "<SERVICE_PASSWORD>";
	
	public static final String USER_TAXI = "taxi";
	public static final String PASS_TAXI = "<TAXI_PASSWORD>";
	
	public static final String TYPE_SERVICE_VOUCHER = "1";
	public static final String TYPE_SERVICE_CASH    = "10";
	/* CUSTOMER ID VALUES */
	public final static String CUSTOM_ID_TAXIS               = "32739";
		
	
}
