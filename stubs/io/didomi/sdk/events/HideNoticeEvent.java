// Stand-in for the Didomi SDK's HideNoticeEvent.
package io.didomi.sdk.events;

/**
 * Carries no data.
 */
public class HideNoticeEvent {
}
