/*
 * Adapts Fabled classes to the ClassProvider contract, turning each group reported by the wrapper
 * into a slot keyed by groupId and each FabledClass into a ClassDefinition through the definition
 * extension. Every per-player call first fetches the player's loaded PlayerData and returns an
 * empty map, null or false when there is none. setClass looks up the class by id, checks that any
 * requested slot matches that class's group, and then either professes the class or changes from
 * the one already held in that group.
 */
package ru.renvevel.mimic.impl.fabled

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer
import org.bukkit.entity.Player
import ru.renvevel.mimic.classes.ClassProvider
import studio.magemonkey.fabled.api.classes.FabledClass
import studio.magemonkey.fabled.api.player.PlayerData

/**
 * [ClassProvider] implementation using MageMonkey Fabled classes.
 *
 * @property fabled The [FabledWrapper] that touches Fabled API.
 */
public class FabledClassProvider(
    private val fabled: FabledWrapper = FabledWrapper()
) : ClassProvider {

    override val id: String = ID

    override val isEnabled: Boolean
        get() = fabled.isEnabled

    override val allSlots: Collection<ClassProvider.Slot>
        get() = fabled.groups.map { slot(it) }

    override val allClasses: Collection<ClassProvider.ClassDefinition>
        get() = fabled.classes.map { it.definition }

    /**
     * Only groups where the player holds a class are kept, mapped from slot id to definition; if
     * groupId gave two groups the same id, toMap would keep the later one.
     */
    override fun getClasses(player: Player): Map<String, ClassProvider.ClassDefinition> {
        val data = loadedData(player) ?: return emptyMap()
        return fabled.groups.mapNotNull { group ->
            val playerClass = data.getClass(group) ?: return@mapNotNull null
            groupId(group) to playerClass.data.definition
        }.toMap()
    }

    /**
     * Null when no data is loaded or the player has no main class; otherwise the slot of the main
     * class's group.
     */
    override fun getPrimarySlot(player: Player): ClassProvider.Slot? {
        val data = loadedData(player) ?: return null
        return data.mainClass?.let { slot(it.data.group) }
    }

    /**
     * A null slotId accepts the class's own group. Any other slotId must equal that group's slot
     * id, or false is returned before anything changes.
     */
    override fun setClass(player: Player, classId: String, slotId: String?): Boolean {
        val data = loadedData(player) ?: return false
        val target = fabled.classes.firstOrNull { it.classId == classId } ?: return false
        if (slotId != null && slotId != groupId(target.group)) {
            return false
        }

        val currentClass = data.getClass(target.group)
        // Selecting the class the player already holds in that group succeeds without calling
        // Fabled.
        if (currentClass?.data == target) {
            return true
        }

        when {
            // Professing is tried first; otherwise the class held in the same group is swapped for
            // the target, and with neither option nothing changes and false is returned.
            data.canProfess(target) -> data.profess(target)
            currentClass != null -> fabled.changeClass(player, currentClass, target)
            else -> return false
        }

        return true
    }

    private fun loadedData(player: Player): PlayerData? = fabled.getLoadedData(player)

    public companion object {
        public const val ID: String = "fabled"
    }
}

/**
 * Parses section-sign colour codes, used here for class prefixes.
 */
private val LEGACY_SERIALIZER = LegacyComponentSerializer.legacySection()

internal fun slot(group: String): ClassProvider.Slot {
    return ClassProvider.Slot(
        id = groupId(group),
        name = Component.text(group)
    )
}

/**
 * The display name comes from the prefix rather than the class id, and parents holds at most one
 * id, or none when the class has no parent.
 */
internal val FabledClass.definition: ClassProvider.ClassDefinition
    get() = ClassProvider.ClassDefinition(
        id = classId,
        name = LEGACY_SERIALIZER.deserialize(prefix),
        parents = setOfNotNull(parent?.classId),
        slotId = groupId(group),
    )
