/*
 * Robolectric tests of the post list and the post page. They run MainActivity against content
 * served through TestSupport.serve, sometimes call MainActivity.loadContent directly, and read or
 * set ContentRegistry.items. That field is static, so a value set there before an activity is
 * built is what that activity lists. Views that appear only after loading are awaited with
 * TestSupport.waitFor.
 */
package com.ixsarex.n55

import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.content.ContentRegistry
import app.content.ViewIds
import app.content.fragments.ContentListFragment
import app.content.models.ContentItem
import com.ixsarex.n55.activities.MainActivity
import com.topirov.tnt.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContentTest {

    /**
     * Null until the list fragment's view is attached, hence the ?. inside the waits.
     */
    private fun list(activity: MainActivity) = activity.findViewById<RecyclerView>(ViewIds.content_list)

    @Test
    fun postsFromTheServerAreListedAndATapOpensThePostsPage() {
        val activity = TestSupport.openCastle()
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progressBar2).visibility)
        assertEquals("Castle", activity.findViewById<TextView>(ViewIds.full_topic).text.toString())
        // Only the start is checked, since the text goes on past it.
        assertTrue(activity.findViewById<TextView>(ViewIds.full_description).text.startsWith("A castle."))
        // The castle post has one image, so the pager has one page.
        assertEquals(1, activity.findViewById<ViewPager>(ViewIds.view_pager).adapter!!.count)
    }

    @Test
    fun loadContentParsesImagesLinksAndTheDescription() {
        TestSupport.serve()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The castle JSON is wrapped as a one-element array and fed in directly rather than
        // fetched.
        MainActivity.loadContent(activity, JSONArray("[${TestSupport.castle}]"))
        // single() fails unless the registry holds exactly one post.
        val item = ContentRegistry.items!!.single()
        val base = TestSupport.base
        assertEquals(listOf("$base/shot1.png"), item.images)
        assertEquals(listOf("$base/files/castle.mcpack", "$base/files/skins.mcpack"), item.downloadLinks)
        assertEquals("$base/preview.png", item.previewImage)
        // The description keeps its text but no img tags.
        assertFalse(item.fullContentParsed.contains("<img"))
        assertTrue(item.fullContentParsed.contains("A castle."))
    }

    @Test
    fun anEmptyArrayShowsAnEmptyList() {
        TestSupport.serve()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Even with no posts, the list is built and the spinner is hidden.
        MainActivity.loadContent(activity, JSONArray())
        TestSupport.waitFor { list(activity) != null }
        assertEquals(0, list(activity).adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progressBar2).visibility)
    }

    @Test
    fun turnedWhileLoadingAndAgainAfterTheActivityShowsOneList() {
        TestSupport.serve("posts.json" to "[${TestSupport.castle}]")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The first turn happens before loading ends and the second after the list shows; either
        // way, exactly one ContentListFragment may remain.
        controller.recreate()
        TestSupport.waitFor { list(controller.get())?.findViewHolderForAdapterPosition(0) != null }
        controller.recreate()
        // Runs pending fragment transactions before the fragments are counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, controller.get().supportFragmentManager.fragments.filterIsInstance<ContentListFragment>().size)
    }

    @Test
    fun aLaterActivityReusesTheRegistryAndBackClosesOnlyFromTheList() {
        TestSupport.serve()
        // Set before the activity is built, so the list shows this post.
        ContentRegistry.items = arrayListOf(ContentItem("Kept", "", "<p>kept</p>", arrayListOf(), arrayListOf()))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestSupport.waitFor { list(activity)?.findViewHolderForAdapterPosition(0) != null }
        list(activity).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestSupport.waitFor { activity.findViewById<TextView>(ViewIds.full_topic) != null }
        assertEquals("Kept", activity.findViewById<TextView>(ViewIds.full_topic).text.toString())

        // Back on the post page returns to the list without finishing; back on the list finishes
        // the activity.
        activity.onBackPressed()
        TestSupport.waitFor { list(activity) != null }
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
