package ru.renvevel.mimic.classes

import net.kyori.adventure.text.Component
import org.bukkit.entity.Player

/**
 * Serves a plugin's classes: a player holds at most one class in each slot.
 */
public interface ClassProvider {
    public val id: String
    public val isEnabled: Boolean
    public val allSlots: Collection<Slot>
    public val allClasses: Collection<ClassDefinition>

    /** The player's classes by slot id. */
    public fun getClasses(player: Player): Map<String, ClassDefinition>

    public fun getPrimarySlot(player: Player): Slot?

    /** Sets the class [classId], in [slotId] where it is given. */
    public fun setClass(player: Player, classId: String, slotId: String?): Boolean

    public data class Slot(public val id: String, public val name: Component)

    public data class ClassDefinition(
        public val id: String,
        public val name: Component,
        public val parents: Set<String>,
        public val slotId: String,
    )
}
