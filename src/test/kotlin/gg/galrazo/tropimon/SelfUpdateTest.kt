/*
 * Checks VersionChecker's self-update: what it downloads, which steps it reports, whether it exits
 * or opens the main screen, and how it reacts to a bucket that is down or a launcher jar that
 * vanishes. The last test checks the launcher log.
 */
package gg.galrazo.tropimon

import gg.galrazo.tropimon.core.ErrorHandler
import gg.galrazo.tropimon.core.Paths
import gg.galrazo.tropimon.core.version.VersionChecker
import gg.galrazo.tropimon.core.version.VersionStep
import java.net.http.HttpRequest
import java.nio.file.Files
import java.nio.file.attribute.FileTime
import kotlin.io.path.deleteIfExists
import kotlin.io.path.readBytes
import kotlin.io.path.readText
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SelfUpdateTest {
    private val launcherPath = StandIns.let { Paths.RUNTIME_PATH.resolve("launcher.jar") }
    /**
     * JUnit makes a new instance for each test method by default, so steps and the flag start out
     * empty and false in every test.
     */
    private val steps = mutableListOf<VersionStep>()
    private var mainScreenOpened = false
    /**
     * The first callback receives each step; the second runs when the main screen would open.
     */
    private val checker = VersionChecker({ steps += it }, { mainScreenOpened = true })

    @Test
    fun `without a launcher jar the Linux launcher is downloaded, started and this one exits`() {
        launcherPath.deleteIfExists()
        StandIns.exits.clear()
        checker.checkForUpdate()

        assertArrayEquals(StandIns.launcherBytes, launcherPath.readBytes())
        assertEquals(listOf(VersionStep.DOWNLOADING, VersionStep.INSTALLATION, VersionStep.LAUNCHING), steps.take(3))
        // The old launcher exits with status 0 after starting the downloaded one, and the main
        // screen never opens.
        assertEquals(listOf(0), StandIns.exits)
        assertFalse(mainScreenOpened)
    }

    @Test
    fun `an up-to-date launcher opens the main screen, a bucket that does not answer shows the error step`() {
        Files.createDirectories(launcherPath.parent)
        // A one-byte jar written just now; the next test differs only in setting its time to 0,
        // and there the checker downloads.
        Files.write(launcherPath, byteArrayOf(1))
        checker.checkForUpdate()
        assertTrue(mainScreenOpened)
        assertEquals(emptyList<VersionStep>(), steps)

        StandIns.stopBucket()
        try {
            VersionChecker({ steps += it }, {}).checkForUpdate()
        } finally {
            // The finally restarts the bucket so later tests find it running.
            StandIns.startBucket()
        }
        assertEquals(listOf(VersionStep.ERROR), steps)
    }

    @Test
    fun `a launcher that can no longer be downloaded shows the error step and keeps the launcher jar`() {
        Files.createDirectories(launcherPath.parent)
        Files.write(launcherPath, byteArrayOf(1))
        Files.setLastModifiedTime(launcherPath, FileTime.fromMillis(0))
        val bucketLauncher = "launchers/tropimon-linux.jar"
        StandIns.exits.clear()
        // Removed from the bucket once listed
        VersionChecker({ step ->
            steps += step
            // Deletes the launcher from the bucket as soon as the checker reports downloading, so
            // the listing saw it but the download fails.
            if (step == VersionStep.DOWNLOADING) StandIns.bucketObject("DELETE", bucketLauncher).join()
        }, {}).checkForUpdate()
        // Puts the same bytes back for the other tests.
        StandIns.bucketObject("PUT", bucketLauncher, HttpRequest.BodyPublishers.ofByteArray(StandIns.launcherBytes)).join()

        assertEquals(listOf(VersionStep.DOWNLOADING, VersionStep.ERROR), steps)
        // The failed download leaves the old one-byte jar in place and causes no exit.
        assertArrayEquals(byteArrayOf(1), launcherPath.readBytes())
        assertEquals(emptyList<Int>(), StandIns.exits)
    }

    @Test
    fun `errors are written to the launcher log`() {
        ErrorHandler.logger.printStackTrace(IllegalStateException("log marker"))
        assertTrue(Paths.LOGS_PATH.resolve("launcher.log").readText().contains("IllegalStateException: log marker"))
    }
}
