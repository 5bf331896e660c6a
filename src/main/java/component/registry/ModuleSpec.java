/*
 * Empty marker type for the module specs CCRegisterMgr collects.
 */
package component.registry;

public class ModuleSpec {
}
