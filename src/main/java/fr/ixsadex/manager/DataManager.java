package fr.ixsadex.manager;

import fr.ixsadex.rest.RestClient;

import java.util.HashMap;

public class DataManager {

    private static DataManager me;

    private HashMap<String, AManager> children;


    /**
     * The class lock makes concurrent first calls share one instance.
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
     * children is null until this runs; each call rebuilds both managers.
     */
    public void init(RestClient restClient) {
        children = new HashMap<>();
        children.put("RADAR_MANAGER", new RadarManager(restClient));
        children.put("DEPARTMENTS_MANAGER", new DepartmentsManager(restClient));
    }


}
