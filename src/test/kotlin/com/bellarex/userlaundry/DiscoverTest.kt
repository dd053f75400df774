/*
 * Drives the discover tab and its screens against the stub server's MediaArea, where tests seed
 * users, posts, comments, likes and follows and later check what the app wrote. Activities are
 * started the way Android would: start builds one from an intent's component, next takes the
 * intent that an activity last started, and openMain runs the launcher through the splash screen
 * to MainActivity. List checks go through position and row, which find an item in a
 * BaseQuickAdapter's data and lay out its row before reading it. Contacts stands in for the system
 * contacts provider, and CardsTest uses it too.
 */
package com.bellarex.userlaundry

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.ContactsContract
import android.provider.MediaStore
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.bellarex.userlaundry.data.response.ListMediaInfoResponse
import com.bellarex.userlaundry.data.response.UserInfoFansResponse
import com.bellarex.userlaundry.data.response.UserInfoFriendsResponse
import com.bellarex.userlaundry.manager.SharedPreferencesManager.DataSPManager
import com.bellarex.userlaundry.ui.activity.CameraActivity
import com.bellarex.userlaundry.ui.activity.FansAct
import com.bellarex.userlaundry.ui.activity.FindMineAct
import com.bellarex.userlaundry.ui.activity.LoginAct
import com.bellarex.userlaundry.ui.activity.MainActivity
import com.bellarex.userlaundry.ui.activity.UpLoadAct
import com.bellarex.userlaundry.ui.fragment.CognitiveFm
import com.bellarex.userlaundry.ui.fragment.DiscoverFm
import com.bellarex.userlaundry.ui.fragment.FindFm
import com.bellarex.userlaundry.ui.fragment.LikeFm
import com.bellarex.userlaundry.ui.fragment.MyFansFm
import com.bellarex.userlaundry.ui.fragment.SharePlatformFm
import com.bellarex.userlaundry.ui.fragment.WorksFm
import com.bellarex.userlaundry.ui.playActivity.PlayerActivity
import com.bellarex.userlaundry.ui.playActivity.VideoAdapter
import com.bellarex.userlaundry.util.SharedPreferencesUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.MediaArea
import java.io.File

