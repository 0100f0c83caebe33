package ru.renvevel.mimic.level

import net.kyori.adventure.text.Component
import org.bukkit.entity.Player

/**
 * Serves a plugin's levels: each track (a skill, a class group, ...) has its own level and exp.
 */
public interface LevelProvider {
    public val id: String
    public val isEnabled: Boolean
    public val allTracks: Collection<Track>

    public fun getTracks(player: Player): Collection<Track>

    public fun getPrimaryTrack(player: Player): Track?

    /** Null where the player or the track is unknown. */
    public fun getProgress(player: Player, trackId: String): LevelProgress?

    public fun setLevel(player: Player, trackId: String, level: Int): Boolean

    public fun giveExp(player: Player, trackId: String, amount: Double): Boolean

    public fun takeExp(player: Player, trackId: String, amount: Double): Boolean

    public data class Track(public val id: String, public val name: Component)
}
