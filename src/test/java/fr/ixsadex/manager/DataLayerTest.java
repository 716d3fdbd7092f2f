/*
 * Robolectric tests of the data managers against the server started by StandIn.start. They cover
 * ForecastManager fetching, mapping and caching forecasts, including overlapping requests,
 * metadata asked by place id, a legacy manager answering through IDatabaseResponse, and a 404
 * reaching a Result's error. A reflection proxy around WSFTApiService's client counts calls, so a
 * test can tell a cached answer from a fetched one. Callback-style results are turned into return
 * values through StandIn.await.
 */
package fr.ixsadex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import fr.ixsadex.StandIn;
import fr.ixsadex.WSFTTokenGenerator;
import fr.ixsadex.bean.PrevisionDetail;
import fr.ixsadex.bean.PrevisionFull;
import fr.ixsadex.bean.WeatherForecast;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.mapper.ForecastMapper;
import fr.ixsadex.model.MetaDataWSFT;
import fr.ixsadex.rest.model.TaillesCarteResponse;
import fr.ixsadex.rest.wsft.WSFTApiService;
import fr.ixsadex.util.Result;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void forecastsOfTwoPlacesAreFetchedMappedAndCached() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        ForecastManager manager = new ForecastManager(new ForecastMapper(), newCache(), counting(calls));

        // ForecastManager gets the real mapper, a file cache and the counting client. It is called
        // with latitude then longitude.
        Result<PrevisionFull, Throwable> paris = fetch(manager, 48.8566, 2.3522);
        Result<PrevisionFull, Throwable> toulouse = fetch(manager, 43.6047, 1.4442);
        // Paris is asked twice and Toulouse once. Three fetches with two counted calls means the
        // repeat came from the cache.
        Result<PrevisionFull, Throwable> parisAgain = fetch(manager, 48.8566, 2.3522);

        assertEquals("Paris", paris.getValue().getVille().getNom());
        assertEquals("Toulouse", toulouse.getValue().getVille().getNom());
        assertFalse(paris.getValue().getPrevisions48h().isEmpty());
        assertEquals("Paris", parisAgain.getValue().getVille().getNom());
        assertEquals(2, calls.get());
    }

    @Test
    public void overlappingRequestsAnswerEachCallerWithItsOwnPlace() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        ForecastManager manager = new ForecastManager(new ForecastMapper(), newCache(), counting(calls));
        AtomicReference<Result<PrevisionFull, Throwable>> paris = new AtomicReference<>();
        AtomicReference<Result<PrevisionFull, Throwable>> toulouse = new AtomicReference<>();

        // Both requests start before either answers, so each answer must reach the callback given
        // with its own coordinates.
        manager.getFullForecast(48.8566, 2.3522, r -> { paris.set(r); return Unit.INSTANCE; });
        manager.getFullForecast(43.6047, 1.4442, r -> { toulouse.set(r); return Unit.INSTANCE; });
        StandIn.idleUntil(() -> paris.get() != null && toulouse.get() != null);

        assertNotNull("the first caller is answered", paris.get());
        assertEquals("Paris", paris.get().getValue().getVille().getNom());
        assertEquals("Toulouse", toulouse.get().getValue().getVille().getNom());
        // each answer is cached under its own place
        assertEquals("Paris", fetch(manager, 48.8566, 2.3522).getValue().getVille().getNom());
        assertEquals("Toulouse", fetch(manager, 43.6047, 1.4442).getValue().getVille().getNom());
        // The two follow-up fetches add no calls, so the count stays at the two from the
        // overlapping requests.
        assertEquals(2, calls.get());
    }

    @Test
    public void forecastCarriesTheRainSnowLimit() throws Exception {
        // The client is used unwrapped here, since no count is needed.
        PrevisionFull paris = fetch(new ForecastManager(new ForecastMapper(), newCache(), WSFTApiService.Companion.getClient()),
                48.8566, 2.3522).getValue();

        // The first entry in the previsions48h map's own iteration order.
        PrevisionDetail first = paris.getPrevisions48h().values().iterator().next();
        // the stand-in server puts the limit 300 m under the freezing level
        assertEquals(String.valueOf(Integer.parseInt(first.getIso1()) - 300), first.getLimitePluieNeige());
    }

    /** Asked by its id, a place's metadata is that place's; the server's rain product flag is read. */
    @Test
    public void metadataAskedByIdIsOfThatPlace() throws Exception {
        // The place is asked only by id 31555, and the name that comes back must be Toulouse's.
        Result<MetaDataWSFT, Throwable> toulouse = StandIn.await(done -> new ForecastMetaManager().getMetaData("31555",
                r -> { done.accept(r); return Unit.INSTANCE; }));

        assertEquals("Toulouse", toulouse.getValue().getProperties().getName());
        // The rain flag is read from the raw client response, past ForecastMetaManager. Retrofit's
        // execute() runs the call on this thread, with null for the id and a token from
        // WSFTTokenGenerator.
        assertEquals(Integer.valueOf(1), WSFTApiService.Companion.getClient()
                .getForecastMetadata(43.6047, 1.4442, null, WSFTTokenGenerator.INSTANCE.getToken()).execute().body().getProperties().getRain());
    }

    @Test
    public void legacyManagerAnswersThroughRestClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manager is looked up by its string key, with "FRANCE" as the extra argument.
        // onFailure gives answer no value, so a failed call leaves the test without a sizes
        // object.
        TaillesCarteResponse sizes = StandIn.await(answer -> DataManager.get().getManager("TAILLE_CARTE_MANAGER")
                .getDatas(app, DatabaseHelper.getHelper(app), new IDatabaseResponse<TaillesCarteResponse>() {
                    @Override
                    public void onSuccess(TaillesCarteResponse object, Object... args) {
                        answer.accept(object);
                    }

                    @Override
                    public void onFailure(TaillesCarteResponse data, Object... args) {
                    }
                }, "FRANCE"));

        assertNotNull(sizes);
        assertTrue(sizes.getTailles().contains("320x240"));
    }

    @Test
    public void serverErrorReachesTheCallersErrorBranch() throws Exception {
        // An unknown place code must come back with no value and an error whose message carries
        // the 404 status.
        Result<WeatherForecast, Throwable> result = StandIn.await(answer ->
                new ForecastV2Manager().getMomentsForecast("no-such-place", r -> {
                    answer.accept(r);
                    return Unit.INSTANCE;
                }));

        assertNull(result.getValue());
        assertTrue(result.getError().getMessage().contains("404"));
    }

    /**
     * Turns getFullForecast's callback into a returned Result. The lambda returns Unit.INSTANCE
     * because the callback is a Kotlin function type.
     */
    private static Result<PrevisionFull, Throwable> fetch(ForecastManager manager, double lat, double lon) throws Exception {
        return StandIn.await(answer -> manager.getFullForecast(lat, lon, r -> {
            answer.accept(r);
            return Unit.INSTANCE;
        }));
    }

    /**
     * Every call on the proxy goes through the handler and adds one, Object methods such as
     * hashCode and toString included. The handler forwards each call to
     * WSFTApiService.Companion.getClient(). An exception from the client comes back wrapped in
     * InvocationTargetException, which the proxy throws as UndeclaredThrowableException when the
     * interface method does not declare it.
     */
    private static WSFTApiService counting(AtomicInteger calls) {
        return (WSFTApiService) Proxy.newProxyInstance(WSFTApiService.class.getClassLoader(),
                new Class<?>[]{WSFTApiService.class}, (proxy, method, args) -> {
                    calls.incrementAndGet();
                    return method.invoke(WSFTApiService.Companion.getClient(), args);
                });
    }

    private static fr.ixsadex.cache.FileCache<fr.ixsadex.rest.wsft.model.WSFTForecast> newCache() {
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "WSFT-cache");
        // mkdir does nothing when the folder exists, so files already in it are kept.
        dir.mkdir();
        return new fr.ixsadex.cache.FileCache<>(dir, fr.ixsadex.rest.wsft.model.WSFTForecast.class, "WSFTForecast");
    }
}
