/*
 * Keeps one lazily created registry that maps string keys to AManager subclasses, all built by
 * init with the same RestClient. Callers fetch a manager by key, or by a CityType whose name is
 * the key of its detail manager. init must run before any lookup.
 */
package fr.ixsadex.manager;

import fr.ixsadex.bean.enums.CityType;
import fr.ixsadex.rest.RestClient;

import java.util.HashMap;

public class DataManager {

    private static DataManager me;

    private HashMap<String, AManager> children;


    /**
     * The instance is created on the first call, and the lock keeps two threads from each making
     * one.
     */
    public static DataManager get() {
        synchronized (DataManager.class) {
            if (me == null) {
                me = new DataManager();
            }
        }

        return me;
    }

    /**
     * children is null until this runs; each call rebuilds every manager.
     */
    public void init(RestClient restClient) {
        // Managers handed out before a later init call keep pointing at the objects this map has
        // replaced.
        children = new HashMap<>();
        children.put("RADAR_MANAGER", new RadarManager(restClient));
        children.put("DEPARTMENTS_MANAGER", new DepartmentsManager(restClient));
        children.put("BULLETIN_MONTAGNE_MANAGER", new BulletinMontagneManager(restClient));
        children.put("CARTE_MANAGER", new CarteFranceManager(restClient));
        children.put("CONTIENT_MANAGER", new ContinentsManager(restClient));
        children.put("DOMTOMS_MANAGER", new DomTomsManager(restClient));
        children.put("GEOLOC_MANAGER", new GeolocMFManager(restClient));
        children.put("PLUIE_MANAGER", new PluieManager(restClient));
        children.put("SYNTHESE_DOMTOM_MANAGER", new SyntheseDomTomManager(restClient));
        children.put("SYNTHESE_PAYS_MANAGER", new SynthesePaysManager(restClient));
        children.put("TAILLE_CARTE_MANAGER", new TailleCarteManager(restClient));
        // The three CityType names share this map with the constant keys above, so one string
        // reaches each detail manager.
        children.put(CityType.FRANCE.getName(), new DetailFranceManager(restClient));
        children.put(CityType.WORLD.getName(), new DetailMondeManager(restClient));
        children.put(CityType.DOM_TOM.getName(), new DetailDomTomManager(restClient));
    }

    public AManager getManager(String key) {
        // Returns null for a key that init never put.
        return children.get(key);
    }

    /**
     * The manager of a city's forecast detail, by the city's type.
     */
    public static AManager getDataManagerPerCityType(CityType cityType) {
        return get().getManager(cityType.getName());
    }


}
