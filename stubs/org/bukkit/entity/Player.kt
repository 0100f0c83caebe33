// Stand-in for Bukkit's Player (the Minecraft server's API): a player is known by its unique id.
package org.bukkit.entity

import org.bukkit.OfflinePlayer

public interface Player : OfflinePlayer
