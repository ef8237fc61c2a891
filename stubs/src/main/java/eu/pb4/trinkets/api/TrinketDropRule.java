// Stand-in for Trinkets' TrinketDropRule: what happens to a worn item when its wearer dies.
package eu.pb4.trinkets.api;

public enum TrinketDropRule {
    KEEP, DROP, DESTROY, DEFAULT
}
