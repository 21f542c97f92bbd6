// Stand-in for the consent SDK's consent information: no consent server, the chosen status is kept in SharedPreferences.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class ConsentInformation {
    static final String PREFS = "consent_stand_in";
    static final String KEY_STATUS = "consent_status";
    static final String KEY_SOURCE = "consent_source";

    static ConsentInformation instance;

    final Context context;

    ConsentInformation(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        // One instance per application (a test host starts a new application for each test).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ConsentInformation(context);
        }
        return instance;
    }

    SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the chosen status. */
    public synchronized void i(ConsentStatus status, String source) {
        prefs().edit()
                .putString(KEY_STATUS, status == null ? null : status.name())
                .putString(KEY_SOURCE, source)
                .apply();
    }

    /** The stored status, UNKNOWN when none is stored. */
    public synchronized ConsentStatus b() {
        String name = prefs().getString(KEY_STATUS, null);
        if (name != null) {
            try {
                return ConsentStatus.valueOf(name);
            } catch (IllegalArgumentException ignored) {
                // Unreadable value: treated as unknown.
            }
        }
        return ConsentStatus.UNKNOWN;
    }

    /** Whether this is a test device: never here. */
    public boolean f() {
        return false;
    }

    /** Hashed device id: upper-case MD5 hex of the Android id ("emulator" when there is none). */
    public String c() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = "emulator";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** Consent data: no server, so the location is unknown. */
    public ConsentData g() {
        return new ConsentData();
    }

    /** Consent data as the callers read it. */
    public static class ConsentData {
        /**
         * Fixed answers here. The SDK reads location and age of consent from the consent server's
         * last reply.
         */
        public boolean isRequestLocationInEeaOrUnknown() {
            return true;
        }

        public boolean getUnderAgeOfConsent() {
            return false;
        }
    }

    /** Consent info update: no consent server, so the listener gets the stored status on the main looper. */
    public static class ConsentInfoUpdateTask {
        final String url;
        final ConsentInformation info;
        final List<String> publisherIds;
        final ConsentInfoUpdateListener listener;

        public ConsentInfoUpdateTask(String url, ConsentInformation info, List<String> publisherIds,
                ConsentInfoUpdateListener listener) {
            this.url = url;
            this.info = info;
            this.publisherIds = publisherIds;
            this.listener = listener;
        }

        public void execute() {
            // Always reports success with the stored status. The SDK asks its consent server and
            // may call onFailedToUpdateConsentInfo instead.
            new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(info.b()));
        }
    }
}
