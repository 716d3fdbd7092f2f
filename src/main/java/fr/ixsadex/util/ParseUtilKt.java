package fr.ixsadex.util;

import com.parse.ParseUser;

public final class ParseUtilKt {
    /**
     * Reports whether a Parse user reference is null.
     */
    public static final boolean isNull(ParseUser user) {
        return user == null;
    }
}
