// Stand-in for Play Core's IntentSenderForResultStarter (the app implements it; never called here).
package com.google.android.play.core.common;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public interface IntentSenderForResultStarter {
    void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent,
            int flagsMask, int flagsValues, int extraFlags, Bundle options);
}
