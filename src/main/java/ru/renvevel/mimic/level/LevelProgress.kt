/*
 * Holds a player's place on one track: the level, its bounds, the exp held, and the exp still
 * needed to reach the next level when that is known. Callers start with LevelProgress.level(n).
 * That sets the minimum and maximum to n, the exp to 0 and expToNextLevel to null, so only the
 * values that differ need setting before build().
 */
package ru.renvevel.mimic.level

/**
 * A player's place on a track. [expToNextLevel] is null where it is unknown, as at the max level.
 */
public data class LevelProgress(
    public val level: Int,
    public val minLevel: Int,
    public val maxLevel: Int,
    public val exp: Double,
    public val expToNextLevel: Double?,
) {
    /**
     * The constructor is internal, so code outside the module can only get a Builder through
     * LevelProgress.level.
     */
    public class Builder internal constructor(private val level: Int) {
        private var minLevel = level
        private var maxLevel = level
        private var exp = 0.0
        private var expToNextLevel: Double? = null

        public fun minLevel(minLevel: Int): Builder = apply { this.minLevel = minLevel }
        public fun maxLevel(maxLevel: Int): Builder = apply { this.maxLevel = maxLevel }
        public fun exp(exp: Double): Builder = apply { this.exp = exp }
        public fun expToNextLevel(exp: Double): Builder = apply { expToNextLevel = exp }
        /**
         * Lets an Int requirement, such as one from XpRequirements, be passed without converting
         * it first.
         */
        public fun expToNextLevel(exp: Int): Builder = expToNextLevel(exp.toDouble())
        public fun build(): LevelProgress = LevelProgress(level, minLevel, maxLevel, exp, expToNextLevel)
    }

    public companion object {
        public fun level(level: Int): Builder = Builder(level)
    }
}
