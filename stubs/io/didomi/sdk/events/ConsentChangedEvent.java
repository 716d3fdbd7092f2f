// Stand-in for the Didomi SDK's ConsentChangedEvent.
package io.didomi.sdk.events;

/**
 * Carries no data.
 */
public class ConsentChangedEvent {
}
