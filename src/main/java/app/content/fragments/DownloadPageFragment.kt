/*
 * Shows a download page: a preview image, the file names taken from filePaths, and a paged install
 * guide whose last page reveals the download card. Tapping that card builds a dialog whose button
 * is handled by DownloadButtonListener. showInstallDialog builds the same layout with
 * DownloadOpenListener instead. Each dialog build reassigns dialog, lineBar, textProgress and
 * downloadButton, so listeners holding this fragment act on the most recently built dialog.
 * FakeProgressTask steps lineBar forward on a background thread; when it finishes, it sets
 * downloadFinished and relabels downloadButton as the open-file button.
 */
package app.content.fragments

import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.content.AdManager
import app.content.ViewIds
import app.content.adapters.FileListAdapter
import app.content.adapters.InstallPagerAdapter
import app.images.loader.ImageLoader
import app.images.loader.ImageRequest
import com.topirov.tnt.R

class DownloadPageFragment(
    val imageUrl: String?,
    val filePaths: ArrayList<String>,
    val ads: AdManager
) : Fragment() {

    /**
     * The pager position, which NextButtonListener re-reads from the pager before each advance.
     */
    var currentPage: Int = 0
    lateinit var screenPager: ViewPager
    lateinit var buttonNext: CardView
    lateinit var pagerAdapter: InstallPagerAdapter
    /**
     * These lateinit fields are only assigned when a dialog is built, so reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var dialog: AlertDialog
    lateinit var lineBar: ProgressBar
    lateinit var textProgress: TextView
    lateinit var downloadButton: Button
    lateinit var recycler: RecyclerView

    var isLastPage: Boolean = false
    /**
     * Selects DownloadButtonListener's mode: false queues downloads and true closes the dialog. It
     * is set by DownloadFailureListener.onComplete and FakeProgressTask.
     */
    var downloadFinished = false

    // Variables for rate dialog
    var rateShown: Boolean = false

    lateinit var sharedPreferences: SharedPreferences

    val prefsName = "app_n55_prefs"
    val rateDialogKey = "rate_dialog"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A null or empty url builds the request straight from the drawable resource; otherwise
        // the loader is given the url. The same drawable serves as placeholder either way.
        if (imageUrl.isNullOrEmpty()) {
            val request = ImageRequest(ImageLoader.get(), null, R.drawable.preview)
            request.placeholder(resources.getDrawable(R.drawable.preview))
            request.noFade = true
            request.into(view.findViewById<ImageView>(ViewIds.download_page_image), null)
        } else {
            val request = ImageLoader.get().load(imageUrl)
            request.placeholder(resources.getDrawable(R.drawable.preview))
            request.noFade = true
            request.into(view.findViewById<ImageView>(ViewIds.download_page_image), null)
        }

        // NextButtonListener makes this card visible on the last guide page, and
        // DownloadButtonListener hides it after a finished download.
        view.findViewById<CardView>(ViewIds.download_page_card_button_download)
            .setOnClickListener {

                ads.showAd()

                val topic = resources.getString(R.string.download_page_alert_topic_download)
                val description =
                    resources.getString(R.string.download_page_alert_description_download)
                val buttonText = resources.getString(R.string.download_page_alert_button_download)

                //init the alert dialog
                val alertDialog = AlertDialog.Builder(context)
                //get the custom layout
                val view = layoutInflater.inflate(R.layout.custom_alert_dialog_download, null)
                //set the data in the views
                view.findViewById<TextView>(ViewIds.alert_topic).text = topic
                view.findViewById<TextView>(ViewIds.alert_description).text = description

                // These assignments replace the fields on every tap, which is how the job
                // listeners reach the views of the open dialog.
                lineBar = view.findViewById(ViewIds.line_progress)
                textProgress = view.findViewById(ViewIds.alert_progress)

                downloadButton = view.findViewById(ViewIds.alert_button_download)
                downloadButton.text = buttonText
                downloadButton.setOnClickListener(DownloadButtonListener(this))

                //finally creating the alert dialog and displaying it
                alertDialog.setView(view)

                dialog = alertDialog.create()
                // Touches outside are ignored below, so CancelListener only runs for other kinds
                // of cancel, such as the back key or DownloadButtonListener's cancel() call.
                dialog.setOnCancelListener(CancelListener(this))
                dialog.setCanceledOnTouchOutside(false)

                dialog.show()
            }
    }

    /**
     * Builds the same layout as the download dialog, but its button is handled by
     * DownloadOpenListener with contentView, the file name and isCombo. The file name is read from
     * contentButton's current text.
     */
    fun showInstallDialog(contentView: TextView, contentButton: TextView, isCombo: Boolean) {
        val topic = resources.getString(R.string.download_page_alert_topic_install)
        val description =
            resources.getString(R.string.download_page_alert_description_install)
        val buttonText = resources.getString(R.string.download_page_alert_button_install)

        //get complete file name
        val file = contentButton.text.toString()

        //init the alert dialog
        val alertDialog = AlertDialog.Builder(context)
        //get the custom layout
        val view = layoutInflater.inflate(R.layout.custom_alert_dialog_download, null)
        //set the data in the views
        view.findViewById<TextView>(ViewIds.alert_topic).text = topic
        view.findViewById<TextView>(ViewIds.alert_description).text = description

        lineBar = view.findViewById(ViewIds.line_progress)
        textProgress = view.findViewById(ViewIds.alert_progress)

        downloadButton = view.findViewById(ViewIds.alert_button_download)
        downloadButton.text = buttonText
        downloadButton.setOnClickListener(
            DownloadOpenListener(
                this,
                contentView, file, isCombo
            )
        )

        val seconds = resources.getString(R.string.fake_bar_seconds)
        // The resource string is parsed as whole seconds, so a non-integer value throws
        // NumberFormatException. For example, "5" sets max to 5000, which matches the milliseconds
        // that FakeProgressTask publishes.
        lineBar.max = seconds.toInt() * 1000

        //finally creating the alert dialog and displaying it
        alertDialog.setView(view)

        dialog = alertDialog.create()
        dialog.setOnCancelListener(DownloadCancelListener(this))
        dialog.setCanceledOnTouchOutside(false)

        dialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_download_page, container, false)

        /**FILE LIST*/
        recycler = view.findViewById(ViewIds.recyclerViewFiles)
        recycler.layoutManager = LinearLayoutManager(context)

        //make a string list of the file names
        val pathList = ArrayList<String>()
        for (path in filePaths) {
            // Keeps only the text after the last slash: "a/b/c.apk" becomes "c.apk", and a path
            // with no slash stays whole.
            pathList.add(path.substringAfterLast("/"))
        }

        recycler.adapter = FileListAdapter(pathList, context!!, this)
        /**FILE LIST*/

        /**INSTALL GUIDE*/
        // creating array list of the instruction strings
        val instructions = ArrayList<String>()
        // The size of this list decides which page NextButtonListener treats as the last one.
        for (instruction in resources.getStringArray(R.array.string_array_instructions)) {
            instructions.add(instruction)
        }


        screenPager = view.findViewById(ViewIds.pager_install)
        pagerAdapter = InstallPagerAdapter(context!!, instructions)
        screenPager.adapter = pagerAdapter

        buttonNext = view.findViewById(ViewIds.btn_next)
        buttonNext.setOnClickListener(NextButtonListener(this, instructions))

        /**INSTALL GUIDE*/

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The class is inner so it can write the enclosing fragment's downloadFinished,
     * downloadButton, lineBar and dialog, all of which must be assigned before it runs.
     */
    inner class FakeProgressTask : AsyncTask<Int, Int, Void>() {

        var totalMillis = 0
        var progress = 0

        override fun doInBackground(vararg params: Int?): Void? {
            if (params[0] != null) {
                // The first parameter is in seconds. A null first parameter skips the loop and the
                // task finishes at once.
                totalMillis = params[0]!! * 1000// time in millis

                // The loop advances in steps of 100 every 100 ms: 3 seconds means 3000 millis,
                // reached after 30 updates that end at exactly 3000.
                while (progress < totalMillis) {
                    progress += 100
                    publishProgress(progress)
                    SystemClock.sleep(100)
                }
            }

            return null
        }

        override fun onPostExecute(result: Void?) {
            // This runs on the main thread after the loop ends and readies the dialog button for
            // its next click.
            downloadFinished = true
            downloadButton.isClickable = true
            downloadButton.text =
                downloadButton.resources.getString(R.string.download_page_alert_button_open_file)
        }

        /**
         * Dividing by 50 gives the number shown: 1500 ms shows 30, and 5000 ms shows 100.
         */
        override fun onProgressUpdate(vararg values: Int?) {
            if (values[0] != null) {
                lineBar.progress = values[0]!!
                dialog.findViewById<TextView>(ViewIds.alert_progress).text =
                    lineBar.resources.getString(
                        R.string.download_page_alert_text_progress_install,
                        values[0]!! / 50
                    )
            }
        }
    }
}
