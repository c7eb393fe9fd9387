/*
 * Turns a Volley error from the splash screen's requests into one short toast after hiding the
 * loading indicator. The checks run in a fixed order and the first match wins: no connection,
 * other network or connect failures, bad URL, parse errors, out of memory, auth failure, server
 * error, timeouts and socket errors, then unknown. Any exception thrown while checking or showing
 * the toast falls back to a generic message.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cymemex.player.Activities.SplashActivity;
import com.cymemex.player.R;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/** Handles all Volley network error cases shown during splash screen load. */
public final class SplashErrorListener implements Response.ErrorListener {
    public final SplashActivity activity;
    public SplashErrorListener(SplashActivity activity) { this.activity = activity; }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Dismissed before the try, so loading closes even when the toast code fails.
        this.activity.dismissLoading();
        try {
            if (volleyError instanceof NoConnectionError) {
                ConnectivityManager cm = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo active = null;
                if (cm != null) active = cm.getActiveNetworkInfo();
                // An active or connecting network means the device is online and the server is
                // blamed; a missing manager or no active network is reported as the device being
                // offline.
                if (active != null && active.isConnectedOrConnecting()) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.error_network_server_offline), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.activity, this.activity.getString(R.string.error_network_device_offline), Toast.LENGTH_SHORT).show();
                }
            } else if (volleyError instanceof NetworkError
                    || (volleyError.getCause() != null && (volleyError.getCause() instanceof ConnectException
                    || (volleyError.getCause().getMessage() != null && volleyError.getCause().getMessage().contains("connection"))))) {
                // Reached by any other NetworkError, a ConnectException cause, or a cause whose
                // message contains lowercase "connection"; the match is case-sensitive, so a
                // message with only "Connection timed out" reaches the timeout branch instead.
                Toast.makeText(this.activity, this.activity.getString(R.string.error_network_device_offline), Toast.LENGTH_SHORT).show();
            } else if (volleyError.getCause() instanceof MalformedURLException) {
                Toast.makeText(this.activity, this.activity.getString(R.string.error_network_bad_request), Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof ParseError || volleyError.getCause() instanceof IllegalStateException
                    || volleyError.getCause() instanceof JSONException || volleyError.getCause() instanceof XmlPullParserException) {
                // ParseError and the listed parse-related causes share one message.
                Toast.makeText(this.activity, this.activity.getString(R.string.error_network_parse_error), Toast.LENGTH_SHORT).show();
            } else if (volleyError.getCause() instanceof OutOfMemoryError) {
                Toast.makeText(this.activity, this.activity.getString(R.string.error_network_out_of_memory), Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof AuthFailureError) {
                Toast.makeText(this.activity, this.activity.getString(R.string.error_network_auth_failed), Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof ServerError || volleyError.getCause() instanceof ServerError) {
                // Both a ServerError and a ServerError given as cause land here; an
                // AuthFailureError is caught one branch earlier.
                Toast.makeText(this.activity, this.activity.getString(R.string.error_network_not_responding), Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof TimeoutError || volleyError.getCause() instanceof SocketTimeoutException
                    || volleyError.getCause() instanceof ConnectTimeoutException || volleyError.getCause() instanceof SocketException
                    || (volleyError.getCause() != null && volleyError.getCause().getMessage() != null
                    && volleyError.getCause().getMessage().contains("Connection timed out"))) {
                // A ConnectException is a SocketException too, but it was already caught by the
                // earlier network branch.
                Toast.makeText(this.activity, this.activity.getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity, this.activity.getString(R.string.error_network_unknown), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Only Exception is caught, so an Error thrown inside the checks or toast calls still
            // propagates.
            Toast.makeText(this.activity, this.activity.getString(R.string.error_network_generic), Toast.LENGTH_SHORT).show();
        }
    }
}
