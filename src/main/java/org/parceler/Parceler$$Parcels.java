/*
 * Maps each of 32 model classes to a stateless factory that wraps an instance of that class in its
 * companion $$Parcelable type. The constructor fills a HashMap once, pairing every Class key with
 * the matching nested factory, and get hands that same map to the Parceler Parcels machinery
 * through the Repository interface. A lookup therefore runs from the object's Class to a factory,
 * and then to buildParcelable, which passes the object to the wrapper's constructor. The nested
 * factories keep no fields, so one instance per class is enough for every call.
 */
package org.parceler;

import java.util.HashMap;
import java.util.Map;

/**
 * Uses the raw ParcelableFactory type as the repository element, so the map can hold factories for
 * unrelated model types side by side; the cost is that nothing ties a key's type to its factory's
 * type argument.
 */
public class Parceler$$Parcels implements Repository<Parcels.ParcelableFactory> {

  /**
   * Keyed by exact Class objects, so a HashMap lookup with a subclass's Class finds nothing unless
   * that subclass has its own entry; with raw generics, a put pairing a class with another class's
   * factory would still compile.
   */
  private final Map<Class, Parcels.ParcelableFactory> map = new HashMap<Class, Parcels.ParcelableFactory>();

  /**
   * Registers all 32 pairs eagerly, before get can be called, so the map is complete for the
   * object's whole life; each put uses a distinct key, so none overwrites another.
   */
  public Parceler$$Parcels() {
    // Each entry follows the same pattern, for example PNSUnsubscription.class maps to a new
    // PNSUnsubscription$$Parcelable$$0, whose buildParcelable returns a
    // PNSUnsubscription$$Parcelable.
    map.put(fr.ixsadex.rest.model.PNSUnsubscription.class, new PNSUnsubscription$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.BulletinMarineResponse.class, new BulletinMarineResponse$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.DetailResponse.class, new DetailResponse$$Parcelable$$0());
    map.put(fr.ixsadex.bean.PrevisionLight.class, new PrevisionLight$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.DomTomsResponse.class, new DomTomsResponse$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.ContinentsResponse.class, new ContinentsResponse$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.FavoriResponse.class, new FavoriResponse$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.BulletinsMarineResponse.class, new BulletinsMarineResponse$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.SyntheseResponse.class, new SyntheseResponse$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.TaillesCarteResponse.class, new TaillesCarteResponse$$Parcelable$$0());
    map.put(fr.ixsadex.bean.CartePrevision.class, new CartePrevision$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.CarteResponse.class, new CarteResponse$$Parcelable$$0());
    map.put(fr.ixsadex.bean.Pays.class, new Pays$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.BulletinVigilanceResponse.class, new BulletinVigilanceResponse$$Parcelable$$0());
    map.put(fr.ixsadex.bean.PrevisionDetail.class, new PrevisionDetail$$Parcelable$$0());
    map.put(fr.ixsadex.bean.PrevisionFull.class, new PrevisionFull$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.BulletinMontagneResponse.class, new BulletinMontagneResponse$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.MontagnesResponse.class, new MontagnesResponse$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.SearchResponse.class, new SearchResponse$$Parcelable$$0());
    map.put(fr.ixsadex.bean.Ville.class, new Ville$$Parcelable$$0());
    map.put(fr.ixsadex.bean.PreviousNotificationsVigilanceDepartement.class, new PreviousNotificationsVigilanceDepartement$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.PluieResponse.class, new PluieResponse$$Parcelable$$0());
    map.put(fr.ixsadex.bean.VigilanceDepartement.class, new VigilanceDepartement$$Parcelable$$0());
    map.put(fr.ixsadex.bean.PrevisionDetailLight.class, new PrevisionDetailLight$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.VigilanceNotificationsUnsubscription.class, new VigilanceNotificationsUnsubscription$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.NotificationsUnsubscriptionResponse.class, new NotificationsUnsubscriptionResponse$$Parcelable$$0());
    map.put(fr.ixsadex.bean.Continent.class, new Continent$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.PredictMessageResponse.class, new PredictMessageResponse$$Parcelable$$0());
    map.put(fr.ixsadex.rest.model.VigilanceNotificationsSubscription.class, new VigilanceNotificationsSubscription$$Parcelable$$0());
    map.put(fr.ixsadex.bean.PreviousNotificationsVigilanceStatus.class, new PreviousNotificationsVigilanceStatus$$Parcelable$$0());
    map.put(fr.ixsadex.bean.SyntheseVille.class, new SyntheseVille$$Parcelable$$0());
    // Registration order here differs from the order the factory classes are declared below, which
    // is harmless because HashMap keeps no insertion order; iterating the result of get has no
    // defined order either.
    map.put(fr.ixsadex.bean.PredictPagesBean.class, new PredictPagesBean$$Parcelable$$0());
  }

