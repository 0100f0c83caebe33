package ru.renvevel.mimic.impl.fabled

import net.kyori.adventure.text.Component
import ru.renvevel.mimic.level.LevelProvider

private const val MIN_LEVEL: Int = 1

/**
 * This uses the same id as the class slot for this group.
 */
internal fun track(group: String): LevelProvider.Track {
    return LevelProvider.Track(
        id = groupId(group),
        name = Component.text(group)
    )
}
