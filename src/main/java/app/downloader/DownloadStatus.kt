/*
 * DownloadRunner sets RUNNING on start, then COMPLETED or FAILED.
 */
package app.downloader

enum class DownloadStatus { QUEUED, RUNNING, COMPLETED, FAILED }
