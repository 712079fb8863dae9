/*
 * Computes short hashes that identify this app's signing certificates combined with its package
 * name. getKeyHashes reads the signatures from the package manager and passes each one, together
 * with the package name, to computeHash, then collects the non-null results in signature order.
 */
package in.weldalix.viplay.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Extends ContextWrapper so that getPackageName and getPackageManager come from the wrapped
 * context.
 */
public class KeyHashHelper extends ContextWrapper {
    public static final String TAG = "b";

    /**
     * Base constructor.
     *
     * @param base The base context for this ContextWrapper.
     */
    public KeyHashHelper(Context base)
    {
        super(base);
    }


    public ArrayList<String> getKeyHashes()
    {
        ArrayList<String> keyHashes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            // GET_SIGNATURES returns the signing certificates. If the package lookup fails, the
            // list comes back empty.
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, flags);
            Signature[] signatures = packageInfo.signatures;
            for (Signature signature : signatures) {
                String keyHash = computeHash(packageName, signature.toCharsString());
                if (keyHash != null) {
                    keyHashes.add(String.format("%s", keyHash));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to find package to obtain hash.", e);
        }
        return keyHashes;
    }

    private static String computeHash(String packageName, String signature)
    {
        // The hash input is the package name, one space, then the signature's hex text from
        // toCharsString, encoded as UTF-8.
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));

            // The SHA-256 digest is 32 bytes. Nine bytes encode to exactly 12 Base64 characters
            // with no padding, and keeping 11 drops the last of them.
            byte[] hashSignature = messageDigest.digest();
            // truncated into 9 bytes
            hashSignature = Arrays.copyOfRange(hashSignature, 0, 9);
            // encode into Base64
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            // keep the first 11 characters
            base64Hash = base64Hash.substring(0, 11);

            Log.d(TAG, String.format("pkg: %s -- hash: %s", packageName, base64Hash));
            return base64Hash;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "hash:NoSuchAlgorithm", e);
        }
        // Null is returned only when SHA-256 is unavailable; getKeyHashes skips null results.
        return null;
    }
}
