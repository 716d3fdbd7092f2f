package fr.ixsadex.bean;

import java.io.Serializable;

/**
 * A region of a marine bulletin's time step.
 */
public class RegionBulletinMarine implements Serializable {
}
