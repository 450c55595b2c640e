/*
 * Volley request that sends the params map as form fields and turns the reply body into a
 * JSONObject. Volley reads getParams when it writes the body and runs parseNetworkResponse off the
 * main thread. It calls deliverResponse on the main thread only when the parse succeeds.
 */
package com.velrovan.clock.wallpaper;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends params as a POST form and parses the answer into a JSONObject.
 */
public class CustomJsonPostRequest extends Request<JSONObject> {

	private Response.Listener<JSONObject> listener;
	private Map<String, String> params;

	public CustomJsonPostRequest(int method, String url, Map<String, String> params,
			Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = reponseListener;
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the reply's Content-Type header, with HttpHeaderParser's
			// default when none is named.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		listener.onResponse(response);
	}
}
