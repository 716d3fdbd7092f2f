/*
 * Reads ad placement settings from the Parse remote config and falls back to defaults. It triggers
 * a new config fetch at most once every twelve hours.
 */
package fr.ixsadex.service.picture

import com.parse.ParseConfig

object ParsePictureConfig {

    private const val TWELVE_HOURS_IN_MILIS = 1000 * 60 * 60 * 12

    /**
     * Starts at 0, so the first refresh, run from init, always fetches.
     */
    private var lastFetchedTime: Long = 0

    init {
        refreshConfig()
    }

    /**
     * Values below 2 fall back to the default.
     */
    fun getFirstAddPosition() : Int{
        refreshConfig()
        val firstAddPosition = ParseConfig.getCurrentConfig().getInt("first_add_position", 3)
        return if(firstAddPosition > 1) firstAddPosition else 3
    }

    /**
     * Values below 2 fall back to the default.
     */
    fun getAddPositionCycle() : Int{
        refreshConfig()
        val addPositionCycle = ParseConfig.getCurrentConfig().getInt("add_position_cycle", 10)
        return if(addPositionCycle > 1) addPositionCycle else 10
    }

    fun getAddEnabled() : Boolean{
        refreshConfig()
        return ParseConfig.getCurrentConfig().getBoolean("add_picture_enabled", true)
    }

    private fun refreshConfig(){
        val currentTime = System.currentTimeMillis()
        if(currentTime - lastFetchedTime > TWELVE_HOURS_IN_MILIS){
            // Stamped before fetching, so even a fetch that fails is not retried until twelve more
            // hours pass.
            lastFetchedTime = currentTime
            ParseConfig.get()
        }
    }
}
