// Stand-in for Trinkets' SlotType: an accessory slot type's id and its drop rule on death.
package eu.pb4.trinkets.api;

public final class SlotType {
    private final String id;
    private final TrinketDropRule dropRule;

    public SlotType(String id, TrinketDropRule dropRule) {
        this.id = id;
        this.dropRule = dropRule;
    }

    public String getId() {
        return id;
    }

    public TrinketDropRule dropRule() {
        return dropRule;
    }
}
