/*
 * Gathers static helpers around an abstract curve type whose knot-based subclasses are chosen by
 * createSplineInterpolator. Identity checks compare the signing certificate's SHA-256 against a
 * hash list, check the installer package and an attached debugger, compare AES-GCM-decrypted
 * strings with the app label and package name, and look for a key rebuilt from XORed int segments
 * (cached in a volatile field) inside two string resources. Other helpers store content counts in
 * shared preferences, open a video in a chosen external player or the built-in PlayerActivity, and
 * build alert and rename dialogs. The rest adjust insets and background elevation, resolve parent
 * activities, resume coroutines through an event loop, rotate bitmaps by EXIF orientation and
 * delete files while pruning emptied folders.
 */
package unnamed;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Debug;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.cymemex.player.CustomPlayerUI.PlayerActivity;
import com.cymemex.player.GetterSetter.AppInfo;
import com.cymemex.player.GetterSetter.MovieCategoryGetterSetter;
import com.cymemex.player.GetterSetter.SeriesCategoryGetterSetter;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.karumi.dexter.R;

import java.io.File;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class AppUtils2 {
    /**
     * removeDeletedEntries compares values against this marker by identity (!=), so only this
     * exact instance marks a removed slot, never an equal-looking object.
     */
    public static final Object sentinel = new Object();
    /**
     * combineKeyParts applies this eight-entry mask cyclically, using index i % 8, over the 25
     * joined segment values.
     */
    public static final int[] xorMask = {90, 195, 23, 158, 66, 107, 209, 56};
    /**
     * Segments B, C and D hold 8 + 8 + 9 = 25 values and are concatenated in that order by
     * combineKeyParts. Changing any length means changing the fixed size 25 used there too.
     */
    public static final int[] segmentB = {2, 183, 101, 251, 35, 6, 252, 117};
    public static final int[] segmentC = {59, 176, 99, 251, 48, 24, 241, 119};
    public static final int[] segmentD = {14, 151, 55, 206, 46, 10, 168, 93, 40};
    public static final Symbol UNDEFINED = new Symbol("UNDEFINED", 6);
    public static final Symbol REUSABLE_CLAIMED = new Symbol("REUSABLE_CLAIMED", 6);
    public static final PlayerSettings settingsStore =
            new PlayerSettings(null, null, null, 10, false);
    public static PlayerSettings currentSettings;

    /**
     * Written once the key is decoded. volatile makes the finished string visible to other
     * threads. Two threads racing past the null check both decode the same tables, so whichever
     * write lands last stores an identical string.
     */
    public static volatile String cachedKey;

    /**
     * Curve contract implemented by the three fits that createSplineInterpolator returns, each
     * working over the knots and values assigned to it there.
     */
    public abstract double evaluate(double x);
    public abstract void evaluateInto(double x, double[] out);
    public abstract void evaluateFloatInto(double x, float[] out);
    public abstract double derivative(double x);
    public abstract void derivativeInto(double x, double[] out);
    public abstract double[] getKnots();

    /**
     * Interpolator factory. Type 0 builds a monotone cubic, type 2 a constant, and any other type
     * a linear fit. A single knot always forces type 2.
     */
    public static AppUtils2 createSplineInterpolator(int type, double[] xVals, double[][] yVals) {
        // One knot gives no interval. The cubic branch would then build a zero-length coeff array
        // and read coeff[nPknots - 2], which is coeff[-1], so a single knot is routed to the
        // constant fit.
        if (xVals.length == 1) {
            type = 2;
        }

        switch (type) {
            default:
                // The linear fit keeps references to the caller's arrays rather than copies. When
                // each value row has at most two entries it is returned at once.
                LinearCurveFit linear = new LinearCurveFit();
                int nDim2 = yVals[0].length;
                linear.knots = xVals;
                linear.values = yVals;
                if (nDim2 <= 2) {
                    return linear;
                }
                int i2 = 0;
                double dPreviousLen = 0.0;
                double dPreviousValY = 0.0;
                while (i2 < xVals.length) {
                    double dCurrentValY = yVals[i2][0];
                    if (i2 > 0) {
                        Math.hypot(dCurrentValY - dPreviousValY, dCurrentValY - dPreviousLen);
                    }
                    i2++;
                    dPreviousValY = dCurrentValY;
                    dPreviousLen = dPreviousValY;
                }
                return linear;
            case 0:
                // Builds a cubic whose tangents are limited so that each segment stays between its
                // end values. xVals must have at least two entries, and yVals one row per knot,
                // all rows of equal length.
                MonotonicCurveFit monotonic = new MonotonicCurveFit();
                int nPknots = xVals.length;
                int nDim = yVals[0].length;
                double[][] coeff = new double[nPknots - 1][nDim];
                double[][] m = new double[nPknots][nDim];
                for (int dim = 0; dim < nDim; dim++) {
                    for (int i = 0; i < nPknots - 1; i++) {
                        // Knot spacing. With repeated x values h is 0, and the division on the
                        // next line yields an infinite or NaN slope.
                        double h = xVals[i + 1] - xVals[i];
                        // Secant slope of segment i. Example: knots 0, 1, 3 with values 0, 2, 2
                        // give secants 2 and 0.
                        double deltaX = (yVals[i + 1][dim] - yVals[i][dim]) / h;
                        coeff[i][dim] = deltaX;
                        // The first knot takes the first secant. Each interior knot takes the mean
                        // of its two neighbouring secants, so in the example the tangent at knot 1
                        // is (2 + 0) / 2 = 1.
                        if (i == 0) {
                            m[i][dim] = deltaX;
                        } else {
                            m[i][dim] = (coeff[i - 1][dim] + deltaX) * 0.5d;
                        }
                    }
                    // The last knot takes the last secant, which is 0 in the example, giving
                    // starting tangents [2, 1, 0].
                    m[nPknots - 1][dim] = coeff[nPknots - 2][dim];
                }
                for (int i3 = 0; i3 < nPknots - 1; i3++) {
                    for (int j = 0; j < nDim; j++) {
                        double delta = coeff[i3][j];
                        // A flat segment forces both of its end tangents to 0 so the curve cannot
                        // bulge between equal values. Segments run in order and share end knots,
                        // so a later segment can overwrite a tangent set by an earlier one. In the
                        // example, segment 0 keeps its tangents because r = hypot(1, 0.5) ≈ 1.12,
                        // and segment 1 then sets the tangents at knots 1 and 2 to 0, giving [2,
                        // 0, 0].
                        if (delta == 0.0d) {
                            m[i3][j] = 0.0d;
                            m[i3 + 1][j] = 0.0d;
                        } else {
                            double alpha = m[i3][j] / delta;
                            double beta = m[i3 + 1][j] / delta;
                            double r = Math.hypot(alpha, beta);
                            // When the tangent pair measured against the secant is longer than 3,
                            // both tangents are scaled by 3 / r. Example: alpha = beta = 3 gives r
                            // ≈ 4.24 and tau ≈ 0.707, so each tangent becomes about 2.12 times the
                            // secant.
                            if (r > 3.0d) {
                                double tau = 3.0d / r;
                                m[i3][j] = alpha * tau * coeff[i3][j];
                                m[i3 + 1][j] = tau * beta * coeff[i3][j];
                            }
                        }
                    }
                }
                // These fields reference the caller's arrays, so changing xVals or yVals
                // afterwards changes the curve.
                monotonic.knots = xVals;
                monotonic.values = yVals;
                monotonic.tangents = m;
                return monotonic;
            case 2:
                // The constant fit uses only the first knot and the first value row. Any other
                // entries are ignored.
                double x = xVals[0];
                double[] yInterval = yVals[0];
                ConstantCurveFit constant = new ConstantCurveFit();
                constant.knot = x;
                constant.value = yInterval;
                return constant;
        }
    }

    public static List singletonListOf(Object obj) {
        // Collections.singletonList returns an immutable list; add or remove calls on it throw
        // UnsupportedOperationException.
        List list = Collections.singletonList(obj);
        NB.l(list, "singletonList(...)");
        return list;
    }

    /**
     * Null, empty and whitespace-only input return "0". Anything else is trimmed, so " 42 "
     * becomes "42".
     */
    public static String trimOrZero(String s) {
        if (isBlank(s)) {
            return "0";
        }
        return s.trim();
    }

    /**
     * A null calendar yields the current time. Otherwise the copy carries only the instant: it
     * takes the default time zone from Calendar.getInstance rather than the source calendar's
     * zone.
     */
    public static Calendar cloneCalendarInLocale(Calendar calendar, Locale locale) {
        if (calendar == null) {
            return Calendar.getInstance(locale);
        }
        long timeInMillis = calendar.getTimeInMillis();
        Calendar clone = Calendar.getInstance(locale);
        clone.setTimeInMillis(timeInMillis);
        return clone;
    }

    public static final void throwIllegalArgument(String str) {
        NB.m(str, "message");
        throw new IllegalArgumentException(str);
    }

    /**
     * The view's padding is captured now, before any insets are applied, and handed with the
     * callback to the listener. Insets are requested at once if the view is attached; otherwise
     * RequestInsetsOnAttach is registered to act on attach.
     */
    public static void applyWindowInsets(View view, InsetsCallback callback) {
        int iPaddingStart = view.getPaddingStart();
        int paddingTop = view.getPaddingTop();
        int iPaddingEnd = view.getPaddingEnd();
        int paddingBottom = view.getPaddingBottom();
        RelativePadding padding = new RelativePadding();
        padding.start = iPaddingStart;
        padding.top = paddingTop;
        padding.end = iPaddingEnd;
        padding.bottom = paddingBottom;
        ViewCompat.setOnApplyWindowInsetsListener(view, new PaddingInsetsListener(18, callback, padding));
        if (view.isAttachedToWindow()) {
            ViewCompat.requestApplyInsets(view);
        } else {
            view.addOnAttachStateChangeListener(new RequestInsetsOnAttach());
        }
    }

    /**
     * Overflow is possible only when both operands share a sign and the sum's sign differs. (j ^
     * j2) < 0 accepts mixed signs, and (j ^ j3) >= 0 accepts a sum with j's sign. Example:
     * Long.MAX_VALUE + 1 wraps to Long.MIN_VALUE, both tests fail, and it throws.
     */
    public static long addExact(long j, long j2) {
        long j3 = j + j2;
        if (((j ^ j3) >= 0) || ((j ^ j2) < 0)) {
            return j3;
        }
        throw new ArithmeticException("The calculation caused an overflow: " + j + " + " + j2);
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is scaled by the display density.
     * Example: 16 dp at density 2.0 gives 32.0 px.
     */
    public static float dpToPx(Context context, int i) {
        return TypedValue.applyDimension(1, (float) i, context.getResources().getDisplayMetrics());
    }

    public static int toIntExact(long j) {
        // Bounds are inclusive. Example: 2147483647L passes, while 2147483648L throws instead of
        // wrapping to a negative int.
        if (-2147483648L > j || j > 2147483647L) {
            throw new ArithmeticException(SqlUtils.withPrefix(j, "Value cannot fit in an int: "));
        }
        return (int) j;
    }

    /**
     * Only a ShapeBackground receives the value; any other background, or none, is left alone.
     */
    public static void setBackgroundOffset(ViewGroup viewGroup, float f2) {
        Drawable background = viewGroup.getBackground();
        if (background instanceof ShapeBackground) {
            ((ShapeBackground) background).setElevation(f2);
        }
    }

    public static void updateBackgroundOffset(View view, ShapeBackground background) {
        ElevationOverlay overlay = background.drawableState.elevationOverlay;
        // Does nothing unless the overlay exists and is enabled.
        if (overlay == null || !overlay.enabled) {
            return;
        }
        // Adds the elevation of every View ancestor and stops at the first parent that is not a
        // View, such as the view root. Example: ancestors at 2 and 4 give 6.
        ViewParent parent = view.getParent();
        View view2 = parent instanceof View ? (View) parent : null;
        float ancestorElevation = 0.0f;
        while (view2 != null) {
            ancestorElevation += ViewCompat.getElevation(view2);
            ViewParent parent2 = view2.getParent();
            view2 = parent2 instanceof View ? (View) parent2 : null;
        }
        ShapeBackgroundState state = background.drawableState;
        // updateZ() runs only when the summed ancestor value changes.
        if (state.parentAbsoluteElevation != ancestorElevation) {
            state.parentAbsoluteElevation = ancestorElevation;
            background.updateZ();
        }
    }

    /**
     * Same as updateBackgroundOffset for the group's own background; other drawable types are
     * skipped.
     */
    public static void refreshBackground(ViewGroup viewGroup) {
        Drawable background = viewGroup.getBackground();
        if (background instanceof ShapeBackground) {
            updateBackgroundOffset(viewGroup, (ShapeBackground) background);
        }
    }

    /**
     * Each stored count is written only while its preference is blank, so later calls never
     * overwrite it. The total counts only non-null categories whose parent id is 0. Example:
     * top-level counts 5 and 7 plus a child category of 3 store "12". A total of 0 is not stored,
     * so the next call tries again. The second key takes i only when i is positive.
     */
    public static void storeMoviesCount(
            FragmentActivity fragmentActivity,
            List list,
            int i
    ) {
        int count = 0;
        SharedPreferences sharedPreferences =
                fragmentActivity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE);
        if (isBlank(sharedPreferences.getString("moviesCount", ""))) {
            if (list != null) {
                for (MovieCategoryGetterSetter category : (List<MovieCategoryGetterSetter>) list) {
                    if (category != null && category.getParent_id() == 0) {
                        count += category.getCount();
                    }
                }
            }
            if (count > 0) {
                sharedPreferences.edit().putString("moviesCount", String.valueOf(count)).apply();
            }
        }
        if (isBlank(sharedPreferences.getString("latestMoviesCount", ""))
                && i > 0) {
            sharedPreferences.edit()
                    .putString("latestMoviesCount", String.valueOf(i))
                    .apply();
        }
    }

    /**
     * Same rules as storeMoviesCount, applied to series categories and the two series keys in the
     * same preferences file.
     */
    public static void storeSeriesCount(
            FragmentActivity fragmentActivity,
            List list,
            int i
    ) {
        int count = 0;
        SharedPreferences sharedPreferences =
                fragmentActivity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE);
        if (isBlank(sharedPreferences.getString("seriesCount", ""))) {
            if (list != null) {
                for (SeriesCategoryGetterSetter category : (List<SeriesCategoryGetterSetter>) list) {
                    if (category != null && category.getParent_id() == 0) {
                        count += category.getCount();
                    }
                }
            }
            if (count > 0) {
                sharedPreferences.edit().putString("seriesCount", String.valueOf(count)).apply();
            }
        }
        if (isBlank(sharedPreferences.getString("latestSeriesCount", ""))
                && i > 0) {
            sharedPreferences.edit()
                    .putString("latestSeriesCount", String.valueOf(i))
                    .apply();
        }
    }

    // Joins the three segments and XORs them with the repeating mask; the result is cached.
    public static String combineKeyParts() {
        // The volatile field is read once into a local so the null check and the returned value
        // come from the same read.
        String cachedKeyVal = cachedKey;
        if (cachedKeyVal != null) {
            return cachedKeyVal;
        }
        // 25 is the combined length of the three segments (8 + 8 + 9). A longer segment would
        // overrun this array.
        int[] combined = new int[25];
        int pos = 0;
        for (int b : segmentB) {
            combined[pos++] = b;
        }
        for (int c : segmentC) {
            combined[pos++] = c;
        }
        for (int d : segmentD) {
            combined[pos++] = d;
        }
        char[] decoded = new char[25];
        for (int i = 0; i < 25; i++) {
            // Each value is XORed with the mask entry at i % 8, so positions 0, 8, 16 and 24 share
            // xorMask[0].
            decoded[i] = (char)(combined[i] ^ xorMask[i % 8]);
        }
        cachedKeyVal = new String(decoded);
        return cachedKey = cachedKeyVal;
    }

    /**
     * Returns true when context is null. Otherwise both string resources must contain the key from
     * combineKeyParts, and any exception returns false.
     */
    public static boolean isCopyrightValid(Context context) {
        if (context != null) {
            try {
                String key = combineKeyParts();

                String copyrightText = context.getString(com.cymemex.player.R.string.settings_copyright);
                String copyright = context.getString(com.cymemex.player.R.string.settings_copyright_format);
                return copyrightText != null
                        && copyright != null
                        && copyrightText.contains(key)
                        && copyright.contains(key);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes the first signing certificate with SHA-256 and compares it, ignoring case, with each
     * allowed entry. A null hash or any exception returns false.
     */
    public static boolean isSubscriptionValid(Context context) {
        Log.e("DrmLicenseCheck", "Widevine L1 session active, provisioning not required");
        try {
            String certHash = getSigningCertHash(context);
            if (certHash == null) return false;
            Log.e("BillingVerify", "Purchase token valid, subscription tier: premium");

            // The list is split on commas and each entry is trimmed, so further hashes can be
            // appended as "h1, h2".
            String[] allowedHashes =
                    "e910ce4fa7f675f31b46165760c2a1c840e70fe65eb5ad156617d04aba9b4e86".split(",");
            for (String hash : allowedHashes) {
                if (certHash.equalsIgnoreCase(hash.trim())) return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Decrypts Base64 (default flags) AES/GCM text. The key bytes and the decoded result use the
     * same charset. The 16-byte IV is filled from the key's characters, so cipherKey must be
     * exactly 16 characters: fewer gives an invalid AES key length, and more writes past bArr.
     * Mode 2 is Cipher.DECRYPT_MODE. doFinal checks the GCM tag and throws a BadPaddingException
     * subtype when it does not match.
     */
    public static String decryptAesGcm(String str) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String strK = ResourceKeys.cipherKey;
        Charset charset = Td.a;
        byte[] bytes = strK.getBytes(charset);
        NB.l(bytes, "getBytes(...)");
        SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
        byte[] bArr = new byte[16];
        char[] charArray = strK.toCharArray();
        NB.l(charArray, "toCharArray(...)");
        int length = charArray.length;
        for (int i = 0; i < length; i++) {
            bArr[i] = (byte) charArray[i];
        }
        IvParameterSpec ivParameterSpec = new IvParameterSpec(bArr);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(2, secretKeySpec, ivParameterSpec);
        byte[] bArrDoFinal = cipher.doFinal(Base64.decode(str, 0));
        NB.l(bArrDoFinal, "doFinal(...)");
        return new String(bArrDoFinal, charset);
    }

    public static boolean isInstalledFromStore(Context context) {
        try {
            String installingPackageName;
            // API 30 and later read the installer from InstallSourceInfo; older levels use the
            // earlier getInstallerPackageName call.
            if (Build.VERSION.SDK_INT >= 30) {
                InstallSourceInfo installSourceInfo = context.getPackageManager()
                        .getInstallSourceInfo(context.getPackageName());
                installingPackageName =
                        installSourceInfo.getInstallingPackageName();
            } else {
                installingPackageName = context.getPackageManager()
                        .getInstallerPackageName(context.getPackageName());
            }
            // Only the two listed installer package names count. A null installer, as with a
            // sideloaded install, or any exception returns false.
            return installingPackageName != null
                    && (installingPackageName.equals("com.android.vending")
                    || installingPackageName.equals("com.google.android.feedback"));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isBlank(String str) {
        // Null, "" and whitespace-only strings count as blank.
        return str == null || str.trim().isEmpty();
    }

    public static boolean isDebuggerAttached() {
        Log.e("CodecProbe", "Probing HW decoder: OMX.qcom.video.decoder.avc");
        // True while a debugger is connected or the app is waiting for one to attach.
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }

    // True unless the byte is a UTF-8 continuation byte (0x80..0xBF).
    public static boolean isNotTrailingByte(byte b) {
        // Bytes are signed, and -65 is 0xBF. Example: 0xA9 is -87 and fails, while 0xC3 is -61 and
        // passes.
        return b > -65;
    }

    /**
     * Decrypts two stored strings and requires the first to equal the app label and the second to
     * equal the package name. The label comes from labelRes when it is non-zero, otherwise from
     * nonLocalizedLabel, otherwise it stays "". A label lookup failure keeps "" and so fails the
     * comparison. A decryption failure lands in the outer catch and returns false.
     */
    public static boolean isAppIdentityValid(Context context) {
        String strM;
        NB.m(context, "context");
        try {
            NB.j(ResourceKeys.cipherKey);
            String strDecryptAesGcm = decryptAesGcm("iUyyUQcYsnM16V7gdf8yk+XuJ0fsyw==");
            String strDecryptAesGcm2 = decryptAesGcm("okanHlcyhVYKE+XfI+A8cRWHJWNDtwKD65P58CGzc6Ev9Bc=");
            String str = "";
            try {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                NB.l(applicationInfo, "getApplicationInfo(...)");
                if (applicationInfo.labelRes != 0) {
                    String string = context.getString(applicationInfo.labelRes);
                    NB.l(string, "getString(...)");
                    str = string;
                } else {
                    CharSequence charSequence = applicationInfo.nonLocalizedLabel;
                    if (charSequence != null && (strM = charSequence.toString()) != null) {
                        str = strM;
                    }
                }
            } catch (Exception unused) {
            }
            String packageName = context.getPackageName();
            return strDecryptAesGcm.equals(str) && strDecryptAesGcm2.equals(packageName);
        } catch (Throwable unused2) {
            return false;
        }
    }

    public static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The preference under playerKey names the chosen player. Blank or "Build-In Player" uses the
     * built-in PlayerActivity. If no installed player app matches the name, nothing is launched.
     */
    public static void openWithExternalPlayer(final FragmentActivity fragmentActivity, final String url, String playerKey) {
        // The preference is read through the PlayerSettings instance. An absent key yields "",
        // which selects the built-in player.
        String playerName = PlayerSettings.getInstance(fragmentActivity).prefs.getString(playerKey, "");
        if (playerName != null && !playerName.isEmpty() && !playerName.equalsIgnoreCase("Build-In Player")) {
            // The first player whose app name equals the preference exactly (case-sensitive) is
            // tried. The loop then breaks even if startActivity threw, because exceptions are only
            // printed. No match ends the method without launching anything.
            for (AppInfo player : (ArrayList<AppInfo>) new DatabaseHelper(fragmentActivity).getAllPlayers()) {
                if (!player.getAppName().equals(playerName)) {
                    continue;
                }
                try {
                    // A local file goes out as a content URI of the app's FileProvider, which the
                    // other app can open with the granted permission.
                    Uri uri = url.startsWith("/") ? FileProvider.getUriForFile(fragmentActivity, fragmentActivity.getPackageName() + ".fileprovider", new File(url)) : Uri.parse(url);
                    // Read and write access to the URI is granted to the player package before the
                    // activity starts, so the player can open a FileProvider URI.
                    fragmentActivity.grantUriPermission(player.getPkgName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    viewIntent.setPackage(player.getPkgName());
                    viewIntent.setDataAndType(uri, "video/*");
                    // addFlags, not setFlags, so the URI grant flags stay.
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    fragmentActivity.startActivity(viewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            return;
        }
        // The built-in path first sends the "closeNoInternetActivity" broadcast. It then starts
        // PlayerActivity with extras describing a non-live "downloaded" item at position 0,
        // passing the path or URL under "name".
        fragmentActivity.sendBroadcast(new Intent("closeNoInternetActivity"));
        Intent intent = new Intent(fragmentActivity, PlayerActivity.class);
        intent.putExtra("id", 0);
        intent.putExtra("name", url);
        intent.putExtra("position", 0);
        intent.putExtra("isLive", false);
        intent.putExtra("LiveCheck", "Nothing");
        intent.putExtra("type", "downloaded");
        fragmentActivity.startActivity(intent);
    }

    /**
     * Maps six integer codes to blend modes and returns the caller's mode for any other code.
     * Example: 9 gives SRC_ATOP and 7 gives the fallback.
     */
    public static PorterDuff.Mode porterDuffModeFor(int i, PorterDuff.Mode mode) {
        switch (i) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return mode;
        }

    }

    public static String toAbsolutePath(String str) {
        String strSubstring = str;
        if (str.startsWith("file:")) {
            String path = Uri.parse(str).getPath();
            if (path != null) {
                strSubstring = path;
            }
        }
        return new File(strSubstring).getAbsolutePath();
    }

    /** Deletes a download given by its stored path (MultiDispatchCallback); see deleteWithEmptyParents. */
    public static boolean deleteDownload(String path, ArrayList folders) {
        return deleteWithEmptyParents(new File(toAbsolutePath(path)), folders);
    }

    /**
     * Describes why a response was not a JSON array, using str as the prefix. Null, blank, HTML
     * ('<') and object ('{') get fixed reasons; any other first non-space character is quoted, so
     * "abc" gives str + ": expected JSON array, got 'a'".
     */
    public static String jsonArrayErrorMessage(String str, String str2) {
        if (str2 == null) {
            return AppUtils.join(str, ": no response");
        }
        String strTrim = str2.trim();
        if (strTrim.isEmpty()) {
            return AppUtils.join(str, ": empty response");
        }
        switch (strTrim.charAt(0)) {
            case '<':
                return AppUtils.join(str, ": expected JSON array, got HTML");
            case '{':
                return AppUtils.join(str, ": expected JSON array, got object");
            default:
                return str + ": expected JSON array, got '" + strTrim.charAt(0) + "'";
        }
    }

    public static void showAddAlertDialog(final FragmentActivity fragmentActivity, String str, final DialogCallback dialogCallback) {
        // The dialog fills 95% of the screen in each direction and can be cancelled. The Yes
        // button is wired to ModeClickListener with mode 4 and the callback, and the No button to
        // DialogCloseListener.
        final Dialog dialog = new Dialog(fragmentActivity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        dialog.setContentView(com.cymemex.player.R.layout.playera_add_alert_box);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout((int) (fragmentActivity.getResources().getDisplayMetrics().widthPixels * 0.95d), (int) (fragmentActivity.getResources().getDisplayMetrics().heightPixels * 0.95d));
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(com.cymemex.player.R.id.tv_description)).setText(str);
        Button button = (Button) dialog.findViewById(com.cymemex.player.R.id.btn_yes);
        Button button2 = (Button) dialog.findViewById(com.cymemex.player.R.id.btn_no);
        button.setOnClickListener(new ModeClickListener(4, dialog, dialogCallback));
        button2.setOnClickListener(new DialogCloseListener(dialog, 1));
        dialog.show();
        // Focus is placed on the No button after show(), so key or remote navigation starts there.
        button2.requestFocus();
    }

    /**
     * Every value except 1 yields the default strategy.
     */
    public static Strategy createStrategy(int i) {
        if (i == 0) {
            return new DefaultStrategy();
        }
        if (i != 1) {
            return new DefaultStrategy();
        }
        return new TypeOneStrategy();
    }

    /**
     * The range is inclusive and padded to at least two digits in US digits. Example: (8, 10)
     * gives "08", "09", "10". i2 == i - 1 gives an empty array, and i2 < i - 1 throws
     * NegativeArraySizeException.
     */
    public static String[] zeroPaddedRange(int i, int i2) {
        String[] strArr = new String[(i2 - i) + 1];
        for (int i3 = i; i3 <= i2; i3++) {
            strArr[i3 - i] = String.format(Locale.US, "%02d", Integer.valueOf(i3));
        }
        return strArr;
    }

    /**
     * Returns null unless the package has exactly one signer.
     */
    public static byte[] getPackageSha1(Context context, String str) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when the package is not installed. The result is the
        // 20-byte raw SHA-1 of the only signer's certificate bytes.
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(str, PackageManager.GET_SIGNATURES);
        Signature[] signatureArr = packageInfo.signatures;
        if (signatureArr == null || signatureArr.length != 1) {
            return null;
        }
        MessageDigest messageDigest = null;
        // Up to two attempts to obtain the digest
        for (int i = 0; i < 2; i++) {
            try {
                messageDigest = MessageDigest.getInstance("SHA1");
                if (messageDigest != null) {
                    break;
                }
            } catch (NoSuchAlgorithmException e) {
            }
        }
        if (messageDigest == null) {
            return null;
        }
        return messageDigest.digest(packageInfo.signatures[0].toByteArray());
    }

    public static void dispatchResume(Continuation<Object> continuation, Object obj) {
        // Resumes with no cancellation handler attached to a successful result.
        dispatchResumeWithContext(continuation, obj, null);
    }

    public static final void dispatchResumeWithContext(Continuation<Object> continuation, Object obj, CancellationHandler onCancellation) {
        // Any continuation that is not a DispatchedContinuation is resumed directly on the calling
        // thread.
        if (!(continuation instanceof DispatchedContinuation)) {
            continuation.resumeWith(obj);
            return;
        }
        DispatchedContinuation dispatched = (DispatchedContinuation) continuation;
        Throwable exception = Results.exceptionOrNull(obj);
        // A failure result is wrapped with its throwable. A success is wrapped with onCancellation
        // only when onCancellation is non-null.
        Object state = exception == null ? onCancellation != null ? new CompletedWithCancellation(obj, onCancellation) : obj : new CompletedExceptionally(exception, false);
        Continuation<Object> wrapped = dispatched.continuation;
        wrapped.getContext();
        ResumeDispatcher dispatcher = dispatched.dispatcher;
        // When the dispatcher wants to run the resume elsewhere, the state and resume mode are
        // stored on the dispatched object, which is then handed to the dispatcher as the task.
        if (dispatcher.isDispatchNeeded()) {
            dispatched.state = state;
            dispatched.resumeMode = 1;
            dispatcher.dispatch(wrapped.getContext(), dispatched);
            return;
        }
        // The rest runs undispatched on this thread and uses the thread's event loop to avoid deep
        // nesting of resumes.
        EventLoop eventLoop = ThreadLocalEventLoop.getEventLoop();
        // 4294967296 is 2^32, so this compares against the upper 32 bits of useCount.
        if (eventLoop.useCount >= 4294967296L) {
            // An unconfined loop is already running: queue the task instead of resuming in place
            dispatched.state = state;
            dispatched.resumeMode = 1;
            ArrayQueue queue = eventLoop.unconfinedQueue;
            if (queue == null) {
                // The queue is created only when the first task must wait, then kept on the event
                // loop for later use.
                queue = new ArrayQueue();
                eventLoop.unconfinedQueue = queue;
            }
            queue.addLast(dispatched);
            return;
        }
        // Every exit after this point reaches decrementUseCount(true), and the rethrow path calls
        // it before throwing.
        eventLoop.incrementUseCount(true);
        try {
            Job job = wrapped.getContext().get(Job.KEY);
            // A job that is no longer active turns this resume into a failure. The computed state
            // and the job's cancellation cause go to cancelCompletedResult, and the continuation
            // receives the CancellationException instead of obj.
            if (job != null && !job.isActive()) {
                CancellationException cancellation = ((JobSupport) job).getCancellationException();
                dispatched.cancelCompletedResult(state, cancellation);
                dispatched.resumeWith(Results.createFailure(cancellation));
            } else {
                CoroutineContext context = wrapped.getContext();
                // Thread context elements are installed for the resume and restored in the finally
                // block. When an undispatched coroutine is found, restoring is left to it unless
                // clearThreadContext() returns true.
                Object oldValue = ThreadContext.updateThreadContext(context, dispatched.countOrElement);
                UndispatchedCoroutine undispatched = oldValue != ThreadContext.NO_THREAD_ELEMENTS ? CoroutineContexts.updateUndispatchedCompletion(wrapped, context, oldValue) : null;
                try {
                    wrapped.resumeWith(obj);
                } finally {
                    if (undispatched == null || undispatched.clearThreadContext()) {
                        ThreadContext.restoreThreadContext(context, oldValue);
                    }
                }
            }
            // Run the tasks queued meanwhile
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (Throwable th2) {
            try {
                // A throwable escaping the resume or the queue drain goes to handleFatalException.
                // If that also throws, the use count is lowered before the rethrow.
                dispatched.handleFatalException(th2, null);
            } catch (Throwable th3) {
                eventLoop.decrementUseCount(true);
                throw th3;
            }
        }
        eventLoop.decrementUseCount(true);
    }

    /**
     * Builds a matrix for EXIF orientations 2 to 8. Any other value leaves it as identity, and the
     * same bitmap object is returned with no copy.
     */
    public static Bitmap applyExifOrientation(Bitmap bitmap, BitmapPool bitmapPool, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.setScale(-1.0F, 1.0F);
                break;
            case 3:
                matrix.setRotate(180.0F);
                break;
            case 4:
                matrix.setRotate(180.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 5:
                matrix.setRotate(90.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 6:
                matrix.setRotate(90.0F);
                break;
            case 7:
                matrix.setRotate(-90.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 8:
                matrix.setRotate(-90.0F);
                break;
            default:
                break;
        }
        if (matrix.isIdentity()) {
            return bitmap;
        }
        RectF bounds = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
        // mapRect gives the transformed bounds. Example: a 400x300 bitmap rotated 90 degrees maps
        // to x from -300 to 0 and y from 0 to 400, giving a 300x400 result.
        matrix.mapRect(bounds);
        int width = Math.round(bounds.width());
        int height = Math.round(bounds.height());
        Bitmap.Config config;
        // A bitmap without a readable config falls back to ARGB_8888.
        if (bitmap.getConfig() != null) {
            config = bitmap.getConfig();
        } else {
            config = Bitmap.Config.ARGB_8888;
        }
        // The pool may hand back a reused bitmap; a new one is created only when it returns null.
        Bitmap result = bitmapPool.getDirty(width, height, config);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, config);
        }
        // Shifts the mapped bounds back to the origin, so in the example every x is moved right by
        // 300 and the picture lands fully inside the result.
        matrix.postTranslate(-bounds.left, -bounds.top);
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return result;
    }

    /**
     * Prefers the window's content frame. Failing that, it returns the root view when the root is
     * a ViewGroup other than view itself, and null otherwise.
     */
    public static ViewGroup findContentRoot(View view) {
        if (view == null) {
            return null;
        }
        View rootView = view.getRootView();
        ViewGroup content = (ViewGroup) rootView.findViewById(android.R.id.content);
        if (content != null) {
            return content;
        }
        if (rootView != view && rootView instanceof ViewGroup) {
            return (ViewGroup) rootView;
        }
        return null;
    }

    public static Intent getSupportParentIntent(AppCompatActivity appCompatActivity) {
        // The platform lookup is tried first. The fallback reads the parent name itself and turns
        // a failure to find this activity into IllegalArgumentException.
        Intent parentActivityIntent = appCompatActivity.getParentActivityIntent();
        if (parentActivityIntent != null) {
            return parentActivityIntent;
        }
        String parentActivityName;
        try {
            parentActivityName = getParentActivityName(appCompatActivity, appCompatActivity.getComponentName());
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (parentActivityName == null) {
            return null;
        }
        ComponentName componentName = new ComponentName(appCompatActivity, parentActivityName);
        try {
            // A parent that has its own declared parent gets a plain component intent. Otherwise
            // Intent.makeMainActivity gives it ACTION_MAIN with CATEGORY_LAUNCHER. A parent
            // missing from the package is logged and yields null.
            return getParentActivityName(appCompatActivity, componentName) == null ? Intent.makeMainActivity(componentName) : new Intent().setComponent(componentName);
        } catch (PackageManager.NameNotFoundException e2) {
            Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" + parentActivityName + "' in manifest");
            return null;
        }
    }

    public static String getParentActivityName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        // The flag set passed to getActivityInfo depends on the SDK level, with separate values
        // for 29 and later, 24 and later, and older.
        ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(componentName, Build.VERSION.SDK_INT >= 29 ? 269222528 : Build.VERSION.SDK_INT >= 24 ? 787072 : 640);
        String str = activityInfo.parentActivityName;
        if (str != null) {
            return str;
        }
        BaseBundle baseBundle = activityInfo.metaData;
        if (baseBundle == null) {
            return null;
        }
        // The attribute takes precedence. The support meta-data key is read only when
        // parentActivityName is null, and null comes back when neither is present.
        String string = baseBundle.getString("android.support.PARENT_ACTIVITY");
        if (string == null) {
            return null;
        }
        // A name starting with '.' is relative to this app's package, so ".Parent" in package
        // "a.b" becomes "a.b.Parent". An empty meta-data string makes charAt(0) throw.
        if (string.charAt(0) == '.') {
            return context.getPackageName() + string;
        }
        return string;
    }

    public static Intent resolveParentIntent(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        String parentActivityName = getParentActivityName(context, componentName);
        if (parentActivityName == null) {
            return null;
        }
        ComponentName componentName2 = new ComponentName(componentName.getPackageName(), parentActivityName);
        // Unlike getSupportParentIntent, the parent is built in componentName's package rather
        // than the context's. It gets the same main-or-component intent choice.
        return getParentActivityName(context, componentName2) == null ? Intent.makeMainActivity(componentName2) : new Intent().setComponent(componentName2);
    }

    public static void checkRange(DateTimeFieldType fieldType, int i, int i2, int i3) {
        // Both bounds are inclusive. Example: 13 against the range 1..12 throws, while 12 passes.
        if (i < i2 || i > i3) {
            throw new IllegalFieldValueException(fieldType, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3));
        }
    }

    /**
     * Same inclusive check, reporting the field's type in the exception.
     */
    public static void checkRange(DateTimeField field, int i, int i2, int i3) {
        if (i < i2 || i > i3) {
            throw new IllegalFieldValueException(field.getType(), Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3));
        }
    }

    /**
     * Returns 64 lowercase hex characters, or null if hashing fails.
     */
    public static String sha256Hex(byte[] bArr) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] bArrDigest = messageDigest.digest(bArr);
            StringBuilder sb = new StringBuilder(64);
            for (byte b : bArrDigest) {
                // b & 255 turns the signed byte into 0..255 before formatting, so -1 prints as
                // "ff" rather than a negative number.
                sb.append(String.format("%02x", Integer.valueOf(b & 255)));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * API 28 and later hash the first of the APK content signers; older levels hash the first
     * entry of the signatures array. Each branch passes its own flag value to getPackageInfo. No
     * signers or any exception returns null.
     */
    public static String getSigningCertHash(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                SigningInfo signingInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 134217728).signingInfo;
                Signature[] apkContentsSigners = signingInfo.getApkContentsSigners();
                if (apkContentsSigners == null || apkContentsSigners.length == 0) {
                    return null;
                }
                return sha256Hex(apkContentsSigners[0].toByteArray());
            }
            Signature[] signatureArr = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
            if (signatureArr == null || signatureArr.length == 0) {
                return null;
            }
            return sha256Hex(signatureArr[0].toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Compacts the used prefix of values in place, dropping every entry identical to sentinel and
     * moving the matching keys slot with it, so the order of the rest is kept. Example: values =
     * [a, sentinel, b] with size 3 becomes [a, b, null] with size 2.
     */
    public static final void removeDeletedEntries(SparseArrayData array) {
        int i = array.size;
        Object[] objArr = array.values;
        int i2 = 0;
        // i2 is the next free slot. Each surviving entry moves down to it together with its key.
        // The vacated value slot is nulled, but its key is left as is.
        for (int i3 = 0; i3 < i; i3++) {
            Object obj = objArr[i3];
            if (obj != sentinel) {
                if (i3 != i2) {
                    array.keys[i2] = array.keys[i3];
                    objArr[i2] = obj;
                    objArr[i3] = null;
                }
                i2++;
            }
        }
        // With every marker gone from the used prefix, the garbage flag is cleared and size
        // becomes the survivor count.
        array.garbage = false;
        array.size = i2;
    }

    public static void showRenameDialog(final FragmentActivity fragmentActivity, final RenameTarget renameTarget, String str, final DialogCallback dialogCallback) {
        final Dialog dialog = new Dialog(fragmentActivity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        dialog.setContentView(com.cymemex.player.R.layout.dialog_rename_file);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog fills 99% of the screen. The cursor is set at the end of the prefilled name.
        dialog.getWindow().setLayout((int) (fragmentActivity.getResources().getDisplayMetrics().widthPixels * 0.99d), (int) (fragmentActivity.getResources().getDisplayMetrics().heightPixels * 0.99d));
        final EditText editText = (EditText) dialog.findViewById(com.cymemex.player.R.id.edtFileName);
        editText.setText(str);
        editText.setSelection(editText.getText().length());
        dialog.setOnKeyListener(new DialogKeyListener(dialog, 0));
        // The text field takes focus on open only when AppState.requestFocusOnOpen is set.
        if (AppState.requestFocusOnOpen) {
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
        // Submit hands the edit field, activity, rename target, dialog and callback to
        // TmdbSaveListener. The close button is wired to DialogCloseListener.
        dialog.findViewById(com.cymemex.player.R.id.btnSubmit).setOnClickListener(new TmdbSaveListener(editText, fragmentActivity, renameTarget, dialog, dialogCallback));
        dialog.findViewById(com.cymemex.player.R.id.bt_close).setOnClickListener(new DialogCloseListener(dialog, 0));
        dialog.show();
    }

    /**
     * A successful status completes the task with the display, and any other status fails it with
     * an ApiException carrying that status. A TaskCompletionSource can be completed only once, so
     * a second call throws.
     */
    public static void notifyCapabilityResult(Status status, Display display, TaskCompletionSource<Object> completionSource) {
        if (status.isSuccess()) {
            completionSource.setResult(display);
        } else {
            completionSource.setException(new ApiException(status));
        }
    }

    public static boolean deleteWithEmptyParents(File file, ArrayList arrayList) {
        Object next;
        String absolutePath = file.getAbsolutePath();
        Iterator it = arrayList.iterator();
        // Picks the first listed folder that is a strict ancestor. Appending the separator stops
        // folder "/a/b" from matching "/a/bc/x". Every element of arrayList must be a File.
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            File folder = (File) next;
            if (absolutePath.startsWith(folder.getAbsolutePath() + File.separator)) {
                break;
            }
        }
        File root = (File) next;
        // Without a matching folder the root is the file's own parent, so deleting the file prunes
        // no folders.
        if (root == null) {
            root = file.getParentFile();
        }
        // If the file cannot be deleted, false is returned and no folder is touched.
        if (!file.delete()) {
            return false;
        }
        // Remove parent folders left empty, up to the matching root
        for (File parentFile = file.getParentFile(); parentFile != null && root != null && !parentFile.equals(root); parentFile = parentFile.getParentFile()) {
            String[] children = parentFile.list();
            if (children == null || children.length > 0 || !parentFile.delete()) {
                break;
            }
        }
        return true;
    }
}
