// Stand-in for a player's Fabled data: a class a group, and mana kept within 0..maxMana.
package studio.magemonkey.fabled.api.player

import studio.magemonkey.fabled.Fabled
import studio.magemonkey.fabled.api.classes.FabledClass
import studio.magemonkey.fabled.api.enums.ManaCost
import studio.magemonkey.fabled.api.enums.ManaSource

public class PlayerData(public var mana: Double = 0.0, public val maxMana: Double = 0.0) {
    private val classes = mutableMapOf<String, PlayerClass>()

    public fun getClass(group: String): PlayerClass? = classes[group]

    /** The class in the first of Fabled's groups. */
    public val mainClass: PlayerClass?
        get() = Fabled.getGroups().firstOrNull()?.let { classes[it] }

    /** A class with no parent goes into an empty group; a child only over its parent at max level. */
    public fun canProfess(target: FabledClass): Boolean {
        val current = classes[target.group]
        val parent = target.parent ?: return current == null
        return current?.data == parent && current.level >= parent.maxLevel
    }

    public fun profess(target: FabledClass): Boolean {
        if (!canProfess(target)) return false
        classes[target.group] = PlayerClass(target)
        return true
    }

    /** Puts [target] in place of [previous], keeping its level and exp unless [reset]. */
    public fun setClass(previous: FabledClass?, target: FabledClass, reset: Boolean): PlayerClass {
        val old = previous?.let { classes.remove(it.group) }
        val next = PlayerClass(target).apply { if (old != null && !reset) { level = old.level; exp = old.exp } }
        return next.also { classes[target.group] = it }
    }

    public fun giveMana(amount: Double, source: ManaSource) { mana = (mana + amount).coerceIn(0.0, maxMana) }

    public fun useMana(amount: Double, cost: ManaCost) { mana = (mana - amount).coerceIn(0.0, maxMana) }
}
