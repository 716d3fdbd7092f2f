// Stand-in for the Didomi SDK's EventListener: the two events the app listens to.
package io.didomi.sdk.events;

/**
 * Both handlers do nothing.
 */
public class EventListener {
    public void consentChanged(ConsentChangedEvent event) {
    }

    public void hideNotice(HideNoticeEvent event) {
    }
}
