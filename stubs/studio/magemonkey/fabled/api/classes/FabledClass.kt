// Stand-in for a Fabled class: what the plugin would read from its class files.
package studio.magemonkey.fabled.api.classes

import studio.magemonkey.fabled.api.enums.ExpSource

/**
 * @property requiredExp The exp that a level takes to reach the next one.
 */
public class FabledClass(
    public val name: String,
    public val prefix: String,
    public val group: String,
    public val parent: FabledClass?,
    public val maxLevel: Int,
    private val requiredExp: (level: Int) -> Int,
    private val expSources: Set<ExpSource> = ExpSource.entries.toSet(),
) {
    public fun receivesExp(source: ExpSource): Boolean = source in expSources

    public fun getRequiredExp(level: Int): Int = requiredExp(level)
}
