package com.huawei.hms.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * To obtain the app installation and built-in information.
 */
public class g {
    public static PatchRedirect patch$Redirect;

    /**
     * PackageManager instance.
     */
    public final PackageManager a_5;

    /**
     * A constructor used to create an instance of this helper.
     * 
     * @param context Interface for global information about an application environment in Activity.
     */
    public g(Context context) {
        // context must be non-null. Only its PackageManager is kept.
        this.a_5 = context.getPackageManager();
    }
    
    /**
     * Obtain Application Signature Certificate
     *
     * @param packageName The package name of the application.
     * @return Signature certificate of type byte array
     */
    private byte[] d(String packageName) {
        Signature[] signatureArray = null;

        // Obtain the signature certificate of the application package.
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = a_5.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (pkgInfo != null) {
                signatureArray = pkgInfo.signatures;
            }
            // Only the first signing certificate is used, and any further signers are ignored.
            if (signatureArray != null && signatureArray.length > 0) {
                return signatureArray[0].toByteArray();
            }

        } catch (PackageManager.NameNotFoundException e) {
            com.huawei.hms.support.log.a_2.d("PackageManagerHelper", "Failed to get application signature certificate fingerprint." + e.getMessage());
        }

        // Reached when the package is missing and also when it has no signatures. The result is
        // then empty, never null.
        com.huawei.hms.support.log.a_2.d("PackageManagerHelper", "Failed to get application signature certificate fingerprint.");
        return new byte[0];
    }
    
    /**
     * Obtain the application running status.
     *
     * @param packageName The package name of the application.
     * @return Application running status
     */
    public g$a a(String packageName) {
        try {
            ApplicationInfo info = a_5.getApplicationInfo(packageName, 0);
            // An installed but disabled package counts as DISABLED, not as missing.
            if (info.enabled) {
                return g$a.ENABLED;
            } else {
                return g$a.DISABLED;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return g$a.NOT_INSTALLED;
    }
    
    /**
     * Check whether cp exists.
     *
     * @param packageName The package name of the application.
     * @param authority content Authority
     * @return boolean
     */
    public boolean a(String packageName, String authority) {
        try {
            // Obtains package information.
            PackageInfo pkgInfo = a_5.getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
            if (pkgInfo != null && pkgInfo.providers != null) {
                // Matching Provider Authority
                for (ProviderInfo info : pkgInfo.providers) {
                    // Calling equals on authority lets a provider with a null authority be
                    // skipped, but authority itself must be non-null.
                    if (authority.equals(info.authority)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }
    
    /**
     * To obtain the version information about an application.
     *
     * @param packageName The package name of the application.
     * @return int Value of the installed app version number
     */
    public int b(String packageName) {
        try {
            // Obtain the application package information.
            PackageInfo info = a_5.getPackageInfo(packageName, PackageManager.GET_INSTRUMENTATION);
            if (info != null) {
                return info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A missing package gives 0, which cannot be told apart from a real version code of 0.
        return 0;
    }
    
    /**
     * Obtain the application signature certificate fingerprint.
     *
     * @param packageName The package name of the application.
     * @return Fingerprint signature, the error is null.
     */
    public String c(String packageName) {
        // Obtain the application signature certificate.
        byte[] signBytes = d(packageName);

        // Fingerprint signature calculation.
        return signBytes == null || signBytes.length == 0 ? null : d_2.b(i.a(signBytes), true);
    }
}
