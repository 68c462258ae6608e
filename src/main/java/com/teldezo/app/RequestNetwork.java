/*
 * Runs each request on a new thread with HttpURLConnection, using 15-second connect and read
 * timeouts, and reads the whole body as UTF-8. The result, or the exception's message, is posted
 * to the listener through the activity's UI thread. The tag is passed back unchanged so one
 * listener can tell requests apart. Calls are independent, and their answers may arrive in any
 * order.
 */
package com.teldezo.app;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one HTTP request per call on a background thread and hands the answer's body, or the
 * failure's message, to the listener on the activity's UI thread.
 */
public class RequestNetwork {
	
	private final Activity activity;
	
	public RequestNetwork(Activity _activity) {
		activity = _activity;
	}
	
	public void startRequestNetwork(final String _method, final String _url, final String _tag, final RequestListener _listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection _connection = (HttpURLConnection) new URL(_url).openConnection();
					_connection.setRequestMethod(_method);
					_connection.setConnectTimeout(15000);
					_connection.setReadTimeout(15000);
					// An HTTP error status still has a body, which is the answer.
					InputStream _in = _connection.getResponseCode() < 400 ? _connection.getInputStream() : _connection.getErrorStream();
					ByteArrayOutputStream _body = new ByteArrayOutputStream();
					// getErrorStream can return null; in that case the response is delivered as an
					// empty string rather than as an error.
					if (_in != null) {
						byte[] _buffer = new byte[8192];
						for (int _n; (_n = _in.read(_buffer)) != -1;) {
							_body.write(_buffer, 0, _n);
						}
						_in.close();
					}
					_connection.disconnect();
					// Bytes are decoded only after the whole body has been read, so a multi-byte
					// character split across buffer reads still decodes correctly.
					final String _response = new String(_body.toByteArray(), StandardCharsets.UTF_8);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_listener.onResponse(_tag, _response);
						}
					});
				}
				catch (final Exception _e) {
					// Any failure goes here, including a malformed address, a rejected method name
					// or a timeout; the message handed on may be null.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_listener.onErrorResponse(_tag, _e.getMessage());
						}
					});
				}
			}
		}).start();
	}
	
	public interface RequestListener {
		void onResponse(String _tag, String _response);
		
		void onErrorResponse(String _tag, String _message);
	}
}
