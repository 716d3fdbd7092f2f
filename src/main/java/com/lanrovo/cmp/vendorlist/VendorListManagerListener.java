/*
 * Callbacks for a vendor list update: success with the URL and an optional hash, or failure with
 * its exception.
 */
package com.lanrovo.cmp.vendorlist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface VendorListManagerListener {
    void onVendorListUpdateSuccess(@NonNull String url, @Nullable String fileHash);
    void onVendorListUpdateFail(@NonNull Exception e);
}
