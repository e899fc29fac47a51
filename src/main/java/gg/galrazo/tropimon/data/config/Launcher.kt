/*
 * Serializable download record with the file URL, MD5 checksum, size and last-modified time in
 * seconds.
 */
package gg.galrazo.tropimon.data.config

import kotlinx.serialization.Serializable

@Serializable
data class Launcher(
    val downloadURL: String,
    val md5: String,
    val size: Long,
    val lastModifiedSeconds: Long
)
