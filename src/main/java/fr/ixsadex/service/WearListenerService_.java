package fr.ixsadex.service;

/**
 * Empty subclass that adds nothing to WearListenerService.
 */
public final class WearListenerService_ extends WearListenerService {


}
