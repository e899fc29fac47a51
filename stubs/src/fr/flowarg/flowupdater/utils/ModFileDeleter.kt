// Stand-in for FlowUpdater's mod file deleter (fr.flowarg:flowupdater is not served here).
// When used, jars in mods/ that the mod list does not name are deleted.
package fr.flowarg.flowupdater.utils

class ModFileDeleter(val useFileDeleter: Boolean)
