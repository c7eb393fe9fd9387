/*
 * Static getters that each read one fixed top-level key from an untyped map. A missing key gives
 * null, and values come back as Object for the caller to cast.
 */
package unnamed;

import java.util.Map;

/** Reads the values next to {@code app_data} in the splash's REST answer (its top-level keys). */
public final class AppDataKeys {
    private AppDataKeys() {
    }

    public static Object getPackageValue(Map data) {
        return data.get("package");
    }

    public static Object getSecretValue(Map data) {
        return data.get("secret");
    }

    public static Object getAdsValue(Map data) {
        return data.get("default_ads");
    }

    public static Object getMenuValue(Map data) {
        return data.get("default_menu");
    }

    public static Object getAddonsValue(Map data) {
        return data.get("addons_data");
    }
}
