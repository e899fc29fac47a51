// Stand-in for FlowUpdater's options (fr.flowarg:flowupdater is not served here).
package fr.flowarg.flowupdater.utils

class UpdaterOptions(val javaPath: String, val versionChecker: Boolean) {
    class UpdaterOptionsBuilder {
        private var javaPath = "java"
        private var versionChecker = true

        fun withJavaPath(javaPath: String) = apply { this.javaPath = javaPath }
        fun withVersionChecker(versionChecker: Boolean) = apply { this.versionChecker = versionChecker }
        fun build() = UpdaterOptions(javaPath, versionChecker)
    }
}
