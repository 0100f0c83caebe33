package ru.renvevel.mimic.resources

import org.bukkit.entity.Player

/**
 * Serves one resource of a plugin, such as mana.
 */
public abstract class SingleResourceProvider {
    public abstract val id: String
    public abstract val isEnabled: Boolean

    /** Null where the player's data is not loaded. */
    public abstract fun getState(player: Player): ResourceState?

    public abstract fun setAmount(player: Player, amount: Double): Boolean
}
