/*
 * Describes the remote weather API as a Retrofit interface: each method maps to one GET path, and
 * its query parameters come from the annotated arguments. Each method returns a Retrofit Call that
 * the caller runs, and Gson decodes the JSON body into the declared model. The companion object
 * builds one OkHttp client and shares it between two Retrofit instances. That client logs traffic
 * and rewrites escaped "&" and "=" in every URL. The instances use the same interface and differ
 * only by base URL.
 */
package fr.ixsadex.rest.wsft

import fr.ixsadex.StageConfig
import fr.ixsadex.WSFTTokenGenerator
import fr.ixsadex.mapper.ForecastV2Mapper
import fr.ixsadex.rest.model.FireForestResponse
import fr.ixsadex.rest.model.InfoSpeResponse
import fr.ixsadex.rest.model.InfoTechResponse
import fr.ixsadex.rest.model.StaticResponse
import fr.ixsadex.rest.wsft.model.AutoPromoResponse
import fr.ixsadex.rest.wsft.model.BraPlusResponse
import fr.ixsadex.rest.wsft.model.City
import fr.ixsadex.rest.wsft.model.WSFTCurrent
import fr.ixsadex.rest.wsft.model.WSFTCurrentPhenomenon
import fr.ixsadex.rest.wsft.model.WSFTEphemeris
import fr.ixsadex.rest.wsft.model.WSFTForecast
import fr.ixsadex.rest.wsft.model.WSFTForecastMetaData
import fr.ixsadex.rest.wsft.model.WSFTForecastV2
import fr.ixsadex.rest.wsft.model.WSFTMountainCatalog
import fr.ixsadex.rest.wsft.model.WSFTMultiForecastTimes
import fr.ixsadex.rest.wsft.model.WSFTPredict
import fr.ixsadex.rest.wsft.model.WSFTRain
import fr.ixsadex.rest.wsft.model.WSFTSeaForecast
import fr.ixsadex.rest.wsft.model.WSFTVigilanceDictionnary
import fr.ixsadex.rest.wsft.model.WSFTWarningFull
import fr.ixsadex.rest.wsft.model.WSFTWarningMaxColor
import fr.ixsadex.rest.wsft.model.WSFTWarningMaxColorList

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Permet d'utiliser les (devinez quoi) API de WSFT.
 */
