package fr.ixsadex.cache

interface Cache<T> {
    /**
     * This may return null, and each implementation decides what a missing id yields.
     */
    fun getObject(id: String): T?
    /**
     * Retrieve the age of the object in the cache
     * @param id The id of the object to look for.
     * @return The age of the cached object in milliseconds.
     */
    fun getObjectAge(id: String): Long
    /**
     * The argument order is object first, then id, unlike the getters.
     */
    fun storeObject(cached: T, id: String)
}
