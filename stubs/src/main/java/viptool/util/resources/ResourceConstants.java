// Stand-in for the host workbench's API: the host's own resource paths are not needed here.
package viptool.util.resources;

/**
 * The constants collection that a plug-in's resource constants extend.
 */
public interface ResourceConstants {
}
