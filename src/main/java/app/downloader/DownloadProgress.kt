package app.downloader

/**
 * Bytes written so far and the whole length (-1 when the server does not tell it).
 */
class DownloadProgress(val current: Long, val total: Long)
