package unnamed;

import com.android.volley.Response;

/** A Volley GET/POST whose answer is the body as text. */
public final class StringRequest extends com.android.volley.toolbox.StringRequest {
    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
