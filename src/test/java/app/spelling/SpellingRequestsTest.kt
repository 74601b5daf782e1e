/*
 * Checks the methods, URLs and bodies that two spelling requests hand to a WebInteractor, with no
 * network involved. A dynamic proxy implements WebInteractor and appends each call's method name
 * and arguments to calls, which each test then unpacks. JUnit builds a fresh instance for every
 * test, so calls starts empty each time.
 */
package app.spelling

import app.spelling2.SpellingSubmissionAttemptRequest
import app.spelling2.SpellingTraysRequest
import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Token
import java.lang.reflect.Proxy
import java.net.URLDecoder

/**
 * The spelling test's requests: an answer goes out as a PUT of {"spelling_test_submission_task":
 * {"attemptN": {"text": ...}}} to the task, trays are asked for by "ids[]", and nothing is sent
 * without a token.
 */
@RunWith(RobolectricTestRunner::class)
class SpellingRequestsTest {

    /**
     * Each entry is the method name followed by the call's arguments, so index 1 holds the URL and
     * index 2 the body.
     */
    private val calls = mutableListOf<List<Any?>>()

    /** Records each call (method name and arguments) and answers an empty 200. */
    private val web = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebInteractor::class.java)) { _, method, args ->
        calls += listOf(method.name) + (args?.toList() ?: emptyList())
        WebResponse(200, "{}")
    } as WebInteractor

    private fun token() = Token().apply { smhwToken = "t1" }

    @Test
    fun answerIsPutUnderItsAttemptNumber() {
        // The trailing 2 picks the attempt key: it yields "attempt2" in the body checked below.
        val request = SpellingSubmissionAttemptRequest(Server("api.test"), false, "task-9", "receive", 2)
        request.token = token()
        request.execute(web)

        // Destructures the one recorded call into method name, URL and body. single() also fails
        // the test if there were zero calls or more than one.
        val (method, url, body) = calls.single()
        assertEquals("put", method)
        assertEquals("https://api.test/api/spelling_test_submission_tasks/task-9", url)
        val attempt = JSONObject(body as String).getJSONObject("spelling_test_submission_task")
        assertEquals("receive", attempt.getJSONObject("attempt2").getString("text"))
        // Only the single attempt key is present under the task object, so the other attempts are
        // not sent.
        assertEquals(1, attempt.length())
    }

    @Test
    fun traysAreAskedForByIdAndNeedAToken() {
        // Without a token, execute returns null and makes no call at all to the interactor, which
        // the zero count confirms.
        assertNull(SpellingTraysRequest(Server("api.test"), false, listOf(3, 4)).execute(web))
        assertEquals(0, calls.size)

        // Mixes an Int and a Double id; the expected URL shows 4.0 written as 4.
        val request = SpellingTraysRequest(Server("api.test"), false, listOf(3, 4.0))
        request.token = token()
        request.execute(web)
        // The URL is decoded first so the brackets in ids[] compare as plain text, whether or not
        // the request escaped them.
        assertEquals(
            "https://api.test/api/spelling_test_trays?ids[]=3&ids[]=4",
            URLDecoder.decode(calls.single()[1] as String, "UTF-8")
        )
    }
}
