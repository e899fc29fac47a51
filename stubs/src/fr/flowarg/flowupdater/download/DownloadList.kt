// Stand-in for FlowUpdater's download progress (fr.flowarg:flowupdater is not served here).
package fr.flowarg.flowupdater.download

class DownloadList {
    class DownloadInfo(val downloadedBytes: Long, val totalToDownloadBytes: Long)
}
