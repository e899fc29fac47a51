// Stand-in for FlowUpdater's vanilla version (fr.flowarg:flowupdater is not served here).
package fr.flowarg.flowupdater.versions

class VanillaVersion(val name: String) {
    class VanillaVersionBuilder {
        private var name = ""

        fun withName(name: String) = apply { this.name = name }
        fun build() = VanillaVersion(name)
    }
}
