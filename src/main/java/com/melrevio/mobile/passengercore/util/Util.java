package com.melrevio.mobile.passengercore.util;

import com.melrevio.mobile.passengercore.PassengerCore;
import com.melrevio.mobile.passengercore.R;
import com.melrevio.mobile.passengercore.model.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Clase encargada de generar Lista de parametros para la invocacion de los
 * servicios Externas.
 */
public class Util {

	/**
	 * Retorna la lista de parametros para obtener un servicio.
	 * 
	 * @param idService
	 * @param customId
	 * @param MelreVioUser
	 * @param melreVioPass
	 * @return
	 */
	public static List<NameValuePair> createParametersGetService(
			String idService, String customId, String MelreVioUser,
			String melreVioPass) {
		// The order in which parameters are added is the order they are sent. Reordering the calls
		// changes the request body but not the name-value pairs themselves.
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();

		// Parameter names come from string resources, not literals, so PassengerCore must already
		// be built with a context before any method here runs. Otherwise getCore() cannot supply
		// one.
		parameters.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
				.getContext()
				.getString(R.string.parameter_user_get_service_mobile),
				MelreVioUser));
		parameters.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
				.getContext()
				.getString(R.string.parameter_pass_get_service_mobile),
				melreVioPass));
		parameters.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
				.getContext()
				.getString(R.string.parameter_id_get_service_mobile), idService));
		parameters.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
				.getContext()
				.getString(R.string.parameter_custom_id_service_mobile),
				customId));

		return parameters;
	}

	/**
	 * Getter para obtener la url completa para el servicio.
	 * 
	 * @return
	 */
	public static String getURLGetService() {
		// Every endpoint URL is the shared base resource new_url_taxis followed directly by a
		// method name. No separator is added, so the base must end where the method name can be
		// appended as is.
		String url = new String(PassengerCore.Builder.getCore().getContext()
				.getString(R.string.new_url_taxis));
		url += PassengerCore.Builder
				.getCore()
				.getContext()
				.getString(R.string.new_method_name_get_service_mobile);
		return url;
	}

	/**
	 * Lista de parametros para el registro de un nuevo usuario.
	 * 
	 * @param user
	 * @param pass
	 * @param userPhone
	 * @param userName
	 * @param userEmail
	 * @param imeiPhone
	 * @param customId
	 * @return
	 */
	public static List<NameValuePair> createParametersRegisterUser(String user,
			String pass, String userPhone, String userName, String userEmail,
			String imeiPhone, String customId) {
		// Lista para almacenar los parametros para el servicios de la info
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();

		// parametros a enviar
		parameters.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
				.getContext().getString(R.string.parameter_user), user));
		parameters.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
				.getContext().getString(R.string.parameter_password), pass));
		parameters
				.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
						.getContext()
						.getString(R.string.parameter_phone_number), userPhone));
		parameters.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
				.getContext().getString(R.string.parameter_full_name), userName));
		parameters
				.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
						.getContext()
						.getString(R.string.parameter_email_address), userEmail));
		parameters.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
				.getContext().getString(R.string.parameter_imei), imeiPhone));
		parameters
				.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
						.getContext()
						.getString(R.string.parameter_custom_id), customId));

		return parameters;
	}

	/**
	 * Getter para obtener la url completa para el Registro de Usuario.
	 * 
	 * @return
	 */
	public static String getURLRegisterUser() {

		String url = new String(PassengerCore.Builder.getCore().getContext()
				.getString(R.string.new_url_taxis));
		url += PassengerCore.Builder
				.getCore()
				.getContext()
				.getString(R.string.new_method_name_set_customer_record);

		return url;
	}

	/**
	 * Lista de parametros para la solicitud de un servicio de taxi.
	 * 
	 * @param user
	 * @param totalTaxis
	 * @param MelreVioUser
	 * @param MelreVioPass
	 * @param TypePay
	 * @param imei
	 * @param customTaxi
	 * @return
	 */
	public static List<NameValuePair> createParametersRequestService(
			User user, int totalTaxis, String MelreVioUser,
			String MelreVioPass, String TypePay, String imei, String customTaxi) {
		// Lista para almacenar los parametros para el servicios de la info
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();

		// parametros a enviar
		parameters.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
				.getContext().getString(R.string.parameter_user_service),
				MelreVioUser));
		parameters
				.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
						.getContext()
						.getString(R.string.parameter_password_service),
						MelreVioPass));
		// The phone, address, neighborhood and reference values are read from user at call time. A
		// null user throws here before any parameter is built.
		parameters
				.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
						.getContext()
						.getString(R.string.parameter_phone_number_service),
						user.getPhone()));
		parameters.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
				.getContext().getString(R.string.parameter_type_service),
				TypePay));
		// The taxi count is converted to decimal text. For example, 2 is sent as "2".
		parameters
				.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
						.getContext()
						.getString(R.string.parameter_total_taxis_service),
						String.valueOf(totalTaxis)));
		// The date parameter is always sent as an empty string. The service therefore never
		// receives a scheduled date from this builder.
		parameters.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
				.getContext().getString(R.string.parameter_date_service), ""));
		parameters
				.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
						.getContext()
						.getString(R.string.parameter_address_service), user
						.getAddress()));
		parameters
				.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
						.getContext()
						.getString(R.string.parameter_sector_service), user
						.getNeighborhood()));
		parameters.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
				.getContext().getString(R.string.parameter_imei_service), imei));
		parameters
				.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
						.getContext().getString(R.string.parameter_note_service),
						user.getReference()));
		parameters.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
				.getContext().getString(R.string.parameter_custom_id_service),
				customTaxi));

		return parameters;
	}

	/**
	 * Getter para obtener la url completa para la Solicitud de Servicio.
	 * 
	 * @return
	 */
	public static String getURLRequestService() {

		String url = new String(PassengerCore.Builder.getCore().getContext()
				.getString(R.string.new_url_taxis));
		url += PassengerCore.Builder.getCore().getContext()
				.getString(R.string.new_method_name_get_id_service);

		return url;
	}

	/**
	 * Lista de parametros para la cancelacion de un servicio.
	 * 
	 * @param idService
	 * @param mobile
	 * @param MelreVioUser
	 * @param MelreVioPass
	 * @param customId
	 * @return
	 */
	public static List<NameValuePair> createParametersCancelService(
			int idService, String mobile, String MelreVioUser,
			String MelreVioPass, String customId) {
		// Lista para almacenar los parametros para el servicios de la info
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();

		// parametros a enviar
		parameters
				.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
						.getContext()
						.getString(R.string.parameter_user_request_cancel_taxi),
						MelreVioUser));
		parameters.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
				.getContext()
				.getString(R.string.parameter_pass_request_cancel_taxi),
				MelreVioPass));
		// The service id is converted with String.valueOf, so 0 or a negative id is sent unchanged
		// as "0" or "-5".
		parameters
				.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
						.getContext()
						.getString(R.string.parameter_service_id_request_cancel_taxi),
						String.valueOf(idService)));
		parameters
				.add(new BasicNameValuePair(
						PassengerCore.Builder
								.getCore()
								.getContext()
								.getString(
										R.string.parameter_service_int_movil_request_cancel_taxi),
						mobile));
		// As with the service request, the cancellation date is always sent empty.
		parameters
				.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
						.getContext()
						.getString(R.string.parameter_service_date_request_cancel_taxi),
						""));
		parameters
				.add(new BasicNameValuePair(
						PassengerCore.Builder
								.getCore()
								.getContext()
								.getString(
										R.string.parameter_service_custom_id_request_cancel_taxi),
						customId));

		return parameters;
	}

	/**
	 * Getter para obtener la url completa Cancelar Servicio.
	 * 
	 * @return
	 */
	public static String getURLCancelService() {

		String urlCancel = new String(PassengerCore.Builder.getCore()
				.getContext().getString(R.string.new_url_taxis));
		urlCancel += PassengerCore.Builder.getCore().getContext()
				.getString(R.string.new_method_name_cancel_service);

		return urlCancel;
	}

	/**
	 * Envia el status al Servidor del Identificador del Servicio
	 * 
	 * @param idService
	 * @param mobile
	 * @param status
	 * @param MelreVioUser
	 * @param MelreVioPass
	 * @param customId
	 * @return
	 */
	public static List<NameValuePair> createParametersConfirmService(
			int idService, String mobile, String status, String MelreVioUser,
			String MelreVioPass, String customId) {

		// Lista para almacenar los parametros para el servicios de la info
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();

		// parametros a enviar
		parameters
				.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
						.getContext()
						.getString(R.string.parameters_user_status_distance),
						MelreVioUser));
		parameters
				.add(new BasicNameValuePair(
						PassengerCore.Builder.getCore().getContext()
								.getString(R.string.parameters_pass_status_distance),
						MelreVioPass));
		parameters
				.add(new BasicNameValuePair(
						PassengerCore.Builder.getCore().getContext()
								.getString(R.string.parameters_id_service_status_distance),
						String.valueOf(idService)));
		// status is passed through as given. Callers use values such as
		// Constant.MOBILE_STATUS_CONFIRM_ARRIVED_TAXI ("41") or
		// MOBILE_STATUS_CONFIRM_FINISH_SERVICE ("42").
		parameters
				.add(new BasicNameValuePair(
						PassengerCore.Builder.getCore().getContext()
								.getString(R.string.parameters_status_status_distance),
						status));
		// This entry uses a name key from the status_mobile group while the others use
		// status_distance. Both resource names must keep matching what the relay endpoint expects.
		parameters.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
				.getContext()
				.getString(R.string.parameters_mobile_status_mobile), mobile));
		parameters
				.add(new BasicNameValuePair(PassengerCore.Builder.getCore()
						.getContext()
						.getString(R.string.parameters_custom_id_status_distance),
						customId));

		return parameters;

	}

	/**
	 * Getter para obtener la url completa para confirmar el estado del Servicio.
	 * @return
	 */
	public static String getURLConfirmService() {
		String url = new String(PassengerCore.Builder.getCore().getContext()
				.getString(R.string.new_url_taxis));
		url += PassengerCore.Builder
				.getCore()
				.getContext()
				.getString(
						R.string.method_name_services_status_distance_relay);
		return url;
	}

	/**
	 * Lista de parametros para la obtencion del nombre de una calle por su
	 * latitud y longitud.
	 * 
	 * @param latitude
	 * @param longitude
	 * @param sensor
	 * @return
	 */
	public static List<NameValuePair> createParametersRequestGoogleAPIGeonEncoder(
			double latitude, double longitude, boolean sensor) {
		// Lista para almacenar los parametros para el servicios de la info
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();

		// Latitude and longitude are joined with a comma and no space, in Double.toString form.
		// For example, 4.6 and -74.08 become "4.6,-74.08".
		parameters.add(new BasicNameValuePair("latlng", latitude + "," + longitude));
		// The sensor value is always the literal "false", whatever the sensor argument holds.
		parameters.add(new BasicNameValuePair("sensor", "false"));

		return parameters;
	}

	/**
	 * Obtiene la url para el metodo de invocar al servicio para la posicion del
	 * taxi.
	 * 
	 * @return
	 */
	public static String getURLTaxiPosition() {
		String url = new String(PassengerCore.Builder.getCore().getContext()
				.getString(R.string.new_url_taxis));
		url += PassengerCore.Builder
				.getCore()
				.getContext()
				.getString(
						R.string.method_name_request_position_taxi);
		return url;
	}
	
	/**
	 * Retorna la lista de parametros para para invocar el servicio de la obtencion de la posicion del taxi.
	 * 
	 * @param user
	 * @param pass
	 * @param customId
	 * @param mobileIdPosition
	 * @return
	 */
	public static List<NameValuePair> createParametersTaxiPosition(
			String user,String pass, String customId, String mobileIdPosition) {
		// Lista para almacenar los parametros para el servicios
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
	
		// parametros a enviar
		parameters.add(new BasicNameValuePair(PassengerCore.Builder
				.getCore()
				.getContext()
				.getString(
						R.string.parameter_user_request_position_taxi),
						user));
		parameters
				.add(new BasicNameValuePair(
						PassengerCore.Builder
								.getCore()
								.getContext()
								.getString(
										R.string.parameter_pass_request_position_taxi),
						pass));
		parameters
				.add(new BasicNameValuePair(
						PassengerCore.Builder
								.getCore()
								.getContext()
								.getString(
										R.string.parameter_custom_id_request_position_taxi),
						customId));
		// mobileIdPosition is sent under the service id key, so the caller supplies the identifier
		// the position service looks up.
		parameters.add(new BasicNameValuePair(
				PassengerCore.Builder
						.getCore()
						.getContext()
						.getString(
								R.string.parameter_service_id_request_position_taxi),
				mobileIdPosition));
		
		return parameters;
	}
	
	/**
	 * Obtiene la url para el metodo de invocar al servicio para compartir datos del servicio.
	 * 
	 * @return
	 */
	public static String getURLPanicShipping() {
		String url = new String(PassengerCore.Builder.getCore().getContext()
				.getString(R.string.new_url_taxis));
		url += PassengerCore.Builder
				.getCore()
				.getContext()
				.getString(R.string.method_mame_panic_shipping);
		return url;
	}
	
	/**
	 * Retorna la lista de parametros para para invocar el servicio de compartir informacion sobre el taxi.
	 * 
	 * @param user
	 * @param pass
	 * @param mails
	 * @param position
	 * @param plate
	 * @param nameUser
	 * @param idService
	 * @param customId
	 * @return
	 */
	public static List<NameValuePair> createParametersPanicShipping(
			String user,String pass, String mails, String position, String plate,
			String nameUser, String idService, String customId) {
		// Lista para almacenar los parametros para el servicios
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		// parametros a enviar
		parameters
				.add(new BasicNameValuePair(
						PassengerCore.Builder
								.getCore()
								.getContext()
								.getString(
										R.string.parameter_user_panic_shipping),
						user));
		parameters
				.add(new BasicNameValuePair(
						PassengerCore.Builder
								.getCore()
								.getContext()
								.getString(
										R.string.parameter_password_panic_shipping),
						pass));
		// mails is passed as one already-formatted string. No splitting or joining of addresses
		// happens here.
		parameters
				.add(new BasicNameValuePair(
						PassengerCore.Builder
								.getCore()
								.getContext()
								.getString(
										R.string.parameter_email_list_panic_shipping),
										mails));
		// position is sent as a preformatted string rather than as separate coordinates.
		parameters
				.add(new BasicNameValuePair(
						PassengerCore.Builder
								.getCore()
								.getContext()
								.getString(
										R.string.parameter_position_panic_shipping),
										position));
		parameters
				.add(new BasicNameValuePair(
						PassengerCore.Builder
								.getCore()
								.getContext()
								.getString(
										R.string.parameter_plate_panic_shipping),
						plate));
		parameters.add(new BasicNameValuePair(
				PassengerCore.Builder
						.getCore()
						.getContext()
						.getString(
								R.string.parameter_user_name_panic_shipping),
				nameUser));
		// Unlike most builders here, the panic request takes the service id as a String and sends
		// it unchanged.
		parameters.add(new BasicNameValuePair(
				PassengerCore.Builder
						.getCore()
						.getContext()
						.getString(
								R.string.parameter_service_id_panic_shipping),
						idService));
		parameters.add(new BasicNameValuePair(
				PassengerCore.Builder
						.getCore()
						.getContext()
						.getString(
								R.string.parameter_custom_id_panic_shipping),
				customId));
		
		return parameters;
	}
	
	/**
	 * Obtiene la url para enviar al Servidor el status del taxi.
	 * @return
	 */
	public static String getURLArrivedTaxi(){
		// The arrived-taxi URL is built like the others: the base URL plus the method name taken
		// from resources.
		String url = new String(PassengerCore.Builder.getCore().getContext()
				.getString(R.string.new_url_taxis));
		url += PassengerCore.Builder
				.getCore()
				.getContext()
				.getString(
						R.string.method_name_stauts_taxi);
		return url;
	}
	
	// Retorna la lista de parametros para la invocacion del servicio que
	// envia el status del taxi.
	// @param user
	// @param pass
	// @param customId
	// @param status
	// @param idService
	public static List<NameValuePair> createParametersArrivedTaxi(
			String user, String pass, String customId,String status, int idService) {
		// Lista para almacenar los parametros para el servicios de la info
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// parametros a enviar
		params.add(new BasicNameValuePair(
				PassengerCore.Builder
						.getCore()
						.getContext()
						.getString(
								R.string.parameter_user_get_detail_service),
				user));
		params.add(new BasicNameValuePair(
				PassengerCore.Builder
						.getCore()
						.getContext()
						.getString(
								R.string.parameter_password_get_detail_service),
								pass));
		params.add(new BasicNameValuePair(
				PassengerCore.Builder
						.getCore()
						.getContext()
						.getString(
								R.string.parameter_custom_id_get_detail_service),
				customId));
		// The status is added before the service id. Both use the get_detail resource keys shared
		// by the arrived-taxi endpoint.
		params.add(new BasicNameValuePair(
				PassengerCore.Builder
						.getCore()
						.getContext()
						.getString(
								R.string.parameter_service_get_detail_strStatus),
								status));
		// idService is sent as decimal text, for example 1234 becomes "1234".
		params.add(new BasicNameValuePair(
				PassengerCore.Builder
						.getCore()
						.getContext()
						.getString(
								R.string.parameter_service_get_detail_service),
								String.valueOf(idService)));
		
		return params;
	}
	
	/**
	 * Getter para obtener la url del Precio del Servicio de un taxista
	 * @return
	 */
	public static String getURLPriceTaxi(){
		String url = new String(PassengerCore.Builder.getCore().getContext()
				.getString(R.string.new_url_taxis));
		url += PassengerCore.Builder
				.getCore()
				.getContext()
				.getString(
						R.string.method_name_price_taxi);
		return url;
	}
	
	// Retorna la lista de parametros para la invocacion del servicio obtener un precio del servicio.
	// @param user
	// @param pass
	// @param customId
	// @param idService
	public static List<NameValuePair> createParametersPriceTaxi(
			String user, String pass, String customId, int idService) {
		// Lista para almacenar los parametros para el servicios de la info
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// parametros a enviar
		params.add(new BasicNameValuePair(
				PassengerCore.Builder
						.getCore()
						.getContext()
						.getString(
								R.string.parameter_user_get_detail_service_price),
				user));
		params.add(new BasicNameValuePair(
				PassengerCore.Builder
						.getCore()
						.getContext()
						.getString(
								R.string.parameter_password_get_detail_service_price),
								pass));
		params.add(new BasicNameValuePair(
				PassengerCore.Builder
						.getCore()
						.getContext()
						.getString(
								R.string.parameter_custom_id_get_detail_service_price),
				customId));
		// The price request carries only credentials, the custom id and the service id, with no
		// status or position.
		params.add(new BasicNameValuePair(
				PassengerCore.Builder
						.getCore()
						.getContext()
						.getString(
								R.string.parameter_service_get_detail_service_price),
								String.valueOf(idService)));
		
		
		return params;
	}
}
