/*
 * Routes clicks on the VPN screens, by code, to the matching activity call. Target and payload are
 * cast to the types that the code implies, so each listener must be built with a matching trio.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cymemex.player.vpnFiles.IKEv2ConnectionActivity;
import com.cymemex.player.vpnFiles.VpnConnectionActivity;
import com.cymemex.player.vpnFiles.WgProfile;
import com.cymemex.player.vpnFiles.WireGuardActivity;
import com.cymemex.player.vpnFiles.WireGuardConnectionActivity;

import org.json.JSONObject;

/**
 * VPN screens' buttons: 0 OpenVPN profile (payload: the profile), 1 OpenVPN disconnect, 2 open the
 * screen of the payload class, 3 WireGuard profile, 4 WireGuard import from a URL, 5 WireGuard
 * connect, 6 IKEv2 profile. Profiles are the app config's JSON objects (name + config).
 */
public final class VpnClickListener implements View.OnClickListener {

    public final int code;
    public final Object target;
    public final Object payload;

    public VpnClickListener(int code, Object target, Object payload) {
        this.code = code;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        // A wrong pairing of code, target and payload throws ClassCastException at click time. Any
        // code outside 0-5 falls to the IKEv2 branch.
        switch (code) {
            case 0:
                ((VpnConnectionActivity) target).connect((JSONObject) payload);
                break;
            case 1:
                ((VpnConnectionActivity) target).confirmDisconnect();
                break;
            // Here the payload is the Class of the screen to open, and the target serves only as
            // the launching context.
            case 2:
                ((Activity) target).startActivity(new Intent((Activity) target, (Class<?>) payload));
                break;
            case 3: {
                // A missing name or config field becomes an empty string through optString, so a
                // WgProfile is always built.
                JSONObject p = (JSONObject) payload;
                ((WireGuardActivity) target).openProfile(new WgProfile(p.optString("name"), p.optString("config")));
                break;
            }
            // Shows the dialog that the WireGuard screen holds; the field must be set before any
            // click arrives.
            case 4:
                ((WireGuardActivity) target).importDialog.show();
                break;
            case 5:
                ((WireGuardConnectionActivity) target).connect();
                break;
            // IKEv2, like OpenVPN, is given the whole JSON profile object.
            default:
                ((IKEv2ConnectionActivity) target).confirmConnect((JSONObject) payload);
                break;
        }
    }
}
