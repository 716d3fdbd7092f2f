/*
 * Compares two lists as unordered collections and loads raw text resources as strings.
 * getConfigString picks a raw resource id from the configuration, or uses the default config, then
 * reads it through getRawString. If the requested resource cannot be read, it falls back to the
 * default.
 */
package com.lanrovo.cmp.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.lanrovo.cmp.R;
import com.lanrovo.cmp.consent.ConsentToolConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class Utils {
    /**
     * Returns true only when each element of listA matches a distinct element of listB. Matches
     * are removed from listB, so the caller's listB is emptied on success and partly consumed on
     * failure. Example: [1,2,2] against [2,1,2] passes, but [1,1] against [1,2] fails because the
     * second 1 finds nothing left to match.
     */
    public static boolean compareIntArrays(@NonNull final List listA, @NonNull final List listB) {
        if (listA.size() != listB.size())
            return false;

        for (int i = 0; i < listA.size(); i++) {
            boolean isIdInConsentData = false;
            for (int j = 0; j < listB.size(); j++) {
                if (listA.get(i).equals(listB.get(j))) {
                    isIdInConsentData = true;
                    // Removing the match stops one element of listB from pairing with two equal
                    // elements of listA.
                    listB.remove(j);
                    break;
                }
            }
            // The current ID in the set of IDs is not included in the ConsentData
            if (!isIdInConsentData)
                return false;
        }

        return true;
    }

    public static String getConfigString(@NonNull Context context, @RawRes int file) {
        String config = null;
        try {
            config = getRawString(context, file);
        } catch (Exception ignored) {
            // If the requested resource throws, the default config is tried instead; if that also
            // fails, null is returned.
            try {
                config = getRawString(context, R.raw.madvertise_config_default);
            } catch (Exception ignored1) {
            }
        }
        return config;
    }

    public static String getConfigString(@NonNull Context context, ConsentToolConfiguration configuration) {
        // A value of -1, or a null configuration, selects the default config file.
        if (configuration != null && configuration.getRawLanguageConfigFile() != -1)
            return getConfigString(context, configuration.getRawLanguageConfigFile());
        else
            return getConfigString(context, R.raw.madvertise_config_default);
    }

    public static String getRawString(@NonNull Context context, @RawRes int file) throws IOException {
        // Every line, including the last, gets a trailing newline, so non-empty output always ends
        // with "\n".
        final String LINE_SEPARATOR = "\n";
        StringBuilder text = new StringBuilder();
        InputStream is = context.getResources().openRawResource(file);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line = reader.readLine();
        while (line != null) {
            text.append(line).append(LINE_SEPARATOR);
            line = reader.readLine();
        }
        return text.toString();
    }
}
