package ru.renvevel.mimic.impl.fabled

import org.bukkit.entity.Player
import ru.renvevel.mimic.classes.ClassSystemSlotProvider
import studio.magemonkey.fabled.Fabled
import studio.magemonkey.fabled.api.classes.FabledClass
import studio.magemonkey.fabled.api.player.PlayerClass
import studio.magemonkey.fabled.api.player.PlayerData

/**
 * The one place that touches the [Fabled] API.
 */
public class FabledWrapper {
    public val isEnabled: Boolean
        get() = Fabled.isLoaded()

    public val isManaEnabled: Boolean
        get() = Fabled.getSettings().isManaEnabled

    public val groups: List<String>
        get() = Fabled.getGroups()

    public val classes: Collection<FabledClass>
        get() = Fabled.getClasses().values

    /** Null where the player has no data: [Fabled.getData] would create it. */
    public fun getLoadedData(player: Player): PlayerData? =
        if (Fabled.hasPlayerData(player)) Fabled.getData(player) else null

    /** Swaps [currentClass] for [target], keeping its level and exp. */
    public fun changeClass(player: Player, currentClass: PlayerClass, target: FabledClass) {
        Fabled.getData(player).setClass(currentClass.data, target, false)
    }
}

/**
 * Gets the [Fabled] class id from the [FabledClass].
 *
 * It is the [FabledClass.name] in the path format.
 */
public val FabledClass.classId: String
    get() = ClassSystemSlotProvider.toPath(name)

/**
 * Gets the id of the [Fabled] [group].
 *
 * It is the [group] in the path format.
 */
public fun groupId(group: String): String = ClassSystemSlotProvider.toPath(group)