  /**
   * Returns the instance's own field rather than a new map, so every call on one repository sees
   * the same 32 entries, built once in the constructor.
   */
  @Override
  public Map<Class, Parcels.ParcelableFactory> get() {
    return map;
  }

  /**
   * Wraps a Ville by handing it to the Ville$$Parcelable constructor; keyed under Ville.class
   * above.
   */
  public static final class Ville$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.bean.Ville>
  {

    /**
     * Narrows the interface's return type to the concrete wrapper, and passes input through
     * unchanged, null included, so what happens on null is up to that constructor.
     */
    @Override
    public fr.ixsadex.bean.Ville$$Parcelable buildParcelable(fr.ixsadex.bean.Ville input) {
      return new fr.ixsadex.bean.Ville$$Parcelable(input);
    }

  }

  /**
   * Factory for VigilanceNotificationsUnsubscription, returning its companion wrapper built around
   * the given object.
   */
  public static final class VigilanceNotificationsUnsubscription$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.VigilanceNotificationsUnsubscription>
  {

    @Override
    public fr.ixsadex.rest.model.VigilanceNotificationsUnsubscription$$Parcelable buildParcelable(fr.ixsadex.rest.model.VigilanceNotificationsUnsubscription input) {
      return new fr.ixsadex.rest.model.VigilanceNotificationsUnsubscription$$Parcelable(input);
    }

  }

  /**
   * Factory for VigilanceNotificationsSubscription; like its neighbours it holds no state, so the
   * single instance in the map is reused for every wrap.
   */
  public static final class VigilanceNotificationsSubscription$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.VigilanceNotificationsSubscription>
  {

    @Override
    public fr.ixsadex.rest.model.VigilanceNotificationsSubscription$$Parcelable buildParcelable(fr.ixsadex.rest.model.VigilanceNotificationsSubscription input) {
      return new fr.ixsadex.rest.model.VigilanceNotificationsSubscription$$Parcelable(input);
    }

  }

  /**
   * Builds a VigilanceDepartement$$Parcelable from the given VigilanceDepartement.
   */
  public static final class VigilanceDepartement$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.bean.VigilanceDepartement>
  {

    @Override
    public fr.ixsadex.bean.VigilanceDepartement$$Parcelable buildParcelable(fr.ixsadex.bean.VigilanceDepartement input) {
      return new fr.ixsadex.bean.VigilanceDepartement$$Parcelable(input);
    }

  }

  /**
   * Builds a TaillesCarteResponse$$Parcelable from the given response object.
   */
  public static final class TaillesCarteResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.TaillesCarteResponse>
  {

