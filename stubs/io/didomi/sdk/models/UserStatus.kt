// Stand-in for the Didomi SDK's UserStatus: only the globally enabled vendor ids that the app reads.
package io.didomi.sdk.models

/**
 * Plain nested wrappers.
 */
class UserStatus(val vendors: Vendors) {
    class Vendors(val global: Ids)
    class Ids(val enabled: Set<String>)
}
