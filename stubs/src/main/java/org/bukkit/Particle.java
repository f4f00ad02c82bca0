// Stand-in for the Paper API: the particles the plug-in shows.
package org.bukkit;

public enum Particle { BLOCK, ENCHANT, ITEM_SLIME }
