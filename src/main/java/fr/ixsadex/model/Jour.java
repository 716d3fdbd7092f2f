/*
 * Declares no fields, so Gson fills in nothing when it parses one.
 */
package fr.ixsadex.model;

public class Jour {
}