    @Override
    public fr.ixsadex.rest.model.TaillesCarteResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.TaillesCarteResponse input) {
      return new fr.ixsadex.rest.model.TaillesCarteResponse$$Parcelable(input);
    }

  }

  /**
   * Builds a SyntheseVille$$Parcelable; registered under SyntheseVille.class.
   */
  public static final class SyntheseVille$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.bean.SyntheseVille>
  {

    @Override
    public fr.ixsadex.bean.SyntheseVille$$Parcelable buildParcelable(fr.ixsadex.bean.SyntheseVille input) {
      return new fr.ixsadex.bean.SyntheseVille$$Parcelable(input);
    }

  }

  /**
   * Builds a SyntheseResponse$$Parcelable from the given response.
   */
  public static final class SyntheseResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.SyntheseResponse>
  {

    @Override
    public fr.ixsadex.rest.model.SyntheseResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.SyntheseResponse input) {
      return new fr.ixsadex.rest.model.SyntheseResponse$$Parcelable(input);
    }

  }

  /**
   * Builds a SearchResponse$$Parcelable from the given response.
   */
  public static final class SearchResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.SearchResponse>
  {

    @Override
    public fr.ixsadex.rest.model.SearchResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.SearchResponse input) {
      return new fr.ixsadex.rest.model.SearchResponse$$Parcelable(input);
    }

  }

  /**
   * Builds a PrevisionLight$$Parcelable; PrevisionLight, PrevisionFull, PrevisionDetail and
   * PrevisionDetailLight each have their own entry, because lookup is by exact class.
   */
  public static final class PrevisionLight$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.bean.PrevisionLight>
  {

    @Override
    public fr.ixsadex.bean.PrevisionLight$$Parcelable buildParcelable(fr.ixsadex.bean.PrevisionLight input) {
      return new fr.ixsadex.bean.PrevisionLight$$Parcelable(input);
    }

  }

  /**
   * Builds a PrevisionFull$$Parcelable from the given object.
   */
  public static final class PrevisionFull$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.bean.PrevisionFull>
  {

    @Override
    public fr.ixsadex.bean.PrevisionFull$$Parcelable buildParcelable(fr.ixsadex.bean.PrevisionFull input) {
      return new fr.ixsadex.bean.PrevisionFull$$Parcelable(input);
    }

  }

  /**
   * Builds a PrevisionDetailLight$$Parcelable from the given object.
   */
  public static final class PrevisionDetailLight$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.bean.PrevisionDetailLight>
  {

    @Override
    public fr.ixsadex.bean.PrevisionDetailLight$$Parcelable buildParcelable(fr.ixsadex.bean.PrevisionDetailLight input) {
      return new fr.ixsadex.bean.PrevisionDetailLight$$Parcelable(input);
    }

  }

  /**
   * Builds a PrevisionDetail$$Parcelable from the given object.
   */
  public static final class PrevisionDetail$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.bean.PrevisionDetail>
  {

    @Override
    public fr.ixsadex.bean.PrevisionDetail$$Parcelable buildParcelable(fr.ixsadex.bean.PrevisionDetail input) {
      return new fr.ixsadex.bean.PrevisionDetail$$Parcelable(input);
    }

  }

  /**
   * Builds a PreviousNotificationsVigilanceStatus$$Parcelable from the given status.
   */
  public static final class PreviousNotificationsVigilanceStatus$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.bean.PreviousNotificationsVigilanceStatus>
  {

    @Override
    public fr.ixsadex.bean.PreviousNotificationsVigilanceStatus$$Parcelable buildParcelable(fr.ixsadex.bean.PreviousNotificationsVigilanceStatus input) {
      return new fr.ixsadex.bean.PreviousNotificationsVigilanceStatus$$Parcelable(input);
    }

  }

  /**
   * Builds a PreviousNotificationsVigilanceDepartement$$Parcelable from the given object.
   */
  public static final class PreviousNotificationsVigilanceDepartement$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.bean.PreviousNotificationsVigilanceDepartement>
  {

    @Override
    public fr.ixsadex.bean.PreviousNotificationsVigilanceDepartement$$Parcelable buildParcelable(fr.ixsadex.bean.PreviousNotificationsVigilanceDepartement input) {
      return new fr.ixsadex.bean.PreviousNotificationsVigilanceDepartement$$Parcelable(input);
    }

  }

  /**
   * Builds a PredictPagesBean$$Parcelable from the given bean.
   */
  public static final class PredictPagesBean$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.bean.PredictPagesBean>
  {

    @Override
    public fr.ixsadex.bean.PredictPagesBean$$Parcelable buildParcelable(fr.ixsadex.bean.PredictPagesBean input) {
      return new fr.ixsadex.bean.PredictPagesBean$$Parcelable(input);
    }

  }

  /**
   * Builds a PredictMessageResponse$$Parcelable from the given response.
   */
  public static final class PredictMessageResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.PredictMessageResponse>
  {

    @Override
    public fr.ixsadex.rest.model.PredictMessageResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.PredictMessageResponse input) {
      return new fr.ixsadex.rest.model.PredictMessageResponse$$Parcelable(input);
    }

  }

  /**
   * Builds a PluieResponse$$Parcelable from the given response.
   */
  public static final class PluieResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.PluieResponse>
  {

    @Override
    public fr.ixsadex.rest.model.PluieResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.PluieResponse input) {
      return new fr.ixsadex.rest.model.PluieResponse$$Parcelable(input);
    }

  }

  /**
   * Builds a Pays$$Parcelable; registered under Pays.class.
   */
  public static final class Pays$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.bean.Pays>
  {

    @Override
    public fr.ixsadex.bean.Pays$$Parcelable buildParcelable(fr.ixsadex.bean.Pays input) {
      return new fr.ixsadex.bean.Pays$$Parcelable(input);
    }

  }

  /**
   * Builds a PNSUnsubscription$$Parcelable, the first pair registered in the constructor.
   */
  public static final class PNSUnsubscription$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.PNSUnsubscription>
  {

    @Override
    public fr.ixsadex.rest.model.PNSUnsubscription$$Parcelable buildParcelable(fr.ixsadex.rest.model.PNSUnsubscription input) {
      return new fr.ixsadex.rest.model.PNSUnsubscription$$Parcelable(input);
    }

  }

  /**
   * Builds a NotificationsUnsubscriptionResponse$$Parcelable from the given response.
   */
  public static final class NotificationsUnsubscriptionResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.NotificationsUnsubscriptionResponse>
  {

    @Override
    public fr.ixsadex.rest.model.NotificationsUnsubscriptionResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.NotificationsUnsubscriptionResponse input) {
      return new fr.ixsadex.rest.model.NotificationsUnsubscriptionResponse$$Parcelable(input);
    }

  }

  /**
   * Builds a MontagnesResponse$$Parcelable from the given response.
   */
  public static final class MontagnesResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.MontagnesResponse>
  {

    @Override
    public fr.ixsadex.rest.model.MontagnesResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.MontagnesResponse input) {
      return new fr.ixsadex.rest.model.MontagnesResponse$$Parcelable(input);
    }

  }

  /**
   * Builds a FavoriResponse$$Parcelable from the given response.
   */
  public static final class FavoriResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.FavoriResponse>
  {

    @Override
    public fr.ixsadex.rest.model.FavoriResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.FavoriResponse input) {
      return new fr.ixsadex.rest.model.FavoriResponse$$Parcelable(input);
    }

  }

  /**
   * Builds a DomTomsResponse$$Parcelable from the given response.
   */
  public static final class DomTomsResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.DomTomsResponse>
  {

    @Override
    public fr.ixsadex.rest.model.DomTomsResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.DomTomsResponse input) {
      return new fr.ixsadex.rest.model.DomTomsResponse$$Parcelable(input);
    }

  }

  /**
   * Builds a DetailResponse$$Parcelable from the given response.
   */
  public static final class DetailResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.DetailResponse>
  {

    @Override
    public fr.ixsadex.rest.model.DetailResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.DetailResponse input) {
      return new fr.ixsadex.rest.model.DetailResponse$$Parcelable(input);
    }

  }

  /**
   * Builds a ContinentsResponse$$Parcelable; the separate Continent entry below covers single
   * Continent objects.
   */
  public static final class ContinentsResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.ContinentsResponse>
  {

    @Override
    public fr.ixsadex.rest.model.ContinentsResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.ContinentsResponse input) {
      return new fr.ixsadex.rest.model.ContinentsResponse$$Parcelable(input);
    }

  }

  /**
   * Builds a Continent$$Parcelable from the given Continent.
   */
  public static final class Continent$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.bean.Continent>
  {

    @Override
    public fr.ixsadex.bean.Continent$$Parcelable buildParcelable(fr.ixsadex.bean.Continent input) {
      return new fr.ixsadex.bean.Continent$$Parcelable(input);
    }

  }

  /**
   * Builds a CarteResponse$$Parcelable from the given response.
   */
  public static final class CarteResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.CarteResponse>
  {

    @Override
    public fr.ixsadex.rest.model.CarteResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.CarteResponse input) {
      return new fr.ixsadex.rest.model.CarteResponse$$Parcelable(input);
    }

  }

  /**
   * Builds a CartePrevision$$Parcelable from the given object.
   */
  public static final class CartePrevision$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.bean.CartePrevision>
  {

    @Override
    public fr.ixsadex.bean.CartePrevision$$Parcelable buildParcelable(fr.ixsadex.bean.CartePrevision input) {
      return new fr.ixsadex.bean.CartePrevision$$Parcelable(input);
    }

  }

  /**
   * Builds a BulletinsMarineResponse$$Parcelable; BulletinsMarineResponse and the singular
   * BulletinMarineResponse are distinct keys with distinct factories.
   */
  public static final class BulletinsMarineResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.BulletinsMarineResponse>
  {

    @Override
    public fr.ixsadex.rest.model.BulletinsMarineResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.BulletinsMarineResponse input) {
      return new fr.ixsadex.rest.model.BulletinsMarineResponse$$Parcelable(input);
    }

  }

  /**
   * Builds a BulletinVigilanceResponse$$Parcelable from the given response.
   */
  public static final class BulletinVigilanceResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.BulletinVigilanceResponse>
  {

    @Override
    public fr.ixsadex.rest.model.BulletinVigilanceResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.BulletinVigilanceResponse input) {
      return new fr.ixsadex.rest.model.BulletinVigilanceResponse$$Parcelable(input);
    }

  }

  /**
   * Builds a BulletinMontagneResponse$$Parcelable from the given response.
   */
  public static final class BulletinMontagneResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.BulletinMontagneResponse>
  {

    @Override
    public fr.ixsadex.rest.model.BulletinMontagneResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.BulletinMontagneResponse input) {
      return new fr.ixsadex.rest.model.BulletinMontagneResponse$$Parcelable(input);
    }

  }

  /**
   * Builds a BulletinMarineResponse$$Parcelable, the last of the 32 factories.
   */
  public static final class BulletinMarineResponse$$Parcelable$$0 implements Parcels.ParcelableFactory<fr.ixsadex.rest.model.BulletinMarineResponse>
  {

    /**
     * Same contract as the other factories: one constructor call, no caching, so each wrap yields
     * a new wrapper object around the same input.
     */
    @Override
    public fr.ixsadex.rest.model.BulletinMarineResponse$$Parcelable buildParcelable(fr.ixsadex.rest.model.BulletinMarineResponse input) {
      return new fr.ixsadex.rest.model.BulletinMarineResponse$$Parcelable(input);
    }

  }

}
