// Stand-in for a class that a player holds in Fabled: level 1 to the class's max, and exp.
package studio.magemonkey.fabled.api.player

import studio.magemonkey.fabled.api.classes.FabledClass
import studio.magemonkey.fabled.api.enums.ExpSource

public class PlayerClass(public val data: FabledClass) {
    public var level: Int = 1
    public var exp: Double = 0.0

    public val requiredExp: Double
        get() = data.getRequiredExp(level).toDouble()

    public fun giveLevels(amount: Int) { level = minOf(level + amount, data.maxLevel) }

    public fun loseLevels(amount: Int) { level = maxOf(level - amount, 1) }

    /** Adds exp, raising the level while it covers [requiredExp]; the rest carries over. */
    public fun giveExp(amount: Double, source: ExpSource) {
        exp += amount
        while (level < data.maxLevel && exp >= requiredExp) {
            exp -= requiredExp
            level++
        }
    }

    /** Where [changeLevel], each level dropped gives back what it required; the other flags are unused. */
    public fun loseExp(amount: Double, percent: Boolean, changeLevel: Boolean, message: Boolean) {
        exp -= amount
        while (changeLevel && exp < 0 && level > 1) {
            level--
            exp += requiredExp
        }
        exp = exp.coerceAtLeast(0.0)
    }
}
