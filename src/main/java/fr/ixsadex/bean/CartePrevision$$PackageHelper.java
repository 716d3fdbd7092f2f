/*
 * Static accessors that read and write the three CartePrevision fields from outside the class;
 * they can reach the protected fields because they share its package.
 */
package fr.ixsadex.bean;

import java.util.List;

public class CartePrevision$$PackageHelper {
  public static long accessCartePrevision$FG$dateMiseAjour(final CartePrevision pojo) {
      return pojo.dateMiseAjour;
  }

  /**
   * Uses a raw List, so callers get no element type check; the value is the object's own list, not
   * a copy.
   */
  public static List accessCartePrevision$FG$previsions(final CartePrevision pojo) {
      return pojo.previsions;
  }

  public static long accessCartePrevision$FG$datePrevision(final CartePrevision pojo) {
      return pojo.datePrevision;
  }

  public static void accessCartePrevision$FS$dateMiseAjour(final CartePrevision pojo, final long dateMiseAjour) {
      pojo.dateMiseAjour = dateMiseAjour;
  }


  public static void accessCartePrevision$FS$previsions(final CartePrevision pojo, final List previsions) {
      pojo.previsions = previsions;
  }


  public static void accessCartePrevision$FS$datePrevision(final CartePrevision pojo, final long datePrevision) {
      pojo.datePrevision = datePrevision;
  }

}
