/*
 * Checks ApiClient and WebServiceClient against a MockWebServer that is started before each test
 * and shut down after it. The two listeners turn each callback into a tagged string in calls. Each
 * test waits with idleUntil until the expected number of entries is there, and only then reads the
 * request the server took. The tests check that the version from AppHelper.versionName is added to
 * the query, that AppUtils.authHeader is sent as Authorization, and that form fields are
 * URL-encoded. A non-2xx reply goes to the error or failure callback.
 */
package app.api

import android.app.Activity
import app.lock.AppHelper
import app.lock.AppUtils
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.idleUntil
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    private val server = MockWebServer()
    /**
     * Entries are added in the order the callbacks arrive, and some asserts compare the whole
     * list, so an extra or repeated callback fails the test.
     */
    private val calls = ArrayList<String>()

    private val apiListener = object : ApiResponseListener {
        override fun onError(message: String, requestCode: Int, tag: String) {
            // The leading words let an assert tell an error from a reply, and they record the
            // request code and tag that were handed back.
            calls.add("error text $requestCode $tag $message")
        }

        override fun onResponse(response: String, errorCode: Int, tag: String) {
            calls.add("reply $errorCode $tag $response")
        }
    }

    private val authListener = object : AuthListener {
        override fun onAuthSuccess(idToken: String, authId: String) {
            // The asserts below expect "success GET_TAG profile", so authId receives the tag given
            // to the request and idToken receives the reply body.
            calls.add("success $authId $idToken")
        }

        override fun onAuthFailure(errorTitle: String, errorMessage: String) {
            // The last test checks that this text begins with the tag, so errorMessage starts with
            // the request's tag.
            calls.add("failure $errorMessage")
        }
    }

    @Before
    fun setUp() {
        server.start()
        // The expected paths below hard-code android_version=2.5, so this value must match them.
        AppHelper.versionName = "2.5"
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun apiClientPostSendsFieldsVersionAndHeaderAndHandsTheReplyToTheParsingCallback() {
        server.enqueue(MockResponse().setBody("{\"FLAG\":true}"))
        // The "@" in the field value is sent as %40, as form encoding requires; the assert below
        // reads back "email_id=a%40b.c".
        ApiClient.post(server.url("/email_signup").toString(), hashMapOf("email_id" to "a@b.c"), 102, "tag_email_signup", apiListener)
        // The callback arrives asynchronously, so nothing can be asserted until the listener has
        // recorded it.
        idleUntil { calls.isNotEmpty() }

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        // The URL had no query, so the version is added after "?".
        assertEquals("/email_signup?android_version=2.5", request.path)
        assertEquals(AppUtils.authHeader, request.getHeader("Authorization"))
        assertEquals("email_id=a%40b.c", request.body.readUtf8())
        assertEquals(listOf("reply 102 tag_email_signup {\"FLAG\":true}"), calls)
    }

    @Test
    fun apiClientGetAppendsTheVersionAndAFailureHandsOnTheErrorText() {
        server.enqueue(MockResponse().setResponseCode(500))
        // This URL already carries ?x=1, so the version must be joined with "&" rather than a
        // second "?".
        ApiClient.get(server.url("/createClientToken?x=1").toString(), 117, "api_get_payment_token", apiListener)
        idleUntil { calls.isNotEmpty() }

        assertEquals("/createClientToken?x=1&android_version=2.5", server.takeRequest().path)
        // A 500 status hands on AppUtils.errorMessage, not the (empty) body, with the request code
        // and tag unchanged.
        assertEquals(listOf("error text 117 api_get_payment_token ${AppUtils.errorMessage}"), calls)
    }

    @Test
    fun webServiceClientSendsGetPostAndUploadAndReportsByTag() {
        // The WebServiceClient calls take a real activity, so one is built and set up first.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // MockWebServer answers in the order replies are queued, so the GET, POST, upload and
        // failing POST below get these four replies in turn.
        server.enqueue(MockResponse().setBody("profile"))
        server.enqueue(MockResponse().setBody("posted"))
        server.enqueue(MockResponse().setBody("uploaded"))
        server.enqueue(MockResponse().setResponseCode(404))

        WebServiceClient.getRequest(activity, server.url("/profile_details/id/7").toString(), "GET_TAG", authListener)
        // Each step waits for its own callback before sending the next request, which keeps
        // takeRequest and the order of calls matched.
        idleUntil { calls.size == 1 }
        val get = server.takeRequest()
        assertEquals("/profile_details/id/7?android_version=2.5", get.path)
        assertEquals(AppUtils.authHeader, get.getHeader("Authorization"))

        WebServiceClient.postRequest(activity, server.url("/settings").toString(), hashMapOf("user_id" to "7"), "POST_TAG", authListener)
        idleUntil { calls.size == 2 }
        val post = server.takeRequest()
        assertEquals("/settings?android_version=2.5", post.path)
        assertEquals("user_id=7", post.body.readUtf8())

        // A temporary file with the text "jpeg", so its content can be found in the multipart
        // body.
        val photo = File.createTempFile("photo", ".jpg").apply { writeText("jpeg") }
        WebServiceClient.uploadFile(activity, server.url("/edit_profile/id/7").toString(), hashMapOf("profile_image" to photo),
            hashMapOf<String, Any>("first_name" to "Ann"), "UPLOAD_TAG", authListener)
        idleUntil { calls.size == 3 }
        val upload = server.takeRequest().body.readUtf8()
        // The upload is multipart: each ordinary field is a part named after its key, and the file
        // part also carries the file's name.
        assertTrue(upload.contains("name=\"first_name\"") && upload.contains("Ann"))
        assertTrue(upload.contains("name=\"profile_image\"; filename=\"${photo.name}\"") && upload.contains("jpeg"))

        WebServiceClient.postRequest(activity, server.url("/settings").toString(), hashMapOf("user_id" to "7"), "FAIL_TAG", authListener)
        idleUntil { calls.size == 4 }

        assertEquals(listOf("success GET_TAG profile", "success POST_TAG posted", "success UPLOAD_TAG uploaded"), calls.take(3))
        // The 404 reply gives a failure; only the prefix is checked because the rest of the
        // message is not fixed here.
        assertTrue(calls[3].startsWith("failure FAIL_TAG"))
    }
}