interface WSFTApiService {
    /**
     * Omitting token makes Kotlin evaluate WSFTTokenGenerator.getToken() on every call, so each
     * request fetches its own value. lang falls back to "fr".
     */
    @GET("forecast")
    fun getForecast(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("lang") lang: String = "fr",
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTForecast>

    /**
     * Same path as getForecast, but the place is chosen by a numeric id instead of coordinates.
     */
    @GET("forecast")
    fun getForecastInseepp(
        @Query("id") inseepp: Int,
        @Query("lang") lang: String = "fr",
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTForecast>

    /**
     * instants defaults to every ForecastV2Mapper.Moment constant, joined by commas in declaration
     * order. encoded = true stops Retrofit from escaping the commas, so constants A and B give
     * instants=A,B in the URL.
     */
    @GET("v2/forecast")
    fun getForecastV2(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("formatDate") formatDate: String = "timestamp",
        @Query("instants", encoded = true) instants: String = ForecastV2Mapper.Moment.values().joinToString(","),
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTForecastV2>

    /**
     * Overload of the coordinate variant, keyed by a string id. Kotlin picks it from the argument
     * types.
     */
    @GET("v2/forecast")
    fun getForecastV2(
        @Query("id") id: String,
        @Query("formatDate") formatDate: String = "timestamp",
        @Query("instants", encoded = true) instants: String = ForecastV2Mapper.Moment.values().joinToString(","),
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTForecastV2>

    /**
     * When id is null, Retrofit drops the id parameter, so only lat, lon and token are sent.
     */
    @GET("v2/forecast/metadata")
    fun getForecastMetadata(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("id") id: String? = null,
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTForecastMetaData>

    /**
     * Observation data for a point, decoded into WSFTCurrent.
     */
    @GET("observation")
    fun getCurrent(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("lang") lang: String = "fr",
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTCurrent>

    @GET("ephemeris")
    fun getEphemeride(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTEphemeris>

    /**
     * Retrofit escapes the search text, but InterceptorChar turns %26 and %3D back. A typed "a&b"
     * therefore reaches the server as two parameters.
     */
    @GET("places")
    fun getPlaces(
        @Query("q") query: String,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<List<City>>

    @GET("nowcast/predict")
    fun getPredictInfo(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTPredict>

    /**
     * dt has no default and comes after a defaulted parameter, so callers pass it by name to keep
     * format's default.
     */
    @GET("multiForecast")
    fun getMultiForecast(
        @Query("coords") coords: String,
        @Query("format") format: String = "json",
        @Query("dt") timestamp: Long,
        @Query("lang") lang: String = "fr",
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<List<WSFTForecast>>

    @GET("multiForecastTimes")
    fun getMultiForceastTimes(
        @Query("coords") coords: String,
        @Query("format") format: String = "json",
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTMultiForecastTimes>

    /**
     * domain is sent as given, without escaping. getWarningMaxColorList and getCurrentPhenomenons
     * instead let Retrofit escape their domain.
     */
    @GET("v2/warning/full")
    fun getFullWarning(
        @Query("domain", encoded = true) domain: String,
        @Query("formatDate") formatDate: String = "timestamp",
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTWarningFull>

    @GET("v2/warning/maxcolor/list")
    fun getWarningMaxColorList(
        @Query("domain") domain: String,
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTWarningMaxColorList>

    /**
     * depth defaults to 1 and dates default to timestamps, as in getCurrentPhenomenons.
     */
    @GET("v2/warning/maxColor")
    fun getWarningMaxColor(
        @Query("domain", encoded = true) domain: String,
        @Query("depth") depth: Int = 1,
        @Query("formatDate") formatDate: String = "timestamp",
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTWarningMaxColor>

    @GET("v2/warning/currentphenomenons")
    fun getCurrentPhenomenons(
        @Query("domain") domain: String,
        @Query("depth") depth: Int = 1,
        @Query("formatDate") formatDate: String = "timestamp",
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTCurrentPhenomenon>

    @GET("v2/warning/dictionary")
    fun getWarningDictionary(
        @Query("domain", encoded = true) domain: String,
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTVigilanceDictionnary>

    /**
     * The two catalog files are fetched without a token, so these requests have no query string.
     */
    @GET("files/catalogMassifs.json")
    fun getMountains(): Call<WSFTMountainCatalog>

    @GET("files/catalogReports.json")
    fun getSeaForecasts(): Call<WSFTSeaForecast>

    @GET("v3/nowcast/rain")
    fun getRain(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("lang") lang: String = "fr",
        @Query("formatDate") formatDate: String = "timestamp",
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTRain>

    /**
     * Department variant: dpt picks the department, and echeance is escaped by Retrofit here. The
     * France variant below sends echeance raw.
     */
    @GET("v3/warning/maxColor")
    fun getWarningMaxColorDptV3(
        @Query("echeance") echeance: String,
        @Query("dpt") dpt: String,
        @Query("domain") domain: String = "FRA",
        @Query("depth") depth: Int = 1,
        @Query("formatDate") formatDate: String = "timestamp",
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTWarningMaxColor>

    @GET("v3/warning/maxColor")
    fun getWarningMaxColorFranceV3(
        @Query("echeance", encoded = true) echeance: String,
        @Query("domain") domain: String = "FRA",
        @Query("depth") depth: Int = 1,
        @Query("formatDate") formatDate: String = "timestamp",
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<WSFTWarningMaxColor>

    /**
     * A static file, requested without a token.
     */
    @GET("v2/files/info_spe/infospe.json")
    fun getInfoSpe(): Call<InfoSpeResponse>

    /**
     * The path already carries a query part, and Retrofit appends token after it, giving
     * ...data?date_production-absmax=1&token=.... The same holds for the following gdss paths.
     */
    @GET("gdss/v1/tuile_autopromo/data?date_production-absmax=1")
    fun getAutoPromo(
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<List<AutoPromoResponse>>

    @GET("gdss/v1/infospe_tech/blob?date_production-absmax=1")
    fun getTechnicalInfoSpe(
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<List<InfoTechResponse>>

    @GET("gdss/v1/force_update/blob?date_production-absmax=1")
    fun getForceUpdate(
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<StaticResponse>

    /**
     * Sorting is fixed in the path. blob_filename is the only filter the caller supplies.
     */
    @GET("gdss/v1/metronome_bra/data?sort-results-by=-blob_creation_time")
    fun getBraPlus(
        @Query("blob_filename") filename: String,
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<List<BraPlusResponse>>

    /**
     * Unlike the other gdss calls, this one adds no fixed parameter, so only token is sent.
     */
    @GET("gdss/v1/mdf_vignette/data")
    fun getFireForest(
        @Query("token") token: String = WSFTTokenGenerator.getToken(),
    ): Call<List<FireForestResponse>>

    /**
     * Objet compagnon permettant de configurer le service sans encombrer la classe principale
     */
    companion object {
        // BODY level logs request and response lines, headers and full bodies for every call on
        // both clients.
        private val interceptor = HttpLoggingInterceptor()
            .apply {
                level = HttpLoggingInterceptor.Level.BODY
            }

        // Décode "&" et "=" encodés dans l'URL avant d'envoyer une nouvelle requête.
        class InterceptorChar : Interceptor {
            /**
             * Builds a new Request from the rewritten URL string alone and passes it down the
             * chain instead of the original request.
             */
            override fun intercept(chain: Interceptor.Chain): Response {
                // A URL ending in "domain=A%26B%3DC" becomes "domain=A&B=C". The server then sees
                // domain=A plus a separate B=C parameter.
                val url = chain.request().url.toString().replace("%26", "&").replace("%3D", "=")
                return chain.proceed(
                    Request.Builder().url(url).build(),
                )
            }
        }

        // Application interceptors run before network ones, so InterceptorChar rewrites the URL
        // first. The logger then records the URL actually sent.
        private val okHttpClient = OkHttpClient.Builder()
            .addNetworkInterceptor(interceptor)
            .addInterceptor(InterceptorChar())
            .build()

        // Retrofit rejects a base URL that does not end in "/". The relative paths above resolve
        // under it, keeping its path prefix.
        val client: WSFTApiService = Retrofit
            .Builder()
            .baseUrl(StageConfig.WSFT_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(WSFTApiService::class.java)

        // Exposes the same methods as client over the same OkHttp client but against a different
        // host. The caller decides which instance serves which endpoint.
        val clientGDSS: WSFTApiService = Retrofit
            .Builder()
            .baseUrl(StageConfig.RPCACHE_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(WSFTApiService::class.java)
    }
}
