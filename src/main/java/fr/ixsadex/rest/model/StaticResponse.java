/*
 * Holds a single public AppInfoResponse field, info, with no accessors or logic.
 */
package fr.ixsadex.rest.model;

public class StaticResponse {
    
    public AppInfoResponse info;
}
