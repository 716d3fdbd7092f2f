package fr.ixsadex.cache

/**
 * A class that is responsible for caching objects on the file system.
 */
internal abstract class AsyncFileCache<T> : Cache<T> {
    /**
     * The companion holds no members, so it only exists as AsyncFileCache.Companion.
     */
    companion object
}
