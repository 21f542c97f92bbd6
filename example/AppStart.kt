/*
 * Builds every manifest provider and the launcher activity by class name, idles the main looper in
 * steps, then reads and draws the activity's window plus the latest dialog's window, if there is
 * one. Nothing is asserted.
 */
import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.topirov.tnt.R
import contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * The start (README): the content-server stand-in serves example/data, then the app starts as a
 * device starts it: the manifest's Application (made by the host) and providers, then its
 * launcher activity, with the main looper run until the screen settles. It prints the texts on
 * the screen and saves the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    /**
     * A TextView (a Button too) gives its own text, a ViewGroup gives its children's texts in
     * child order, and any other view gives none. Blank texts are dropped, and so are all of them
     * when this view is not shown.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }.filter { it.isNotBlank() && view.isShown }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The port comes from the json_url resource, so the app's own requests reach this server.
        ContentServer.start(File("example/data"), URL(app.getString(R.string.json_url)).port)
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher)
            .setup().get()
        // 40 steps of 50 ms give 2 s of looper time; the short real sleeps let other threads post
        // their results before the next step.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }

        // The activity's window comes first, so it sizes the bitmap; a dialog is drawn after it
        // and so lands on top.
        val screen = listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.window?.decorView)
        screen.flatMap { texts(it) }.forEach { println("screen: $it") }
        val root = screen.first()
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.forEach { it.draw(canvas) }
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: saved target/screen.png")
    }
}
