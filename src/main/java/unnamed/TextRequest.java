package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/** Plain Volley text request used by the sign-in screen. */
public final class TextRequest extends StringRequest {
    public TextRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
