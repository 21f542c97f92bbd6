// Stand-in for the PRDownloader library (not served): it keeps the config that the app sets, which
// the app's own downloader (app.downloader) uses for its connections.
package com.downloader;

import android.content.Context;

public final class PRDownloader {
    public static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    /**
     * Only keeps the config, whereas the library also prepares its downloads.
     */
    public static void initialize(Context context, PRDownloaderConfig config) {
        PRDownloader.config = config;
    }
}
