package com.ixsarex.n55.activities

import app.content.fragments.ContentListFragment
import app.content.fragments.AppListFragment
import app.content.fragments.DownloadPageFragment
import app.content.fragments.FullContentFragment
import app.content.AdManager
import app.content.ContentRegistry
import app.content.ViewIds
import app.splash.ArrayResponseListener
import app.splash.EmptyErrorListener
import app.splash.AppListResponseListener
import app.splash.SettingsResponseListener
import app.content.interfaces.DownloadCardClickListener
import app.content.interfaces.MoreAppsCardClickListener
import com.ixsarex.n55.model.AppItem
import app.content.models.ContentItem
import app.images.loader.ImageLoader

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.google.android.gms.ads.AdView
import com.topirov.tnt.R
import com.ixsarex.n55.AlarmNotificationReceiver

import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Hosts every page inside R.id.fragment_container and handles the more-apps and download callbacks
 * from the fragments.
 */
class MainActivity : AppCompatActivity(), MoreAppsCardClickListener,
    DownloadCardClickListener {

    // The list of apps that we recommend
    private lateinit var listApps: ArrayList<AppItem>

    // References to instances of the fragments for the UI
    private var contentFragment: ContentListFragment? = null
    private var detailFragment: FullContentFragment? = null
    private lateinit var moreAppsFragment: AppListFragment
    private lateinit var downloadFragment: DownloadPageFragment

    // The ad fields
    private lateinit var adView: AdView
    private lateinit var ads: AdManager

    // When we have the result from our server we also have
    // the server ip address, which is copied to the clipboard on click
    private lateinit var copiedServerIp: String

    // The list that is populated from the server json
    private var contentList: ArrayList<ContentItem> = ArrayList()

    private lateinit var progressBar: ProgressBar

    // The one request queue of this activity, stopped when it is destroyed
    private lateinit var requestQueue: RequestQueue

    public override fun onCreate(savedInstanceState: Bundle?) {

        // The fragments are not restored from a saved state: only this activity can build them
        // with their data, so a recreated activity starts again from the list.
        super.onCreate(null)

        // The url for the app ads json
        val adsJsonUrl = resources.getString(R.string.app_ads_json_url)

        // Add the JsonObjectRequest for the JSON document from our server
        // to the Volley requestQueue. If it is successful, we call the
        // AppListResponseListener class
        requestQueue = Volley.newRequestQueue(this)
        requestQueue.add(
                JsonObjectRequest(
                        Request.Method.GET,
                        adsJsonUrl,
                        null,
                        AppListResponseListener(this),
                        EmptyErrorListener
                )
        )

        setContentView(R.layout.activity_main)

        listApps = ArrayList()

        // Setup the ads
        adView = findViewById(R.id.adView2)
        ads = AdManager(this, adView)

        progressBar = findViewById(R.id.progressBar2)

        // Schedule a daily notification with an alarm at a date in the future
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Calendar.getInstance() holds the current time. The oneDayInMilliseconds interval used
        // below is 24 * 60 * 60 * 1000 = 86400000.
        val calendar = Calendar.getInstance()

        // Add 1 day to calendar which now "contains" today
        calendar.add(Calendar.DATE, 1)

        // Get the hour and minute of when we want to show the notifications
        val notificationHour = resources.getString(R.string.notification_hour)
        // The resource strings must hold plain integers, or parseInt throws NumberFormatException.
        // Seconds and milliseconds are kept from the current time. For example, at 10:30:15 with
        // hour 18 and minute 0, the first alarm is tomorrow at 18:00:15, even if 18:00 today is
        // still ahead.
        calendar[Calendar.HOUR_OF_DAY] = Integer.parseInt(notificationHour)
        val notificationMinute = resources.getString(R.string.notification_minute)
        calendar[Calendar.MINUTE] = Integer.parseInt(notificationMinute)

        // The pending intent that is triggered by the alarm at the time we specified
        val pendingIntent = PendingIntent.getBroadcast(
                this,
                0,
                Intent(this, AlarmNotificationReceiver::class.java),
                0
        )

        // Repeat the alarm every 24 hours, in milliseconds
        val oneDayInMilliseconds: Long = AlarmManager.INTERVAL_DAY

        // Set the alarm
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                oneDayInMilliseconds,
                pendingIntent)

        // The url for the server ad, by package name and country
        val settingsJsonUrl = resources.getString(
            R.string.server_ad,
            packageName,
            Locale.getDefault().country
        )

        // Add the JsonObjectRequest for the JSON document from our server
        // to the Volley requestQueue. If it is successful, we call the
        // SettingsResponseListener class
        requestQueue.add(
                JsonObjectRequest(
                        Request.Method.GET,
                        settingsJsonUrl,
                        null,
                        SettingsResponseListener(this),
                        EmptyErrorListener
                )
        )

        // PRDownloader settings
        val downloaderConfig = PRDownloaderConfig.newBuilder()
            .setReadTimeout(20000)
            .setConnectTimeout(20000)
            .setUserAgent("PRDownloader")
            .build()

        // The read and connect timeouts are 20000 ms each, which is 20 seconds.
        PRDownloader.initialize(applicationContext, downloaderConfig)

        // copiedServerIp is assigned only in showServerInfo, in the same branch that makes this
        // container visible. Reading it before that throws, because it is lateinit.
        findViewById<LinearLayout>(ViewIds.ads_app_linear).setOnClickListener {
            ads.showAd()
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("server_ip", copiedServerIp)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                this, resources.getString(R.string.toast_server_ads_click, copiedServerIp), Toast.LENGTH_LONG
            ).show()
        }

        // If this is the first time, load the contentList
        if (ContentRegistry.items.isNullOrEmpty()) {

            val jsonUrl = resources.getString(R.string.json_url)
            requestQueue.add(
                    JsonArrayRequest(
                            Request.Method.GET,
                            jsonUrl, null,
                            ArrayResponseListener(this),
                            EmptyErrorListener
                    )
            )

        // We already loaded something
        } else {
            // The registry already holds items, so they are reused and no request is sent.
            contentList = ContentRegistry.items!!
            showContent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Responses still on their way are dropped, as this activity can no longer show them.
        requestQueue.cancelAll(RequestQueue.RequestFilter { true })
        requestQueue.stop()
    }

    override fun onMoreAppsCardClick() {
        // listApps is filled by loadAppList. If that response has not arrived yet, the fragment
        // gets the list as it is at that moment.
        moreAppsFragment = AppListFragment(listApps)
        replaceFragment(moreAppsFragment)
    }

    override fun onBackPressed() {

        // When the list fragment is the one on screen, back closes the activity. Popping its add
        // transaction would leave the container empty.
        val fragment = supportFragmentManager.findFragmentByTag("content_fragment")

        if (fragment != null) {
            val view = fragment.view
            // All four checks are needed. The tagged fragment can still be found after a later
            // replace has removed or hidden it.
            val isVisible = (
                    fragment.isAdded
                    && !fragment.isHidden
                    && view != null
                    && view.windowToken != null
                    && view.visibility == View.VISIBLE
            )

            if (isVisible) {
                if (fragment.tag == "content_fragment") {
                    finish()
                    return
                }
            }
        }

        super.onBackPressed()
    }

    fun openContentDetail(item: ContentItem) {
        detailFragment = FullContentFragment(item)
        replaceFragment(detailFragment!!)
    }

    fun showContent() {

        // The registry is filled only while it is empty, so later calls leave the first stored
        // list in place.
        if (ContentRegistry.items.isNullOrEmpty()) {
            ContentRegistry.items = contentList
        }

        ads.showAd()
        contentFragment = ContentListFragment()
        contentFragment!!.contentList = this.contentList
        replaceFragment(contentFragment!!)
        // The progress bar is hidden only once a list has been shown.
        progressBar.visibility = ProgressBar.GONE
    }

    fun replaceFragment(fragment: Fragment) {
        // Show the interstitial ad with every fragment change
        ads.showAd()

        val transaction = supportFragmentManager.beginTransaction()
        if (fragment is ContentListFragment) {
            // The list fragment is added under the tag that onBackPressed looks for. Every other
            // fragment replaces the container. Each change goes on the back stack.
            transaction.add(R.id.fragment_container, fragment, "content_fragment")
        } else {
            transaction.replace(R.id.fragment_container, fragment)
        }
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onDownloadCardClick(previewImageUrl: String, downloadFileLink: ArrayList<String>) {

        downloadFragment = DownloadPageFragment(previewImageUrl, downloadFileLink, ads)
        replaceFragment(downloadFragment)

        // Save the file, write privilege
        val permissions = arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
        )

        val permissionSavefile = permissions.all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }

        // If we don't have the permissions yet, ask the user for them
        if (!permissionSavefile) {
            // The download page is already shown before this request, so it opens whether or not
            // the permissions are granted. The result comes back with request code 321.
            ActivityCompat.requestPermissions(this, permissions, 321)
        }
    }

    /**
     * These are static entry points that receive the activity, so the response listener classes
     * can call into it.
     */
    companion object {

        @JvmStatic
        fun loadAppList(activity: MainActivity, dataObject: JSONObject) {
            val apps = dataObject.getJSONArray("apps")

            // For an empty "apps" array the loop does not run. Each call appends, so loading twice
            // duplicates entries.
            for (i in 0..(apps.length()-1)) {
                val dataItem = apps.getJSONObject(i)
                val img = dataItem.getString("img")
                val name = dataItem.getString("name")
                val rating = dataItem.getString("rating")
                val id = dataItem.getString("id")

                activity.listApps.add(
                        AppItem(
                                image=img,
                                title=name,
                                rating=rating,
                                url=id
                        )
                )
            }
        }

        @JvmStatic
        fun loadContent(activity: MainActivity, jsonArr: JSONArray) {
            // For an empty array the range 0..-1 is empty, so nothing is added, but showContent
            // still runs. A missing key makes getString or getJSONObject throw JSONException.
            for (i in 0..(jsonArr.length()-1)) {

                val dataItem = jsonArr.getJSONObject(i)
                val content = dataItem
                        .getJSONObject("content")
                        .getString("rendered")

                /**
                 * Collect the image sources of the post from the lines with an img tag,
                 * skipping the lines that contain "dwnl".
                 */
                val images: ArrayList<String> = arrayListOf()
                // "\r\n" is listed before "\r" and "\n", so Windows line endings split once
                // instead of leaving an empty piece.
                for (s in content.split("\r\n", "\n", "\r")) {
                    // A line counts only if it has an img tag and does not contain "dwnl", so each
                    // line adds at most one image.
                    if (s.contains("<img") && !s.contains("dwnl")) {
                        // Takes the text after "src=" and before " alt=", trims it, then drops the
                        // first and last character, which are assumed to be the quotes. For
                        // example, <img src="a.png" alt="x"> gives a.png. Only the first src on a
                        // line is used.
                        images.add(s.substringAfter("src=").substringBefore(" alt=").trim().substring(1, s.substringAfter("src=").substringBefore(" alt=").trim().lastIndex))
                    }
                }

                /**
                 * This is the featured media which we get from a plugin called JetPack.
                 */
                val previewImage = dataItem.getString("jetpack_featured_media_url")

                /**
                 * This is the title of the post
                 */
                val title = dataItem
                        .getJSONObject("title")
                        .getString("rendered")

                /**
                 * This is the full description of the post
                 */
                val fullContent = dataItem
                        .getJSONObject("content")
                        .getString("rendered")

                // Skip the images and just leave the description in the post
                val doc = Jsoup.parse(fullContent)
                // The images are already kept in the images list, so they are removed from the
                // description. doc.toString() returns the whole document, including the html, head
                // and body wrappers that Jsoup adds.
                doc.select("img").remove()
                val fullContentParsed = doc.toString()

                val fullContentHtml = dataItem
                        .getJSONObject("content")
                        .getString("rendered")

                // Collect the download links from the data-link attribute of the anchors that have one
                val downloadLinks = ArrayList<String>()

                val docLinks: Document = Jsoup.parse(fullContentHtml)
                val links = docLinks.select("a[data-link]")
                for (link in links) {
                    downloadLinks.add(
                            link.attr("data-link")
                    )
                }

                // Populate the list with the data
                activity.contentList.add(
                        ContentItem(
                                title = title,
                                previewImage = previewImage,
                                fullContentParsed = fullContentParsed,
                                images = images,
                                downloadLinks = downloadLinks
                        )
                )
            }
            activity.showContent()
        }

        @JvmStatic
        fun showServerInfo(activity: MainActivity, jsonObject: JSONObject) {
            // Extract the information
            val name = jsonObject.getString("name")
            val description = jsonObject.getString("description")
            val image = jsonObject.getString("image")
            val ip = jsonObject.getString("ip")
            // is_active is read as a string and parsed as an integer. Any non-zero value shows the
            // block, and a non-numeric value throws NumberFormatException.
            val isActive = jsonObject.getString("is_active")

            // Display settings if server is active
            if (Integer.parseInt(isActive) != 0) {
                // Unhide
                val containerLayout = activity.findViewById<LinearLayout>(ViewIds.ads_app_linear)
                containerLayout.visibility = View.VISIBLE

                // Display
                val textViewName = activity.findViewById<TextView>(ViewIds.server_name)
                textViewName!!.text = name

                val textViewDescription = activity.findViewById<TextView>(ViewIds.server_description)
                textViewDescription!!.text = description

                val textViewIp = activity.findViewById<TextView>(ViewIds.server_ip)
                textViewIp!!.text = ip
                // Kept so the container's click listener can copy it to the clipboard.
                activity.copiedServerIp = ip

                val imageViewPreviewImage = activity.findViewById<ImageView>(ViewIds.server_image)!!

                val preparePreview = ImageLoader.get().load(image)
                preparePreview.noFade = true
                preparePreview.placeholder(activity.resources.getDrawable(R.drawable.preview))
                preparePreview.into(imageViewPreviewImage, null)
            }
        }
    }
}
