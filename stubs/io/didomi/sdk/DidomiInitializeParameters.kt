// Stand-in for the Didomi SDK's DidomiInitializeParameters: only the API key that the app passes.
package io.didomi.sdk

/**
 * Unread by initialize.
 */
class DidomiInitializeParameters(val apiKey: String)
