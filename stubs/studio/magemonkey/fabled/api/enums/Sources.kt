// Stand-ins for Fabled's enums of exp and mana sources and costs: only the constants that are used.
package studio.magemonkey.fabled.api.enums

public enum class ExpSource { COMMAND }

public enum class ManaSource { SPECIAL }

public enum class ManaCost { SPECIAL }
