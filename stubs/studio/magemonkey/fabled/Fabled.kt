// Stand-in for the Fabled plugin's entry point: its data is held in memory and filled by whoever
// plays the server's part.
package studio.magemonkey.fabled

import org.bukkit.OfflinePlayer
import studio.magemonkey.fabled.api.classes.FabledClass
import studio.magemonkey.fabled.api.player.PlayerData
import studio.magemonkey.fabled.data.Settings
import java.util.UUID

public object Fabled {
    public var loaded: Boolean = false
    private val settings = Settings()
    public val groupNames: MutableList<String> = mutableListOf()
    public val classesByName: MutableMap<String, FabledClass> = linkedMapOf()
    public val players: MutableMap<UUID, PlayerData> = mutableMapOf()

    @JvmStatic public fun isLoaded(): Boolean = loaded

    @JvmStatic public fun getSettings(): Settings = settings

    @JvmStatic public fun getGroups(): List<String> = groupNames

    @JvmStatic public fun getClasses(): Map<String, FabledClass> = classesByName

    @JvmStatic public fun hasPlayerData(player: OfflinePlayer): Boolean = player.uniqueId in players

    /** Creates the data where the player has none, as the plugin does. */
    @JvmStatic public fun getData(player: OfflinePlayer): PlayerData = players.getOrPut(player.uniqueId) { PlayerData() }
}
