// Stand-in for FlowUpdater's external file entry (fr.flowarg:flowupdater is not served here).
// checksum is the MD5 of the file; a present file is replaced only when update is set and it differs.
package fr.flowarg.flowupdater.download.json

class ExternalFile(val path: String, val downloadURL: String, val checksum: String, val size: Long, val update: Boolean)
