package me.galnomex.httpconnect;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;

/**
 * A string request that decodes the body as UTF-8 whatever the response headers say; a plain
 * StringRequest falls back to ISO-8859-1 and garbles Chinese text.
 */
public class StringRequestCode extends StringRequest {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public StringRequestCode(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return Response.success(new String(response.data, UTF_8),
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
