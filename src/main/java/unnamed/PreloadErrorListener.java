/*
 * Volley error listener for the splash screen's requests. It first tells SplashActivity the
 * request finished, then maps the error to one short toast. Checks run in a fixed order:
 * connection, malformed URL, parse, out of memory, auth, server, timeout, then unknown, so an
 * error fitting several categories gets the first. An exception while classifying falls back to a
 * generic message.
 */
package unnamed;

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

public final class PreloadErrorListener implements Response.ErrorListener {
   public final SplashActivity activity;

   public PreloadErrorListener(SplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      SplashActivity activity = this.activity;
      // Runs first and outside the try, so it happens for every error; an exception thrown from it
      // leaves this listener.
      SplashActivity.onRequestFinished(activity);

      try {
         // Must come before the NetworkError test, because Volley's NoConnectionError extends
         // NetworkError and the later branch would report it as device offline.
         if(error instanceof NoConnectionError) {
            // "connectivity" is the Context.CONNECTIVITY_SERVICE name.
            ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService("connectivity");
            NetworkInfo networkInfo;
            if(connectivityManager != null) {
               networkInfo = connectivityManager.getActiveNetworkInfo();
            } else {
               networkInfo = null;
            }

            // A connected or connecting network means the device is online, so the server is
            // reported offline. No ConnectivityManager or no active network counts as device
            // offline.
            if(networkInfo != null && networkInfo.isConnectedOrConnecting()) {
               // The 0 duration is Toast.LENGTH_SHORT.
               Toast.makeText(activity, activity.getString(R.string.error_network_server_offline), 0).show();
            } else {
               Toast.makeText(activity, activity.getString(R.string.error_network_device_offline), 0).show();
            }
         } else if(!(error instanceof NetworkError) && !(error.getCause() instanceof ConnectException)
               && (error.getCause() == null || error.getCause().getMessage() == null || !error.getCause().getMessage().contains("connection"))) {
            // Reached only when the error is not a NetworkError and its cause is not a
            // ConnectException. The cause message must also not contain "connection", though a
            // null cause or message passes that test.
            if(error.getCause() instanceof MalformedURLException) {
               Toast.makeText(activity, activity.getString(R.string.error_network_bad_request), 0).show();
            } else if(!(error instanceof ParseError) && !(error.getCause() instanceof IllegalStateException)
                  && !(error.getCause() instanceof JSONException) && !(error.getCause() instanceof XmlPullParserException)) {
               // Reached only when the error is not a parse failure. A ParseError, or a cause of
               // IllegalStateException, JSONException or XmlPullParserException, gets the parse
               // message below.
               if(error.getCause() instanceof OutOfMemoryError) {
                  Toast.makeText(activity, activity.getString(R.string.error_network_out_of_memory), 0).show();
               } else if(error instanceof AuthFailureError) {
                  Toast.makeText(activity, activity.getString(R.string.error_network_auth_failed), 0).show();
               } else if(!(error instanceof ServerError) && !(error.getCause() instanceof ServerError)) {
                  // SocketException is grouped with timeouts. ConnectException, itself a
                  // SocketException, never gets here because the earlier branch takes it.
                  if(!(error instanceof TimeoutError) && !(error.getCause() instanceof SocketTimeoutException)
                        && !(error.getCause() instanceof ConnectTimeoutException)
                        && !(error.getCause() instanceof SocketException)
                        && (error.getCause() == null || error.getCause().getMessage() == null
                        || !error.getCause().getMessage().contains("Connection timed out"))) {
                     // Example: a VolleyError whose cause is a plain RuntimeException with a null
                     // message passes every test and ends here as unknown.
                     Toast.makeText(activity, activity.getString(R.string.error_network_unknown), 0).show();
                  } else {
                     // A cause message "Connection timed out" gets here because the earlier
                     // contains("connection") test is case-sensitive and does not match it.
                     Toast.makeText(activity, activity.getString(R.string.error_network_timeout), 0).show();
                  }
               } else {
                  // A ServerError, either as the error itself or as its cause, means the server
                  // answered with an error status.
                  Toast.makeText(activity, activity.getString(R.string.error_network_not_responding), 0).show();
               }
            } else {
               Toast.makeText(activity, activity.getString(R.string.error_network_parse_error), 0).show();
            }
         } else {
            // Reached for a NetworkError, a ConnectException cause, or a cause message containing
            // "connection" (case-sensitive).
            Toast.makeText(activity, activity.getString(R.string.error_network_device_offline), 0).show();
         }
      } catch (Exception exception) {
         // An exception raised while classifying or showing a message, such as a missing string
         // resource, gives the generic toast; an Error is not caught here.
         Toast.makeText(activity, activity.getString(R.string.error_network_generic), 0).show();
      }
   }
}
