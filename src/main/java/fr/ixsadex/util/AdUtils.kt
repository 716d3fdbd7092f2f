/*
 * Builds ad targeting keywords from a Ville and loads interstitial ads through the Smart AdServer
 * SDK. initAds sets up the SDK's shared configuration with the site ID. loadInterstitial gets a
 * keyword from getKeywordFrom and rebuilds the placement and interstitial manager only when that
 * keyword differs from the last one used. The manager, placement and last keyword live in the
 * companion object, so every call shares them.
 */
package fr.ixsadex.util

import android.content.Context
import android.util.Log
import com.smartadserver.android.library.model.SASAdPlacement
import com.smartadserver.android.library.ui.SASInterstitialManager
import com.smartadserver.android.library.util.SASConfiguration
import fr.ixsadex.bean.Department
import fr.ixsadex.bean.Ville
import fr.ixsadex.manager.DepartmentsManager
import java.text.Normalizer

class AdUtils private constructor() {

    /**
     * Matches the combining marks that NFD decomposition splits off, so removing them turns "é"
     * into "e".
     */
    private val REGEX_UNACCENT = "\\p{InCombiningDiacriticalMarks}+".toRegex()

    companion object {

        private var interstitialManager: SASInterstitialManager? = null
        private var placement: SASAdPlacement? = null
        // Sentinel meaning no interstitial manager has been built yet.
        private var lastKeyword: String = "init"
        val instance: AdUtils by lazy {
            AdUtils()
        }

        fun initAds(context: Context) {
            SASConfiguration.getSharedInstance().isLoggingEnabled = false
            // Reading IDS.SITE here initializes IDS, which runs the tablet check once for all its
            // IDs.
            SASConfiguration.getSharedInstance().configure(
                context,
                IDS.SITE.toInt()
            )
            SASConfiguration.getSharedInstance().setAutomaticLocationDetectionAllowed(true)
        }

    }

    object IDS {
        /**
         * Each ID is chosen once, when IDS is first accessed, depending on whether appContext is a
         * tablet.
         */
        val SITE: Long = if (ViewUtils.isTablet(appContext)) 618154 else 618153
        val HOMEPAGE: Long = if (ViewUtils.isTablet(appContext)) 1880190 else 1880188
        val DEFAULTPAGE: Long = if (ViewUtils.isTablet(appContext)) 1880189 else 1880187
        enum class FORMAT(val id: Long) {
            INTER(126486),
            BANNER(126487),
            INFEED(126488)
        }
    }

    fun loadInterstitial(
        context: Context,
        listener: SASInterstitialManager.InterstitialListener?,
        ville: Ville?
    ) {
        val keyword = getKeywordFrom(ville, ADType.INTERSTITIAL)
        // When the keyword is unchanged, the existing manager is reused and only its listener is
        // replaced before reloading.
        if (lastKeyword == "init" || lastKeyword != keyword) {
            Log.i("Sample", "Load interstitial with new keyword")
            placement = SASAdPlacement(IDS.SITE, IDS.HOMEPAGE, IDS.FORMAT.INTER.id, keyword)
            interstitialManager = SASInterstitialManager(context, placement!!)
            lastKeyword = keyword
        }
        interstitialManager?.setInterstitialListener(listener)
        interstitialManager?.loadAd()
    }

    /**
     * Appends "key=value;" pairs in a fixed order and skips empty fields before normalizing. For
     * example, pays "France", nom "Saint Étienne" and codePostal "42000" give "pays=Fr;ville=Saint
     * Étienne;codepostal=42000;". That becomes "pays=fr;ville=saint-etienne;codepostal=42000". A
     * null ville gives an empty string.
     */
    fun getKeywordFrom(ville: Ville?, adType: ADType): String {
        var keywords = ""
        ville?.let {
            if (it.pays.isNotNull()) {
                if (it.pays.isNotEmpty()) {
                    keywords += "pays=" + it.pays.take(2) + ";"
                }
            }
            if (it.region.isNotNull()) {
                if (it.region.isNotEmpty()) {
                    keywords += "region=" + it.region + ";"
                }
            }
            if (it.numDept.isNotNull()) {
                if (it.numDept.isNotEmpty()) {
                    // If no department has this number, "departement=;" is still added.
                    keywords += "departement=" + DepartmentsManager.buildStaicDepartmentsReponse().departments.find { department: Department ->
                        department.getmNumero() == it.numDept
                    }?.getmNom().orEmpty() + ";"
                }
            }
            if (it.nom.isNotNull()) {
                if (it.nom.isNotEmpty()) {
                    keywords += "ville=" + it.nom + ";"
                }
            }
            if (it.codePostal.isNotNull()) {
                if (it.codePostal.isNotEmpty()) {
                    keywords += "codepostal=" + it.codePostal + ";"
                }
            }
            if (it.insee.isNotNull()) {
                if (it.insee.isNotEmpty()) {
                    // The first INSEE type whose pattern matches decides the format. A WORLD
                    // match, or no match at all, adds nothing.
                    keywords += InseeType.values().find { v ->
                        v.check(it.insee)
                    }?.run {
                        format(it.insee)?.let { code -> "codeinseecommune=" + code + ";" }
                    }.orEmpty()
                }
            }
        }
        // Drop the trailing ';' separator
        keywords = unaccent(
            keywords.replaceSpaceAndLowercase()
        ).dropLast(1)
        MFLog.d("AD TYPE = ${adType.name}, KEYWORD = $keywords")
        return keywords
    }

    /**
     * This is a member extension, so it can only be called within the scope of AdUtils.
     */
    fun String.replaceSpaceAndLowercase() = replace(" ", "-").lowercase()
    fun unaccent(text: CharSequence): String {
        val temp = Normalizer.normalize(text, Normalizer.Form.NFD)
        return temp.replace(REGEX_UNACCENT, "")
    }

    enum class InseeType {
        FRANCE {
            override fun check(insee: String?): Boolean = insee?.matches(InseePatern.FRANCE.regex.toRegex()).orFalse()
            // Six digits with the last one dropped, so "750561" becomes "75056".
            override fun format(insee: String?): String? = insee?.dropLast(1)
        },
        OVERSEAS {
            override fun check(insee: String?): Boolean = insee?.matches(InseePatern.OVERSEAS.regex.toRegex()).orFalse()
            // An "O" followed by seven digits, with the letter and the last two digits dropped, so
            // "O1234567" becomes "12345".
            override fun format(insee: String?): String? = insee?.drop(1)?.dropLast(2)
        },
        WORLD {
            override fun check(insee: String?): Boolean = insee?.matches(InseePatern.WORLD.regex.toRegex()).orFalse()
            override fun format(insee: String?): String? = null
        };
        abstract fun check(insee: String?): Boolean
        abstract fun format(insee: String?): String?
    }
    enum class InseePatern(val regex: String) {
        FRANCE("""\b^[0-9]{6}$\b"""),
        OVERSEAS("""\b^O([0-9]{7}$\b)"""),
        WORLD("""\b^M([0-9]{7})$\b""")
    }
    enum class ADType {
        BANNER,
        INFEED,
        INTERSTITIAL
    }
}
