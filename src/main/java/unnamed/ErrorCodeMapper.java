/*
 * Turns a failed login HTTP answer into a refusal code. The lower-cased body is scanned for
 * refusal words first, then the status decides, and anything not recognized counts as no refusal
 * (1).
 */
package unnamed;

import java.util.Locale;

/**
 * Maps an HTTP answer to a login result: 1 = no refusal, 2 invalid credentials, 3 banned,
 * 4 disabled, 5 expired, 6 inactive (the reasons LoginUsernamePasswordActivity.showLoginRefused names).
 */
public final class ErrorCodeMapper {
    private ErrorCodeMapper() {
    }

    public static int fromResponse(int status, String body) {
        // A 2xx answer is judged by its JSON (auth/status), not here.
        if (status >= 200 && status < 300) return 1;
        String lower = body == null ? "" : body.toLowerCase(Locale.ROOT);
        // Order matters here: body words beat the status, so a 401 whose body says "expired" gives
        // 5, not 2.
        if (lower.contains("banned")) return 3;
        if (lower.contains("disabled")) return 4;
        if (lower.contains("expired")) return 5;
        if (lower.contains("inactive")) return 6;
        if (status == 401 || status == 403) return 2;
        return 1;
    }
}
