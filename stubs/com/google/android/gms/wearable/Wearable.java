// Stand-in for Play services' wearable data layer (no Google Play services here): one in-process store shared by the phone and the watch code.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.StandInApi;

public final class Wearable {
    public static final Api<Api.ApiOptions.NoOptions> API = StandInApi.create("Wearable.API");
    public static final NodeApi NodeApi = new NodeApi();
    public static final DataApi DataApi = new DataApi();
    public static final MessageApi MessageApi = new MessageApi();
}
