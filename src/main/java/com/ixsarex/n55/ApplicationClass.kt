package com.ixsarex.n55

import android.app.Application
import com.topirov.tnt.R
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class ApplicationClass: Application() {

    /**
     * Activation runs here so that auto-tracking is registered before any activity starts.
     */
    override fun onCreate() {
        super.onCreate()

        // Creating the library configuration with the API key.
        val config = YandexMetricaConfig.newConfigBuilder(applicationContext.getString(R.string.app_metrica_api)).build()
        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(applicationContext, config)
        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this)
    }
}
