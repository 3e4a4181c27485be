package com.melrevio.mobile.android.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.List;

import static org.junit.Assert.assertNull;

/** A request to a port nothing listens on fails as null, which every task reads as a failed request. */
public class RequestServerTest {

	@Test
	public void refusedConnectionGivesNull() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		List<NameValuePair> params = List.<NameValuePair>of(new BasicNameValuePair("user", "ana"));
		assertNull(RequestServer.makeHttpRequest("http://127.0.0.1:" + port + "/taxis/price_taxi", "POST", params));
	}
}
