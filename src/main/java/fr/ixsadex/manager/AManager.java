package fr.ixsadex.manager;

import fr.ixsadex.rest.RestClient;

/**
 * Base for managers; each holds the RestClient given at construction.
 */
abstract public class AManager {
    protected RestClient mRestClient;

    public AManager(RestClient restClient) {
        this.mRestClient = restClient;
    }
}
