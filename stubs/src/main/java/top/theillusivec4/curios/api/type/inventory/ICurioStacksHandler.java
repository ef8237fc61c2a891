// Stand-in for Curios' ICurioStacksHandler: one slot type's stacks and whether each is drawn.
package top.theillusivec4.curios.api.type.inventory;

import java.util.List;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    List<Boolean> getRenders();
}
