// Stand-in for Fabled's settings: only the mana switch.
package studio.magemonkey.fabled.data

public class Settings(public var isManaEnabled: Boolean = true)
