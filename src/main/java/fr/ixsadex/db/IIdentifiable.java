package fr.ixsadex.db;

/**
 * This interface stands for every object that has an unique id
 */
public interface IIdentifiable {

    /**
     * For these entities, the ORMLite generated key, which is 0 before insertion.
     */
    int getId();

}
