package app.downloader.request

/**
 * What to download and where: the file goes to dirPath/fileName.
 */
class RequestBuilder(val url: String, val dirPath: String, val fileName: String)
