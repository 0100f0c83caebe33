/*
 * Exposes a player's Fabled mana as a single resource, reporting current and maximum mana from the
 * loaded PlayerData. The provider counts as enabled only when the wrapper reports both Fabled and
 * mana as enabled.
 */
package ru.renvevel.mimic.impl.fabled

import org.bukkit.entity.Player
import ru.renvevel.mimic.resources.ResourceState
import ru.renvevel.mimic.resources.SingleResourceProvider
import studio.magemonkey.fabled.api.enums.ManaCost
import studio.magemonkey.fabled.api.enums.ManaSource

/**
 * [ResourceProvider] implementation using MageMonkey Fabled mana.
 *
 * @property fabled The [FabledWrapper] that touches Fabled API.
 */
public class FabledResourceProvider(
    private val fabled: FabledWrapper = FabledWrapper()
) : SingleResourceProvider() {

    override val id: String = ID

    override val isEnabled: Boolean
        get() = fabled.isEnabled && fabled.isManaEnabled

    override fun getState(player: Player): ResourceState? {
        val data = fabled.getLoadedData(player) ?: return null
        return ResourceState.of(data.mana, data.maxMana)
    }

    /**
     * Example: with 30 mana, an amount of 50 calls giveMana(20, SPECIAL) and an amount of 10 calls
     * useMana(20, SPECIAL). An equal amount changes nothing and still returns true, and the target
     * is not clamped to maxMana.
     */
    override fun setAmount(player: Player, amount: Double): Boolean {
        val data = fabled.getLoadedData(player) ?: return false
        val difference = amount - data.mana
        when {
            difference > 0 -> data.giveMana(difference, ManaSource.SPECIAL)
            difference < 0 -> data.useMana(-difference, ManaCost.SPECIAL)
        }
        return true
    }

    public companion object {
        public const val ID: String = "fabled"
    }
}