/**
 * The social "discover" area from the main screen's discover tab: the feed and the player,
 * posting a photo (44), friends (45) and my page (46).
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DiscoverTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Server state and the media area are shared across tests, and each test adds users under its
     * own phone numbers.
     */
    private val state = TestServer.server.state()
    private val media = TestServer.server.area(MediaArea::class.java)
    private val picture = "http://127.0.0.1:1/files/coat.png"

    /** The device's contact book, as the contacts provider hands it to the app. */
    class Contacts : ContentProvider() {
        companion object {
            /**
             * Kept static so a test can set the rows before it registers the provider. Each query
             * reads the current value.
             */
            var rows: List<Pair<String, String>> = emptyList()
        }

        override fun onCreate() = true
        /**
         * Puts each pair into a row, name first and number second, under the projection the app
         * asked for, and ignores the selection and sort arguments. MatrixCursor rejects rows of
         * the wrong width, so the projection has to name exactly two columns.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { rows.forEach { addRow(arrayOf(it.first, it.second)) } }

        /**
         * Write calls do nothing: no row is inserted, deleted or updated.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * Runs everything queued on the main looper, such as posted layout and adapter updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> start(intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().visible()

    /** The activity `from` started last, started as Android would. */
    private fun <T : Activity> next(from: Activity): ActivityController<T> = start(shadowOf(from).nextStartedActivity!!)

    /** From the launcher (no advert cached) to the main screen. */
    private fun openMain(): ActivityController<MainActivity> {
        DataSPManager.setData(DataSPManager.OPENTYPE + "open", "open")
        SharedPreferencesUtil.setStringParam(app, "ADVERT", "")
        // The launcher intent resolves to the splash screen, and next then takes whatever the
        // splash started.
        val splash: ActivityController<Activity> = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return next(splash.get())
    }

    /** Taps the discover tab and waits for the feed to hold the item with this id. */
    private fun openFeed(main: MainActivity, mediaId: String): RecyclerView {
        main.findViewById<View>(R.id.navigation_find).performClick()
        // single() requires exactly one FindFm to be attached once the tab has been tapped.
        val feed = fragment<FindFm>(main).view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Polls until the seeded item arrives, since position returns -1 before the adapter has
        // data.
        TestServer.await("the feed") { position(feed) { (it as ListMediaInfoResponse).id == mediaId } >= 0 }
        return feed
    }

    /**
     * single() throws if no fragment of this type is attached, or if more than one is.
     */
    private inline fun <reified T : Fragment> fragment(activity: FragmentActivity): T =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().single()

    /** The list of a page fragment, once the page is there. */
    private inline fun <reified T : Fragment> list(activity: FragmentActivity, id: Int): RecyclerView? =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.view?.findViewById(id)

    /** The adapter position of the first item matching, or -1. */
    private fun position(list: RecyclerView, match: (Any) -> Boolean): Int {
        // Returns -1 when there is no adapter yet or it is not a BaseQuickAdapter. The !! expects
        // the data to hold no null item.
        val adapter = list.adapter as? BaseQuickAdapter<*, *> ?: return -1
        return adapter.data.indexOfFirst { match(it!!) }
    }

    /** The row view at this position, laid out. */
    private fun row(list: RecyclerView, position: Int): View {
        // Scrolling and idling lay the row out. findViewHolderForAdapterPosition returns null for
        // rows that are not laid out, and the !! would turn that into a failure.
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Starts the CameraActivity UpLoadAct asked for. */
    private fun openCamera(upload: UpLoadAct): Pair<Intent, CameraActivity> {
        // The upload screen starts the camera screen for a result. The request is returned so the
        // result can later be delivered back against it.
        val request = shadowOf(upload).nextStartedActivityForResult.intent
        return request to start<CameraActivity>(request).get()
    }

    /** Selects a FansAct tab as a tap does. */
    private fun tab(fans: FansAct, index: Int) {
        // Idling runs the page switch that the tab selection posts.
        fans.findViewById<TabLayout>(R.id.tl_afff_tab).getTabAt(index)!!.select()
        idle()
    }

    /**
     * Returns the text of the selected tab.
     */
    private fun shownTab(fans: FansAct) = fans.findViewById<TabLayout>(R.id.tl_afff_tab).let { it.getTabAt(it.selectedTabPosition)!!.text }

    @Test
    fun discoverTabShowsMineEntryAndSendsLoggedOutUsersToLogin() {
        val poster = state.addUser("13916000001")
        val post = media.addMedia(poster, "Wool coat", "0", picture)
        val main = openMain().get()
        val mine = main.findViewById<View>(R.id.rl_act_main_mine)
        // The mine entry stays hidden until the discover tab is shown.
        assertEquals(View.GONE, mine.visibility)
        val feed = openFeed(main, post.id)
        assertEquals(View.VISIBLE, mine.visibility)
        assertEquals("Wool coat", text(row(feed, position(feed) { (it as ListMediaInfoResponse).id == post.id }), R.id.img_item_media_first_msg))
        mine.performClick()
        // While logged out, both the mine entry and the add button lead to LoginAct.
        assertEquals(LoginAct::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        fragment<FindFm>(main).view!!.findViewById<View>(R.id.img_ff_addmedia).performClick()
        assertEquals(LoginAct::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun playerFromFeedLikesFollowsAndShowsTheItemsComments() {
        val poster = state.addUser("13916000011")
        val fan = state.addUser("13916000012")
        val post = media.addMedia(poster, "Silk dress", "1", "super/${poster.userId}/clip.mp4")
        media.addComment(post.id, fan, "Looks new again")
        val me = TestServer.loginAs("13916000010")
        val main = openMain().get()
        val feed = openFeed(main, post.id)
        // Tapping the picture opens the player on this post.
        row(feed, position(feed) { (it as ListMediaInfoResponse).id == post.id })
                .findViewById<View>(R.id.img_item_media_first_pic).performClick()

        val player = next<PlayerActivity>(main).get()
        val pager = player.findViewById<RecyclerView>(R.id.rv_avplm_media_player)
        val videos = pager.adapter as VideoAdapter
        // The player's pager may hold other posts too, so the post's index is looked up.
        val at = (0 until videos.itemCount).first { videos.getDataByPosition(it).id == post.id }
        assertEquals("Silk dress", text(row(pager, at), R.id.tv_liv_sign))

        row(pager, at).findViewById<View>(R.id.img_liv_like).performClick()
        // The wait checks both the stub server and the row's like count.
        TestServer.await("the like") { media.liked(me.userId, post.id) && text(row(pager, at), R.id.tv_liv_likenum) == "1" }
        row(pager, at).findViewById<View>(R.id.tv_liv_follow).performClick()
        TestServer.await("the follow") {
            // The follow button is hidden once the follow is stored.
            media.follows(me.userId, poster.userId) && row(pager, at).findViewById<View>(R.id.tv_liv_follow).visibility == View.GONE
        }
        row(pager, at).findViewById<View>(R.id.img_liv_comment).performClick()
        // The comment seeded for this post appears somewhere in the player's window.
        TestServer.await("the comments") { Screens.texts(player.window.decorView).contains("Looks new again") }
    }

    @Test
    fun photoFromCameraIsUploadedPostedAndShownInFeedAndMyWorks() {
        val me = TestServer.loginAs("13916000020")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // An older post from another user gives the feed an item to wait for before posting.
        val before = media.addMedia(state.addUser("13916000021"), "Older post", "0", picture)
        val mainController = openMain()
        val main = mainController.get()
        openFeed(main, before.id)
        fragment<FindFm>(main).view!!.findViewById<View>(R.id.img_ff_addmedia).performClick()

        val upload = next<UpLoadAct>(main).get()
        val (toCamera, camera) = openCamera(upload)
        camera.findViewById<View>(R.id.bt_camera_photo).performClick()
        // The camera screen asks a camera app for a photo and names the place to save it.
        val capture = shadowOf(camera).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The camera app writes the photo where it was told to.
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        File(File(Environment.getExternalStorageDirectory(), "laundry"), output.lastPathSegment!!).writeText("a photo of a coat")
        // Delivering OK to the camera screen makes it finish with its own result, which is then
        // passed on to the upload screen.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null)
        assertTrue(camera.isFinishing)
        shadowOf(upload).receiveResult(toCamera, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)

        TestServer.await("the post") { media.mediaOf(me.userId).isNotEmpty() }
        val posted = media.mediaOf(me.userId).single()
        assertEquals("0", posted.mediatype)
        // The stored URL sits under the user's folder, ends in .jpg and matches an upload received
        // by the stub server.
        assertTrue(posted.mediaurl, posted.mediaurl.startsWith("super/${me.userId}/") && posted.mediaurl.endsWith(".jpg"))
        assertTrue(media.uploads().contains(posted.mediaurl))
        val grid = upload.findViewById<RecyclerView>(R.id.rv_au_media)
        assertEquals(2, grid.adapter!!.itemCount) // the photo, then the add cell
        row(grid, 1).findViewById<View>(R.id.mimg_imm_showphoto).performClick()
        // A second photo from the picker adds another post and another grid cell.
        AccountSteps.pickPhoto(upload, "shoes.jpg")
        TestServer.await("the second post") { media.mediaOf(me.userId).size == 2 && grid.adapter!!.itemCount == 3 }

        // Closing the upload screen and cycling the main screen lets the feed reload on resume.
        upload.finish()
        mainController.pause().resume()
        val feed = fragment<FindFm>(main).view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Expects the new post at index 1 of the feed data.
        TestServer.await("the post in the feed") { position(feed) { (it as ListMediaInfoResponse).id == posted.id } == 1 }
        // The feed item's URL ends with the stored relative path.
        assertTrue((feed.adapter as BaseQuickAdapter<*, *>).data[1].let { it as ListMediaInfoResponse }.mediaurl!!.endsWith(posted.mediaurl))

        main.findViewById<View>(R.id.rl_act_main_mine).performClick()
        val page = next<FindMineAct>(main).get()
        // Both posts appear in my works, and the like count reads 0.
        TestServer.await("my works") { list<WorksFm>(page, R.id.rv_fm_wl_show)?.adapter?.itemCount == 2 }
        assertEquals("0", page.findViewById<TextView>(R.id.tv_afm_like).text.toString())
    }

    @Test
    fun cancelledCameraClosesUploadWithoutPosting() {
        val me = TestServer.loginAs("13916000025")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val upload = start<UpLoadAct>(Intent(app, UpLoadAct::class.java)).get()
        val (toCamera, camera) = openCamera(upload)
        camera.findViewById<View>(R.id.bt_camera_video).performClick()
        val capture = shadowOf(camera).nextStartedActivityForResult.intent
        // The video button asks for a video capture instead of a photo.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.action)
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null)
        assertFalse(camera.isFinishing) // still open to try again
        // Going back ends the camera screen with whatever result it set. Once that result is
        // delivered, the upload screen finishes without posting.
        camera.onBackPressed()
        shadowOf(upload).receiveResult(toCamera, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertTrue(upload.isFinishing)
        assertTrue(media.mediaOf(me.userId).isEmpty())
    }

    @Test
    fun contactsWhoAreUsersCanBeFollowedFromPeopleIMayKnow() {
        val ann = state.addUser("13916000031")
        val me = TestServer.loginAs("13916000030")
        // Ann's number matches a registered user and Bob's does not. The separators are stripped,
        // so the uploaded phones are digits only.
        Contacts.rows = listOf("Ann" to "139-1600-0031", "Bob" to "139 1600 0039")
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val main = openMain().get()
        main.findViewById<View>(R.id.navigation_find).performClick()
        main.findViewById<View>(R.id.rl_act_main_mine).performClick()
        val pageController = next<FindMineAct>(main)
        val page = pageController.get()
        // Opening my page asks for READ_CONTACTS. The test grants it and delivers the answer by
        // calling onRequestPermissionsResult itself.
        val asked = shadowOf(page).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // After the grant, the page uploads both contacts to the stub server.
        TestServer.await("the uploaded contacts") { media.contacts(me.userId).size == 2 }
        assertEquals(listOf("13916000031", "13916000039"), media.contacts(me.userId).map { it.phone })

        page.findViewById<View>(R.id.ll_afm_follow).performClick()
        val fans = next<FansAct>(page).get()
        // The follow entry opens FansAct on the 我的关注 tab.
        assertEquals("我的关注", shownTab(fans))
        // Tab 3 holds CognitiveFm, the people-I-may-know list.
        tab(fans, 3)
        TestServer.await("people I may know") { list<CognitiveFm>(fans, R.id.rv_ffffl_otheruse)?.adapter?.itemCount == 2 }
        val people = list<CognitiveFm>(fans, R.id.rv_ffffl_otheruse)!!
        val annAt = position(people) { (it as UserInfoFriendsResponse).userId == ann.userId }
        val bobAt = position(people) { (it as UserInfoFriendsResponse).phone == "13916000039" }
        assertEquals("+关注", text(row(people, annAt), R.id.tv_ifu_state))
        // Ann, a registered user, can be followed, while Bob is offered an invite.
        assertEquals("邀请TA", text(row(people, bobAt), R.id.tv_ifu_state))

        row(people, bobAt).findViewById<View>(R.id.tv_ifu_state).performClick()
        // Inviting Bob only shows a toast here.
        assertEquals("调用发送短信", ShadowToast.getTextOfLatestToast())
        row(people, annAt).findViewById<View>(R.id.tv_ifu_state).performClick()
        TestServer.await("the follow") { media.follows(me.userId, ann.userId) && text(row(people, annAt), R.id.tv_ifu_state) == "已关注" }

        fans.finish()
        // Finishing FansAct and cycling my page reloads its follow count.
        pageController.pause().resume()
        TestServer.await("my follow count") { page.findViewById<TextView>(R.id.tv_afm_follow).text.toString() == "1" }
    }

    @Test
    fun userFollowedInDiscoverIsShownFollowedInPlatformFriendsAndUnfollowedThere() {
        val me = TestServer.loginAs("13916000040")
        val star = state.addUser("13916000041")
        val fans = start<FansAct>(Intent(app, FansAct::class.java)).get()
        // Tab 2 holds DiscoverFm's recommended users.
        tab(fans, 2)
        // True once the list exists and holds star.
        val listed = { l: RecyclerView? -> l != null && position(l) { (it as UserInfoFriendsResponse).userId == star.userId } >= 0 }
        TestServer.await("recommended users") { listed(list<DiscoverFm>(fans, R.id.rv_ffffl_otheruse)) }
        val discover = list<DiscoverFm>(fans, R.id.rv_ffffl_otheruse)!!
        val at = position(discover) { (it as UserInfoFriendsResponse).userId == star.userId }
        assertEquals("+关注", text(row(discover, at), R.id.tv_ifu_state))
        row(discover, at).findViewById<View>(R.id.tv_ifu_state).performClick()
        TestServer.await("the follow") { media.follows(me.userId, star.userId) && text(row(discover, at), R.id.tv_ifu_state) == "已关注" }

        // Tab 4 holds SharePlatformFm, whose rows use a different layout and state id.
        tab(fans, 4)
        TestServer.await("platform friends") { listed(list<SharePlatformFm>(fans, R.id.rv_fspf_otheruse)) }
        val platform = list<SharePlatformFm>(fans, R.id.rv_fspf_otheruse)!!
        val there = position(platform) { (it as UserInfoFriendsResponse).userId == star.userId }
        // The follow made on tab 2 shows up here as well.
        assertEquals("已关注", text(row(platform, there), R.id.tv_ispyc_state))
        row(platform, there).findViewById<View>(R.id.tv_ispyc_state).performClick()
        // Tapping the button here unfollows, both on the server and in the row.
        TestServer.await("the unfollow") {
            !media.follows(me.userId, star.userId) && text(row(platform, there), R.id.tv_ispyc_state) == "+关注"
        }
    }

    @Test
    fun myPageShowsCountsWorksLikesAndFansWhoCanBeFollowedBack() {
        val other = state.addUser("13916000051")
        val me = TestServer.loginAs("13916000050")
        val mine = media.addMedia(me, "My linen shirt", "0", picture)
        media.addMedia(me, "My wool coat", "0", picture)
        val theirs = media.addMedia(other, "Their suede shoes", "0", picture)
        media.like(other, mine.id)
        media.like(me, theirs.id)
        media.follow(other, me)
        val main = openMain().get()
        // Opening the feed first makes the mine entry visible.
        openFeed(main, theirs.id)
        main.findViewById<View>(R.id.rl_act_main_mine).performClick()
        val page = next<FindMineAct>(main).get()
        TestServer.await("my counts") { page.findViewById<TextView>(R.id.tv_afm_fans).text.toString() == "1" }
        assertEquals(me.nickName, page.findViewById<TextView>(R.id.tv_afm_name).text.toString())
        assertEquals("0", page.findViewById<TextView>(R.id.tv_afm_follow).text.toString())
        assertEquals("1", page.findViewById<TextView>(R.id.tv_afm_like).text.toString())

        TestServer.await("works and likes") {
            list<WorksFm>(page, R.id.rv_fm_wl_show)?.adapter?.itemCount == 2 && list<LikeFm>(page, R.id.rv_fm_wl_show)?.adapter?.itemCount == 1
        }
        val works = list<WorksFm>(page, R.id.rv_fm_wl_show)!!
        val likes = list<LikeFm>(page, R.id.rv_fm_wl_show)!!
        assertEquals(theirs.id, ((likes.adapter as BaseQuickAdapter<*, *>).data[0] as ListMediaInfoResponse).id)
        // My linen shirt shows the one like it got from other.
        assertEquals("1", text(row(works, position(works) { (it as ListMediaInfoResponse).id == mine.id }), R.id.tv_imfm_likecount))
        // the player opens on the tapped work, not the first
        val tapped = (works.adapter as BaseQuickAdapter<*, *>).data[1] as ListMediaInfoResponse
        row(works, 1).findViewById<View>(R.id.img_imfm_pic).performClick()
        val pager = next<PlayerActivity>(page).get().findViewById<RecyclerView>(R.id.rv_avplm_media_player)
        val shown = (pager.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Compares the first visible pager item with the tapped work's id.
        assertEquals(tapped.id, (pager.adapter as VideoAdapter).getDataByPosition(shown).id)

        page.findViewById<View>(R.id.ll_afm_fans).performClick()
        val fans = next<FansAct>(page).get()
        // The fans entry opens the same FansAct, this time on the 我的粉丝 tab.
        assertEquals("我的粉丝", shownTab(fans))
        TestServer.await("my fans") { list<MyFansFm>(fans, R.id.rv_ffffl_otheruse)?.adapter?.itemCount == 1 }
        val fanList = list<MyFansFm>(fans, R.id.rv_ffffl_otheruse)!!
        assertEquals(other.userId, ((fanList.adapter as BaseQuickAdapter<*, *>).data[0] as UserInfoFansResponse).userId)
        // The row offers 关注 to follow back. After a tap the pair is mutual, shown as 互相关注, and a
        // second tap unfollows again.
        assertEquals("关注", text(row(fanList, 0), R.id.tv_ifu_state))
        row(fanList, 0).findViewById<View>(R.id.tv_ifu_state).performClick()
        TestServer.await("the follow back") { media.follows(me.userId, other.userId) && text(row(fanList, 0), R.id.tv_ifu_state) == "互相关注" }
        row(fanList, 0).findViewById<View>(R.id.tv_ifu_state).performClick()
        TestServer.await("the unfollow") { !media.follows(me.userId, other.userId) && text(row(fanList, 0), R.id.tv_ifu_state) == "关注" }
        // Unfollowing back leaves other's follow of me in place.
        assertTrue(media.follows(other.userId, me.userId))
    }
}
