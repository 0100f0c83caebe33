package ru.renvevel.mimic.resources

/**
 * The current and maximum amount of a resource, as the plugin gives them.
 */
public data class ResourceState(public val current: Double, public val max: Double) {
    public companion object {
        public fun of(current: Double, max: Double): ResourceState = ResourceState(current, max)
    }
}
