/*
 * DownloadRunner fills reason with the caught exception's toString().
 */
package app.downloader

class DownloadError(val reason: String)
