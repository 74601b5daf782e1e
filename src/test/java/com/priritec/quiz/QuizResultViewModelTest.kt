/*
 * Drives DefaultQuizResultFragmentViewModel through reflection proxies and checks what reaches
 * analytics. The AppEnvironment proxy answers null to every call, the BackgroundContext proxy
 * hands out the ErrorHandler proxy from getAnalytics, and that handler appends each argument
 * passed to isHandledBy to reported. The test completes once before and once after setBackground,
 * so the order of those calls decides what gets recorded.
 */
package com.priritec.quiz

import android.AppEnvironment
import app.analytics.events.PracticeResultScreen
import app.analytics3.ErrorHandler
import app.component.BackgroundContext
import com.priritec.quiz.ui.fragments.viewModels.DefaultQuizResultFragmentViewModel
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Quiz result: a finished quiz reports one practice result of the quiz kind with its counts to
 * analytics; without a background nothing is reported.
 */
@RunWith(RobolectricTestRunner::class)
class QuizResultViewModelTest {

    private val reported = mutableListOf<Any?>()

    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ErrorHandler::class.java)) { _, method, args ->
        if (method.name == "isHandledBy") { reported += args[0]; true } else null
    } as ErrorHandler

    private val background = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BackgroundContext::class.java)) { _, method, _ ->
        if (method.name == "getAnalytics") analytics else null
    } as BackgroundContext

    private val app = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppEnvironment::class.java)) { _, _, _ -> null } as AppEnvironment

    @Test
    fun completionReportsTheQuizResultOnlyWithABackground() {
        val viewModel = DefaultQuizResultFragmentViewModel(app)
        viewModel.onTestCompletion(10, 7)
        assertTrue(reported.isEmpty())

        // The second completion uses the same counts, 10 and 7; single() fails if the first call
        // recorded anything or if this one recorded more than one event.
        viewModel.setBackground(background)
        viewModel.onTestCompletion(10, 7)

        val event = reported.single() as PracticeResultScreen
        assertEquals(PracticeResultScreen.PracticeKind.QUIZ, event.kind)
        assertEquals(10, event.totalCount)
        assertEquals(7, event.correctCount)
    }
}
