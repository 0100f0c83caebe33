package ru.renvevel.mimic.classes

public object ClassSystemSlotProvider {
    private val NOT_PATH = Regex("[^a-z0-9_\\-./]+")

    /**
     * The path form of a name, for ids: "Fire Mage" gives "fire_mage".
     */
    public fun toPath(name: String): String = name.trim().lowercase().replace(NOT_PATH, "_")
}
