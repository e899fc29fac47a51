// Stand-in for FlowUpdater's mod entry (fr.flowarg:flowupdater is not served here).
// checksum is the MD5 of the file, as the bucket's ETag gives it.
package fr.flowarg.flowupdater.download.json

class Mod(val name: String, val downloadURL: String, val checksum: String, val size: Long)
