/*
 * Holds the app information part of a static data response in one public field.
 */
package fr.ixsadex.rest.model;

public class StaticDataResponse {

    public AppInfoResponse info;

}
