// Stand-in for the Didomi consent SDK (io.didomi.sdk.Didomi): a plain agree/disagree notice, consent kept in SharedPreferences.
package io.didomi.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.models.UserStatus;

/**
 * Consent is one stored boolean: a dialog answer writes it, then calls each listener's
 * consentChanged, and hideNotice when it was the notice. initialize ignores its parameters and at
 * once runs the callbacks queued by onReady, where the SDK first loads its configuration.
 */
public class Didomi {
    /** Called once the SDK is initialized. */
    public interface OnReady {
        void call() throws Exception;
    }

    private static final String PREFS = "didomi_stand_in";
    private static final String KEY = "consent";
    private static final Didomi INSTANCE = new Didomi();

    /** Agreeing enables every vendor: no vendor list is configured here. */
    private static final Set<String> ALL_VENDORS = new AbstractSet<String>() {
        // contains is true for every String, yet size is 0 and iteration is empty, so only
        // membership checks see all vendors enabled.
        @Override public boolean contains(Object o) { return o instanceof String; }
        @Override public Iterator<String> iterator() { return Collections.emptyIterator(); }
        @Override public int size() { return 0; }
    };

    private final List<EventListener> listeners = new ArrayList<>();
    private final List<OnReady> waiting = new ArrayList<>();
    private SharedPreferences prefs;

    public static Didomi getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application, DidomiInitializeParameters parameters) {
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (OnReady r : new ArrayList<>(waiting)) run(r);
        waiting.clear();
    }

    public void onReady(OnReady callback) {
        if (prefs != null) run(callback); else waiting.add(callback);
    }

    private static void run(OnReady r) {
        try {
            r.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    /** True while the user has neither agreed nor disagreed. */
    public boolean isUserStatusPartial() {
        return prefs == null || !prefs.contains(KEY);
    }

    public boolean shouldUserStatusBeCollected() {
        return isUserStatusPartial();
    }

    public boolean getShouldUserStatusBeCollected() {
        return shouldUserStatusBeCollected();
    }

    public UserStatus getUserStatus() {
        boolean agreed = prefs != null && prefs.getBoolean(KEY, false);
        return new UserStatus(new UserStatus.Vendors(new UserStatus.Ids(
                agreed ? ALL_VENDORS : Collections.<String>emptySet())));
    }

    /** Shows the notice when consent is still to be collected. */
    public void setupUI(Activity activity) {
        if (shouldUserStatusBeCollected()) show(activity, true);
    }

    public void showPreferences(Activity activity) throws DidomiNotReadyException {
        if (prefs == null) throw new DidomiNotReadyException("Didomi is not ready");
        show(activity, false);
    }

    private void show(Activity activity, boolean notice) {
        new AlertDialog.Builder(activity)
                .setTitle("Vos choix")
                .setMessage("Acceptez-vous que vos données soient utilisées par nos partenaires ?")
                .setCancelable(false)
                .setPositiveButton("Accepter", (d, w) -> answer(true, notice))
                .setNegativeButton("Refuser", (d, w) -> answer(false, notice))
                .show();
    }

    private void answer(boolean agreed, boolean notice) {
        prefs.edit().putBoolean(KEY, agreed).apply();
        for (EventListener l : new ArrayList<>(listeners)) l.consentChanged(new ConsentChangedEvent());
        if (notice) {
            for (EventListener l : new ArrayList<>(listeners)) l.hideNotice(new HideNoticeEvent());
        }
    }
}
