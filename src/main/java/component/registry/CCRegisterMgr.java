/*
 * Collects loaded module specs in a shared list, in load order, keeping duplicates.
 */
package component.registry;

import java.util.ArrayList;
import java.util.List;

public final class CCRegisterMgr {
    public static final List<ModuleSpec> loaded = new ArrayList<>();

    public static void load(ModuleSpec spec) {
        loaded.add(spec);
    }
}
