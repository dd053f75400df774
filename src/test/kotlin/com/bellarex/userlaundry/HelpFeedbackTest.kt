/*
 * Robolectric tests drive the help screen against the shared stub server, where HelpArea holds the
 * feedback types and the feedback it receives and FilesArea holds uploaded objects. The photo
 * helper writes PNG files into the cache dir, and pickPhotos taps the last tile of the images list
 * and answers the started gallery pick with those files. openHelp builds the screen and waits for
 * the types before a test touches it. The tests cover a full submission, the commit button's
 * enabling, an upload refused for lack of storage credentials, and the limit of nine photos.
 */
package com.bellarex.userlaundry

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.bellarex.userlaundry.Journey.row
import com.bellarex.userlaundry.ui.activity.HelpAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubserver.FilesArea
import stubserver.HelpArea
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * Help and feedback (HelpAct): a type, text, phone and photos (gallery, OSS) sent to FEEDBACK.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HelpFeedbackTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both areas come from the one TestServer.server shared by all tests, so feedback and stored
     * keys from earlier tests stay; the first test picks its own feedback by user id.
     */
    private val area = TestServer.server.area(HelpArea::class.java)
    private val files = TestServer.server.area(FilesArea::class.java)

    /** A photo in the gallery: a small PNG, its pixels told apart by n. */
    private fun photo(n: Int): Uri {
        val file = File(app.cacheDir, "photo$n.png")
        // Pixel (0,0) gets n + 1, so photo(1) and photo(2) differ in content as well as in file
        // name; the same n rewrites the same file.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, n + 1) }, "png", file)
        return Uri.fromFile(file)
    }

    /** Taps the add-photo tile and answers the gallery with these photos. */
    private fun pickPhotos(help: HelpAct, photos: List<Uri>) {
        val images = help.findViewById<RecyclerView>(R.id.images)
        // The add-photo tile is the last row, at itemCount - 1, so with no photos yet it is row 0.
        row(images, images.adapter!!.itemCount - 1).findViewById<View>(R.id.my_image).performClick()
        // Reading nextStartedActivityForResult consumes the recorded start, so a later read sees
        // only newer starts.
        val pick = shadowOf(help).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The first Uri goes into the ClipData constructor and the rest are added as items, so
        // photos needs at least one element or photos[0] throws.
        val clip = ClipData.newRawUri("", photos[0]).apply { photos.drop(1).forEach { addItem(ClipData.Item(it)) } }
        // The result is delivered against the same intent that was started, so the activity
        // matches it to its pending request.
        shadowOf(help).receiveResult(pick.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
    }

    private fun openHelp(): HelpAct {
        val help = Robolectric.buildActivity(HelpAct::class.java, Intent(app, HelpAct::class.java)).setup().visible().get()
        // Every test waits here, so the commit state and the rows are checked only after the
        // feedback types have loaded.
        TestServer.await("the feedback types") { help.findViewById<RecyclerView>(R.id.tags).adapter!!.itemCount > 0 }
        return help
    }

    @Test
    fun feedbackWithTypeTextPhoneAndPhotosReachesTheServer() {
        // Each test logs in with its own number, so records on the shared server can be told
        // apart.
        val user = TestServer.loginAs("13900000401")
        val main = Journey.start().get()
        Journey.userTab(main)
        main.findViewById<View>(R.id.help_lin).performClick()
        val help = Journey.follow(main, HelpAct::class.java).get()
        val tags = help.findViewById<RecyclerView>(R.id.tags)
        // The wait is for every server type, not merely one, so row 2 exists when it is read and
        // tapped.
        TestServer.await("the feedback types") { tags.adapter!!.itemCount == area.types().size }
        assertEquals("功能建议", Journey.text(row(tags, 2), R.id.name))
        row(tags, 2).performClick()
        // The chosen type shows as a pressed item, and the other rows stay unpressed.
        assertTrue(row(tags, 2).findViewById<View>(R.id.item).isPressed)
        assertFalse(row(tags, 0).findViewById<View>(R.id.item).isPressed)
        help.findViewById<EditText>(R.id.text).setText("希望增加夜间取件")
        help.findViewById<EditText>(R.id.phone).setText("13900000401")

        pickPhotos(help, listOf(photo(1), photo(2)))
        val images = help.findViewById<RecyclerView>(R.id.images)
        // The count is 3 because the list holds the two uploaded photos plus the add tile.
        TestServer.await("the uploaded photos") { images.adapter!!.itemCount == 3 }
        Screens.show(help, "help_feedback")
        help.findViewById<View>(R.id.commit).performClick()
        // The activity finishing is taken as the sign that the send went through.
        TestServer.await("the feedback sent") { help.isFinishing }

        assertEquals(app.getString(R.string.evaluate_true), ShadowToast.getTextOfLatestToast())
        val sent = area.feedbacks().single { it.userId == user.userId }
        // The label of row 2 is sent as the code SUGGEST, not as its display text.
        assertEquals("SUGGEST", sent.type)
        assertEquals("希望增加夜间取件", sent.suggestion)
        assertEquals("13900000401", sent.contactInformation)
        assertEquals(2, sent.images.size)
        assertTrue(files.keys().containsAll(sent.images))
        // Each stored key lies under super/<userId>/ and ends in .png; the list is the failure
        // message.
        assertTrue(sent.images.toString(), sent.images.all { it.startsWith("super/${user.userId}/") && it.endsWith(".png") })
    }

    @Test
    fun submitNeedsTextOrPhone() {
        TestServer.loginAs("13900000402")
        val help = openHelp()
        val commit = help.findViewById<View>(R.id.commit)
        val text = help.findViewById<EditText>(R.id.text)
        val phone = help.findViewById<EditText>(R.id.phone)
        // The button starts disabled, turns on with either a phone or a text, and turns off again
        // when the only filled field is cleared.
        assertFalse(commit.isEnabled)
        phone.setText("13900000402")
        assertTrue(commit.isEnabled)
        phone.setText("")
        assertFalse(commit.isEnabled)
        text.setText("洗得很干净")
        assertTrue(commit.isEnabled)
    }

    @Test
    fun photosFailWithoutStorageCredentialsAndStopAtNine() {
        TestServer.loginAs("13900000403")
        val help = openHelp()
        val images = help.findViewById<RecyclerView>(R.id.images)
        // The file area refuses storage credentials until the finally block resets it, so later
        // tests on the shared server can upload.
        files.setStsRefused(true)
        try {
            pickPhotos(help, listOf(photo(3)))
            TestServer.await("the upload error") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.select_pic_error1) }
            // After the failure only the add tile is left.
            assertEquals(1, images.adapter!!.itemCount)
        } finally {
            files.setStsRefused(false)
        }

        // The range 10..18 gives nine photos, so with the tile the list has 10 rows.
        pickPhotos(help, (10..18).map { photo(it) })
        TestServer.await("nine photos") { images.adapter!!.itemCount == 10 }
        // Row 9 is the add tile after nine photos; tapping it only shows the limit toast and
        // starts no pick, as the null check shows.
        row(images, 9).findViewById<View>(R.id.my_image).performClick()
        assertEquals(app.getString(R.string.max_select_9image), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(help).nextStartedActivityForResult)
    }
}
