/*
 * Pairs each Didomi vendor id with the preference key that stores its consent.
 */
package fr.ixsadex.util

enum class CMPVendor(val id: String, val key: String = "") {
  FIREBASE_CRASHLYTICS("c:firebasec-LTnbadnA", "optCrashlytics"),
  METEOFRANCE("c:meteofran-KAJ7a6iR"),
}
