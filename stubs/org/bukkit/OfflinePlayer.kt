// Stand-in for Bukkit's OfflinePlayer (the Minecraft server's API): only the member that is called.
package org.bukkit

import java.util.UUID

public interface OfflinePlayer {
    public val uniqueId: UUID
}
