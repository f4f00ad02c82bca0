// Stand-in for the Paper API: the sounds the plug-in plays.
package org.bukkit;

public enum Sound { BLOCK_AMETHYST_BLOCK_BREAK, ENTITY_WARDEN_SONIC_BOOM }
