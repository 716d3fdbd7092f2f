/*
 * Copies consent from the Didomi SDK into shared preferences. For each vendor in externalVendors
 * it stores, under that vendor's key, whether the vendor's id is among the current user's globally
 * enabled vendors.
 */
package fr.ixsadex.util

import fr.ixsadex.fragment.base.NavigationDrawerFragment
import io.didomi.sdk.Didomi
import io.didomi.sdk.models.UserStatus

class CMPConsentManager {
  private val externalVendors = listOf(CMPVendor.FIREBASE_CRASHLYTICS)

  private fun getCurrentUserStatus(): UserStatus {
    return Didomi.getInstance().userStatus
  }

  private fun getEnabledVendors(): Set<String> {
    return getCurrentUserStatus().vendors.global.enabled
  }

  fun saveExternalVendorsConsent() {
    externalVendors.forEach {
      NavigationDrawerFragment.getSharedPreferences(appContext)
          .edit()
          .putBoolean(it.key, getEnabledVendors().contains(it.id))
          .apply()
    }
  }
}
