package com.melrevio.mobile.passengercore.xml;

import com.melrevio.mobile.passengercore.log.MelrevioLogger;
import com.melrevio.mobile.passengercore.util.Constant;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Lee la respuesta XML de los servicios:
 * &lt;response&gt;&lt;result&gt;..&lt;/result&gt;&lt;value&gt;..&lt;/value&gt;&lt;/response&gt;.
 * Una respuesta que no se puede leer deja result y value en null.
 */
abstract class XmlFetcher {

	/**
	 * Texto de la etiqueta result.
	 */
	protected String result;

	/**
	 * Texto de la etiqueta value, null si no viene.
	 */
	protected String value;

	XmlFetcher(String response) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(response));
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() != XmlPullParser.START_TAG)
					continue;
				if (Constant.RESULT.equals(parser.getName()))
					result = parser.nextText();
				else if (Constant.VALUE.equals(parser.getName()))
					value = parser.nextText();
			}
		} catch (Exception e) {
			MelrevioLogger.e("Error en la lectura del xml", e);
		}
	}
}
