package ru.renvevel.mimic.impl.fabled

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer
import ru.renvevel.mimic.classes.ClassProvider
import studio.magemonkey.fabled.api.classes.FabledClass

private val LEGACY_SERIALIZER = LegacyComponentSerializer.legacySection()

/**
 * The id is the path form of the group, while the name keeps the raw group text.
 */
internal fun slot(group: String): ClassProvider.Slot {
    return ClassProvider.Slot(
        id = groupId(group),
        name = Component.text(group)
    )
}

/**
 * The display name comes from the prefix with legacy section-sign colour codes, and the parents
 * hold at most the direct parent's id.
 */
internal val FabledClass.definition: ClassProvider.ClassDefinition
    get() = ClassProvider.ClassDefinition(
        id = classId,
        name = LEGACY_SERIALIZER.deserialize(prefix),
        parents = setOfNotNull(parent?.classId),
        slotId = groupId(group),
    )
