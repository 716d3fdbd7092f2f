// Stand-in for the Didomi SDK's DidomiNotReadyException.
package io.didomi.sdk.exceptions;

/**
 * Checked, message only.
 */
public class DidomiNotReadyException extends Exception {
    public DidomiNotReadyException(String message) {
        super(message);
    }
}
