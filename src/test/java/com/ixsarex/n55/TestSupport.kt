/*
 * Gives the Robolectric tests a local content server and a way to wait on asynchronous work. The
 * server starts once, on first use of TestSupport, on json_url's port. It serves the temp folder
 * that serve empties and refills. serve also clears ContentRegistry.items, so no items remain from
 * an earlier test. openCastle, recreate and openDownloadPage build on serve and waitFor. They
 * bring MainActivity to the castle post, a recreated activity, or the download page. controller
 * carries openCastle's activity to recreate, so openCastle must run first.
 */
package com.ixsarex.n55

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.content.ContentRegistry
import app.content.ViewIds
import app.content.fragments.DownloadPageFragment
import com.ixsarex.n55.activities.MainActivity
import com.squareup.picasso.PicassoProvider
import com.topirov.tnt.R
import contentserver.ContentServer
import java.io.File
import java.net.URL
import java.nio.file.Files
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The host's part for the tests: the content-server stand-in on the port that strings.xml names,
 * serving a folder that each test fills, and a main looper run until a condition holds.
 */
object TestSupport {
    /**
     * One folder for the whole run. serve deletes the folder itself, and mkdirs re-creates it when
     * a file is written. With no files, it stays absent.
     */
    private val root: File = Files.createTempDirectory("content").toFile()
    /**
     * Host and port come from the app's json_url string, so served files appear where the app
     * already fetches.
     */
    private val jsonUrl = URL(RuntimeEnvironment.getApplication().getString(R.string.json_url))

    /** The server's address, for the links in the served data. */
    val base = "http://${jsonUrl.host}:${jsonUrl.port}"

    init {
        // Runs once, when TestSupport is first used, so a single server serves every test.
        ContentServer.start(root, jsonUrl.port)
    }

    /** Serves only these files (path to content) from now on, and resets the app's state. */
    fun serve(vararg files: Pair<String, String>) {
        root.deleteRecursively()
        for ((path, content) in files) {
            // For "files/castle.mcpack", mkdirs makes root/files before the write.
            File(root, path).apply { parentFile.mkdirs() }.writeText(content)
        }
        ContentRegistry.items = null
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    fun waitFor(condition: () -> Boolean) {
        // Up to 500 rounds of 50 ms looper time plus a 10 ms real sleep before failing. That is at
        // most 25 s of looper time and 5 s of real sleep. idleFor advances only the looper, so the
        // sleep leaves real time for work on other threads.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met in time")
    }

    /**
     * The content goes through JSONObject.quote, so quotes and newlines in the HTML stay valid
     * JSON. The title and base are inserted raw, so they must hold no double quote.
     */
    fun post(title: String, content: String) =
        """{"title":{"rendered":"$title"},"jetpack_featured_media_url":"$base/preview.png",
            "content":{"rendered":${JSONObject.quote(content)}}}"""

    /** A post with a description, one screenshot, one download-button image, two files and a link. */
    val castle = post(
        "Castle", """<p>A castle.</p>
            |<img src="$base/shot1.png" alt="one">
            |<img class="dwnl" src="$base/button.png" alt="dl">
            |<a href="#" data-link="$base/files/castle.mcpack" data-toggle="modal">Castle</a>
            |<a href="#" data-link="$base/files/skins.mcpack">Skins</a>
            |<a href="$base/more.html">More</a>""".trimMargin()
    )

    /** The controller of the activity that openCastle started last, to recreate it. */
    lateinit var controller: ActivityController<MainActivity>

    /** MainActivity started with the castle post served, on its post's page. */
    fun openCastle(vararg more: Pair<String, String>): MainActivity {
        // posts.json holds a one-element array, and the callers' files are served beside it.
        serve("posts.json" to "[$castle]", *more)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Waits until the list has bound its first row, the castle post, before clicking it.
        waitFor { activity.findViewById<RecyclerView>(ViewIds.content_list)?.findViewHolderForAdapterPosition(0) != null }
        activity.findViewById<RecyclerView>(ViewIds.content_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { activity.findViewById<TextView>(ViewIds.full_topic) != null }
        return activity
    }

    /** Recreates openCastle's activity, as turning the device does, and waits for the list. */
    fun recreate(): MainActivity {
        // If openCastle has not run, controller is unset and lateinit throws
        // UninitializedPropertyAccessException.
        controller.recreate()
        waitFor { controller.get().findViewById<RecyclerView>(ViewIds.content_list) != null }
        // Recreation makes a new activity instance, so it is read from the controller again.
        return controller.get()
    }

    /** MainActivity on the castle post's download page. */
    fun openDownloadPage(vararg served: Pair<String, String>): MainActivity {
        val activity = openCastle(*served)
        activity.findViewById<CardView>(ViewIds.card_button_download).performClick()
        waitFor { activity.findViewById<View>(ViewIds.pager_install) != null }
        // MainActivity asks for the storage permissions.
        Assert.assertEquals(
            "android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).nextStartedActivity.action
        )
        return activity
    }

    /**
     * single() throws unless exactly one DownloadPageFragment is attached.
     */
    fun downloadPage(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<DownloadPageFragment>().single()
}
