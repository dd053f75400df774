package stubserver

/**
 * The one stub server of a test run, started before the app reads its address. Its package stays
 * outside Robolectric's sandboxes (AppTestRunner), so every test sees this same server and State.
 */
object SharedServer {
    val server: StubServer = StubServer().also {
        it.start(0)
        System.setProperty("laundry.server", it.baseUrl())
    }
}
