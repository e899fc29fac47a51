/*
 * Lists objects in a Cloudflare R2 bucket through its S3 API and gathers them into launcher, mod
 * and external-file lists. fetchObjects asks LauncherFetcher first, then GameAssetFetcher. Both
 * fetchers call back into listObjects, which uses one lazily built S3Client.
 */
package gg.galrazo.tropimon.data.service.cloudflare

import java.net.URI
import java.util.NoSuchElementException
import software.amazon.awssdk.auth.credentials.AwsBasicCredentials
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider
import software.amazon.awssdk.regions.Region
import software.amazon.awssdk.services.s3.S3Client
import software.amazon.awssdk.services.s3.S3Configuration
import software.amazon.awssdk.services.s3.model.ListObjectsV2Request
import software.amazon.awssdk.services.s3.model.S3Exception
import software.amazon.awssdk.services.s3.model.S3Object

object CloudflareService {
    private const val ACCOUNT_ID = "YOUR_ACCOUNT_ID"
    private const val ACCESS_KEY = "YOUR_ACCESS_KEY"
    private const val SECRET_KEY = "YOUR_SECRET_KEY"

    // Lazily created S3 client
    private val s3Client: S3Client by lazy { createS3Client() }

    // Separate fetchers for launchers and game assets
    private val gameAssetFetcher = GameAssetFetcher()
    /**
     * Both fetchers are built once, when this object initializes. LauncherFetcher reads its
     * resource config at that moment, so later config changes do not reach it.
     */
    private val launcherFetcher = LauncherFetcher()

    fun fetchObjects(onlyLauncher: Boolean, developerMode: Boolean): ObjectDownloadable {
        val launchers = launcherFetcher.fetchLaunchers()

        // When onlyLauncher is true, the game-asset listing is skipped and mods and externals are
        // empty.
        if (onlyLauncher) return ObjectDownloadable(launchers, emptyList(), emptyList())

        val (mods, externals) = gameAssetFetcher.fetchGameAssets(developerMode)
        return ObjectDownloadable(launchers, mods, externals)
    }

    fun listObjects(bucketName: String): List<S3Object> {
        return try {
            val request = ListObjectsV2Request.builder().bucket(bucketName).build()
            // Every page of the listing, as one page holds at most 1000 objects
            s3Client.listObjectsV2Paginator(request).contents().toList()
        } catch (e: S3Exception) {
            // Any S3Exception is rethrown as NoSuchElementException with the original as cause,
            // including one from a later page fetched inside toList.
            throw NoSuchElementException("Failed to list objects in bucket: $bucketName", e)
        }
    }

    /**
     * This runs on first use of s3Client, so the endpoint property only takes effect if it is set
     * before the first listing.
     */
    private fun createS3Client(): S3Client {
        val credentials = AwsBasicCredentials.create(ACCESS_KEY, SECRET_KEY)
        // R2 serves the S3 API on a host specific to each account; the "tropimon.bucket.endpoint"
        // setting points it elsewhere.
        val endpoint = URI.create(System.getProperty("tropimon.bucket.endpoint") ?: "https://${ACCOUNT_ID}.r2.cloudflarestorage.com")

        // R2 takes the region name auto. Path-style access puts the bucket in the URL path instead
        // of the host name.
        return S3Client.builder()
            .endpointOverride(endpoint)
            .credentialsProvider(StaticCredentialsProvider.create(credentials))
            .region(Region.of("auto"))
            .serviceConfiguration(S3Configuration.builder().pathStyleAccessEnabled(true).build())
            .build()
    }
}
