/*
 * Lets an item report the configured settings that govern its durability.
 */
package grill24.magicmirror.item;

import grill24.magicmirror.Config;

public interface ConfiguredDurability {
    Config.MirrorSettings durabilitySettings();
}
