/*
 * Exposes each Fabled group as a level track, so a track's level is the level of the class the
 * player holds in that group. Per-player calls resolve a track id by comparing it with groupId of
 * each configured group and then read that group's PlayerClass. Progress values are clamped into a
 * valid range before they are reported. Setting a level moves by the difference through giveLevels
 * or loseLevels and then resets exp.
 */
package ru.renvevel.mimic.impl.fabled

import net.kyori.adventure.text.Component
import org.bukkit.entity.Player
import ru.renvevel.mimic.level.LevelProgress
import ru.renvevel.mimic.level.LevelProvider
import studio.magemonkey.fabled.api.enums.ExpSource
import studio.magemonkey.fabled.api.player.PlayerClass
import studio.magemonkey.fabled.api.player.PlayerData

/**
 * [LevelProvider] implementation using MageMonkey Fabled classes.
 *
 * @property fabled The [FabledWrapper] that touches Fabled API.
 */
public class FabledLevelProvider(
    private val fabled: FabledWrapper = FabledWrapper()
) : LevelProvider {

    override val id: String = ID

    override val isEnabled: Boolean
        get() = fabled.isEnabled

    override val allTracks: Collection<LevelProvider.Track>
        get() = fabled.groups.map { track(it) }

    /**
     * Only groups in which the player currently holds a class are returned.
     */
    override fun getTracks(player: Player): Collection<LevelProvider.Track> {
        val data = loadedData(player) ?: return emptyList()
        return fabled.groups
            .filter { data.getClass(it) != null }
            .map { track(it) }
    }

    override fun getPrimaryTrack(player: Player): LevelProvider.Track? {
        return loadedData(player)?.mainClass?.let { track(it.data.group) }
    }

    /**
     * Clamping example: a maxLevel of 0 becomes 1; with maxLevel 40, level 0 is reported as 1 and
     * level 45 as 40; negative exp is shown as 0.
     */
    override fun getProgress(player: Player, trackId: String): LevelProgress? {
        val playerClass = findClass(player, trackId) ?: return null
        val maxLevel = playerClass.data.maxLevel.coerceAtLeast(MIN_LEVEL)
        val level = playerClass.level.coerceIn(MIN_LEVEL, maxLevel)

        val builder = LevelProgress.level(level)
            .minLevel(MIN_LEVEL)
            .maxLevel(maxLevel)
            .exp(playerClass.exp.coerceAtLeast(0.0))

        // At max level expToNextLevel is left unset.
        if (level < maxLevel) {
            builder.expToNextLevel(playerClass.requiredExp.coerceAtLeast(0.0))
        }

        return builder.build()
    }

    /**
     * Example: at level 5, a target of 8 calls giveLevels(3) and a target of 2 calls
     * loseLevels(3). An equal target makes no level call, but exp is still reset to 0. The target
     * is not clamped here.
     */
    override fun setLevel(player: Player, trackId: String, level: Int): Boolean {
        val playerClass = findClass(player, trackId) ?: return false
        val difference = level - playerClass.level
        when {
            difference > 0 -> playerClass.giveLevels(difference)
            difference < 0 -> playerClass.loseLevels(-difference)
        }
        playerClass.exp = 0.0
        return true
    }

    override fun giveExp(player: Player, trackId: String, amount: Double): Boolean {
        val playerClass = findClass(player, trackId) ?: return false
        // Returns false when the class does not accept exp from COMMAND, so callers can tell this
        // apart from success.
        if (!playerClass.data.receivesExp(ExpSource.COMMAND)) {
            return false
        }

        playerClass.giveExp(amount, ExpSource.COMMAND)
        return true
    }

    override fun takeExp(player: Player, trackId: String, amount: Double): Boolean {
        val playerClass = findClass(player, trackId) ?: return false
        // Zero or negative amounts skip the call but still return true.
        if (amount > 0.0) {
            playerClass.loseExp(amount, false, true, true)
        }
        return true
    }

    private fun loadedData(player: Player): PlayerData? = fabled.getLoadedData(player)

    /**
     * Null if no data is loaded, no group's id matches trackId, or the player holds no class in
     * that group.
     */
    private fun findClass(player: Player, trackId: String): PlayerClass? {
        val data = loadedData(player) ?: return null
        val group = fabled.groups.firstOrNull { groupId(it) == trackId } ?: return null
        return data.getClass(group)
    }

    public companion object {
        public const val ID: String = "fabled"
    }
}

/**
 * Lowest level ever reported, and the floor applied to a class's maxLevel.
 */
private const val MIN_LEVEL: Int = 1

internal fun track(group: String): LevelProvider.Track {
    return LevelProvider.Track(
        id = groupId(group),
        name = Component.text(group)
    )
}
