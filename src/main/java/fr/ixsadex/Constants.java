/*
 * Holds one mutable static string, LAST_NATIVE_AD, readable and writable app-wide.
 */
package fr.ixsadex;

public final class Constants {

	public static String LAST_NATIVE_AD;
	
}
