package app.quiz

import app.format.DateFormats
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import java.util.Date
import org.json.JSONObject
import uk.co.pelrevan.android.models.QuizSubmissionQuestion
import uk.co.pelrevan.android.models.Server

/**
 * Starts or answers one attempt at a quiz question: PUT quiz_submission_questions/<id> with
 * {"quiz_submission_question": {"attempt<n>": {"start": ..., "answer": ...}}}, the numbered attempt
 * form QuizSubmissionQuestionAdapter reads back. The attempt written is the question's latest one
 * while it is still open (no answer, and its time limit, if any, not yet passed at now); otherwise a
 * new attempt after it, started at now. A null answer only starts the attempt.
 */
class QuizSubmissionQuestionRequest(
    server: Server,
    isBackgroundActivity: Boolean,
    private val question: QuizSubmissionQuestion,
    private val now: Long,
    private val answer: String?,
    private val maxAttempts: Int,
    private val timeLimit: Int
) : ApiRequest(server, isBackgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val headers = buildRequestHeaders(true) ?: return null
        val latest = question.attempts.maxByOrNull { it.order }
        val open = latest != null && latest.answer == null &&
            (latest.start == 0L || timeLimit == 0 || latest.start + timeLimit * 1000L > now)
        val order = if (open) latest!!.order else (latest?.order ?: -1) + 1
        val start = if (open && latest!!.start != 0L) latest.start else now

        val attempt = JSONObject()
        attempt.put("start", DateFormats.formats.apiDateFormat().format(Date(start)))
        attempt.put("answer", answer ?: JSONObject.NULL)
        val fields = JSONObject()
        // Attempts are numbered from 1 while their order counts from 0.
        fields.put("attempt${order + 1}", attempt)
        val body = JSONObject()
        body.put("quiz_submission_question", fields)

        val url = "https://${server.server}/api/quiz_submission_questions/${question.id}"
        return webInteractor.put(url, body.toString(), headers)
    }
}
