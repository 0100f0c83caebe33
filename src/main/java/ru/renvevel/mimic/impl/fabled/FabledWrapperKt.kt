package ru.renvevel.mimic.impl.fabled

import ru.renvevel.mimic.classes.ClassSystemSlotProvider
import studio.magemonkey.fabled.api.classes.FabledClass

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
