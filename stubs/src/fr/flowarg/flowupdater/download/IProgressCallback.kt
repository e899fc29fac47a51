// Stand-in for FlowUpdater's progress callback (fr.flowarg:flowupdater is not served here).
package fr.flowarg.flowupdater.download

interface IProgressCallback {
    fun update(info: DownloadList.DownloadInfo)
}
