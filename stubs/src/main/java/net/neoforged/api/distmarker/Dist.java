// Stand-in for NeoForge's Dist: which side a class or subscriber is for (the singleplayer stand-in runs the client).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
