// Stand-in for Trinkets' TrinketSlotAccess: one cell of a worn-item inventory.
package eu.pb4.trinkets.api;

public record TrinketSlotAccess(TrinketInventory inventory, int index) {
    public SlotType slotType() {
        return inventory.slotType();
    }
}
