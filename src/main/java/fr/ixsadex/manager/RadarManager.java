/*
 * Adds nothing to AManager, so its getDatas always answers a failure.
 */
package fr.ixsadex.manager;

import fr.ixsadex.rest.RestClient;

public class RadarManager extends AManager {

    public RadarManager(RestClient restClient) {
        super(restClient);
    }


}
