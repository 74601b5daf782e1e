/*
 * Runs one spelling task screen: a task-state presenter holds the trays, order, count and
 * assignment, and a tray presenter draws them. A MediaPlayer plays the task's longer audio clip,
 * while a one-stream SoundPool plays short feedback samples, and both ask for audio focus first.
 * On a fresh start, onActivityCreated polls once a second until the downloaded audio is no longer
 * loading, then resumes the test. openImage prepares the clip asynchronously, and onPrepared plays
 * it only when the presenter is locked. State is saved through the presenter and can also be
 * copied from another BelveViaView whose next tray has the same id.
 */
package com.priritec.belvevia.ui.fragments

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.net.Uri
import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import uk.co.pelrevan.android.models.BelveViaSubmissionTask
import uk.co.pelrevan.android.models.BelveViaTrayTask

import containers.ContainedFragment

import java.io.IOException
import java.util.ArrayList

import spellingresources.MenuIds
import spellingresources.MenuResources

import coreresources.SoundResources
import app.navigation4.StringIds

import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.FileAsyncProperty
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment

import app.belvevia.tray.SpellingTrayPresenter
import app.belvevia.tray.TrayPresenter
import app.spelling.BelveViaViewState
import app.spelling.SpellingTaskView
import app.download2.ContentSpec
import app.analytics3.ErrorHandler
import events.SessionStartEvent
import results.SpellingTestResult
import assignments.BelveViaView
import app.settings.views.LayoutHolder
import tasklayout.DefaultLayoutHolder

/**
 * Registers itself in onCreate as the MediaPlayer's error, prepared and completion listener, so
 * playback results arrive in onError, onPrepared and onCompletion below.
 */
class DefaultBelveViaTaskFragment : BaseAppFragment(), BelveViaView, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private var layoutHolder: LayoutHolder? = null
    private var analytics: ErrorHandler? = null
    private var mediaPlayer: MediaPlayer? = null
    private var audioManager: AudioManager? = null
    private var soundPool: SoundPool? = null
    private var menuVisible = false
    /**
     * Maps each raw sound resource id to the sample id that SoundPool.load returned for it; filled
     * in loadSounds.
     */
    override val sparseCounts = SparseIntArray()
    /**
     * Forwards to onAudioFocusChange, which does nothing; this same instance is passed to every
     * abandonAudioFocus call so that each abandon matches the earlier request.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange -> this.onAudioFocusChange(focusChange) }
    private val presenter: SpellingTaskView
    /**
     * Stays null until createView stores a holder, so every reader here null-checks it.
     */
    override val reasonsRepository: LayoutHolder?
        get() = this.layoutHolder
    private val trayPresenter: TrayPresenter

    init {
        this.presenter = BelveViaViewState(this)
        this.trayPresenter = SpellingTrayPresenter(this)
        // Both presenters are assigned above before this runs, because testData reads
        // trayPresenter; this subscribes the tray presenter to task-state events.
        this.getEventsRepository().addListener(this.testData)
    }

    private fun setUpAudio() {
        // With no host, analytics stays null; with no activity, audioManager stays null, and
        // setProgress and showComplete then skip their focus requests.
        val host = this.appHost
        this.analytics = host?.background?.analytics
        val activity = this.activity
        activity?.setVolumeControlStream(3)
        val context = this.activity
        val service = context?.getSystemService("audio")
        this.audioManager = service as? AudioManager
    }

    private fun loadSounds() {
        // A pool limited to one stream plays only one feedback sample at a time.
        val tempSoundPool = SoundPool(1, 3, 0)
        this.sparseCounts.put(SoundResources.correctSound, tempSoundPool.load(this.activity, SoundResources.correctSound, 1))
        this.sparseCounts.put(SoundResources.incorrectSound, tempSoundPool.load(this.activity, SoundResources.incorrectSound, 1))
        this.soundPool = tempSoundPool
    }

    /**
     * Runs from the delayed runnable posted in setProgress, on the fragment passed in.
     */
    private fun abandonFocusLater(that: DefaultBelveViaTaskFragment) {
        that.audioManager?.abandonAudioFocus(that.audioFocusListener)
    }

    private fun restorePresenterState(bundle: Bundle?) {
        this.getEventsRepository().restoreState(bundle)
    }

    private fun updateVisibility() {
        val content = this.reasonsRepository
        val view: View? = content?.progressView
        // GONE rather than INVISIBLE, so a progress of zero or less also removes the view's layout
        // space.
        view?.visibility = if (this.getEventsRepository().progress > 0) View.VISIBLE else View.GONE
    }

    override fun showTray(currentTrayTask: BelveViaTrayTask?, newTrayTask: BelveViaSubmissionTask?, statistics: ArrayList<*>, order: Int, attempt: Int) {
        this.testData.showFeedback(currentTrayTask, newTrayTask, statistics, order, attempt)
    }

    fun showTask(assignment: Assignment?, currentTrayTask: BelveViaTrayTask?, statistics: ArrayList<*>, order: Int, attempt: Int) {
        this.testData.showTask(assignment, currentTrayTask, statistics, order, attempt)
    }

    fun setTrayTask(belveViaTrayTask: AppEntity?) {
        if (belveViaTrayTask is BelveViaTrayTask) {
            this.getEventsRepository().setNextTray(belveViaTrayTask)
        }
    }

    override fun setProgress(resourceId: Int) {
        // Nothing plays unless both the pool and the manager exist; if focus is denied, the host
        // shows audioFocusFailed and no sample plays.
        if (this.soundPool != null && this.audioManager != null) {
            val result = this.audioManager?.requestAudioFocus(this.audioFocusListener, 3, 2)
            if (result == null || result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                this.appHost?.setSelectedTab(StringIds.audioFocusFailed, 0)
                return
            }

            val pool = this.soundPool
            if (pool != null) {
                // Both channel volumes come from the same stream-volume reading, and each falls
                // back to 0 when the manager is missing.
                val volume = this.audioManager?.getStreamVolume(3)?.toFloat() ?: 0.0f
                val soundVol = this.audioManager?.getStreamVolume(3)?.toFloat() ?: 0.0f
                pool.play(resourceId, volume, soundVol, 0, 0, 1.0f)
            }

            // Focus is given back a fixed 1000 ms after play starts, whatever the sample's length.
            this.handler.postDelayed({ this.abandonFocusLater(this) }, 1000L)
        }
    }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val content = DefaultLayoutHolder(this, inflater, container)
        content.registerCallbacks()
        // The holder is stored before the view is returned, so reasonsRepository, getContentView,
        // requestFocus and updateVisibility can reach it once the view exists.
        this.setLayoutHolder(content)
        return content.contentView
    }

    fun resumeTest() {
        this.testData.onPlayClicked()
    }

    /**
     * Called from onPrepared when the presenter is locked. Without a player or audio manager, or
     * when focus is denied, the presenter is disabled instead of playing.
     */
    override fun showComplete() {
        if (this.mediaPlayer != null && this.audioManager != null) {
            val result = this.audioManager?.requestAudioFocus(this.audioFocusListener, 3, 2)
            if (result == null || result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                this.getEventsRepository().setEnabled(false)
                this.appHost?.setSelectedTab(StringIds.audioFocusFailed, 0)
                return
            }

            this.mediaPlayer?.start()
        } else {
            this.getEventsRepository().setEnabled(false)
        }
    }

    fun setLayoutHolder(holder: LayoutHolder?) {
        this.layoutHolder = holder
    }

    override fun getEventsRepository(): SpellingTaskView {
        return this.presenter
    }

    override fun syncWithFragment(fragment: ContainedFragment): Boolean {
        if (fragment is BelveViaView) {
            val target = fragment
            // Adopts state only when both fragments have a next tray with equal ids, and two ids
            // that are both null also count as equal. Every other case leaves this fragment
            // untouched and returns false.
            if (target.getEventsRepository()?.nextTray != null && this.getEventsRepository().nextTray != null) {
                val first = this.getEventsRepository().nextTray
                val firstId = first?.id
                val second = target.getEventsRepository()?.nextTray
                val secondId = second?.id
                if (firstId == secondId) {
                    this.setTrayTask(target.getEventsRepository()?.nextTray)
                    this.getEventsRepository().setTrayTasks(target.getEventsRepository()?.trayTasks ?: ArrayList())
                    this.getEventsRepository().setRetries(target.getEventsRepository()?.order ?: 0)
                    this.getEventsRepository().setCount(target.getEventsRepository()?.count ?: 0)
                    this.getEventsRepository().setAssignment(target.getEventsRepository()?.assignment)
                    this.getEventsRepository().setSubmitted(target.getEventsRepository()?.isReady ?: false)
                    // Copies the other fragment's isFinished result, which is its menuVisible
                    // flag.
                    this.menuVisible = fragment.isFinished()
                    // Redraws the tray from the state just copied, then reports that the sync took
                    // place.
                    this.showTask(this.getEventsRepository().assignment, this.getEventsRepository().nextTray, this.getEventsRepository().trayTasks, this.getEventsRepository().order, this.getEventsRepository().count)
                    return true
                }
            }

            return false
        } else {
            return false
        }
    }

    override val testData: TrayPresenter
        get() = this.trayPresenter

    override fun setLoading(loading: Boolean) {
        this.testData.setLoading(loading)
    }

    /**
     * The same flag also sets the progress menu item's visibility in onPrepareOptionsMenu.
     */
    override fun isFinished(): Boolean {
        return this.menuVisible
    }

    override fun onSpecToggled(spec: ContentSpec, toggle: Boolean) {
        super.onSpecToggled(spec, toggle)
        // Reuses the presenter's file property if it has one. Clearing isLoading is what lets the
        // polling runnable in onActivityCreated go on to resumeTest.
        val fileProperty = this.getEventsRepository().fileProperty ?: FileAsyncProperty()
        fileProperty.loadStarted = false
        fileProperty.isLoading = false
        val downloadedUri = spec.resultUrl
        // A spec without a result URL leaves localUri unchanged and marks the property with the
        // DEFAULT error instead.
        if (downloadedUri != null) {
            fileProperty.localUri = Uri.parse(downloadedUri)
        } else {
            fileProperty.errorType = FileAsyncProperty.ErrorType.DEFAULT
        }

        this.getEventsRepository().setFileProperty(fileProperty)
    }

    override fun setVisibilityFlag(flag: Boolean) {
        this.menuVisible = flag
        // Invalidating the menu makes onPrepareOptionsMenu run again with the new flag.
        this.hostCallbacks?.invalidateOptionsMenu()
    }

    override fun getContentView(): View? {
        return this.layoutHolder?.inputView
    }

    override fun showSubmission(oldTrayTask: BelveViaTrayTask?, oldSubmissionTask: BelveViaSubmissionTask?, statistics: ArrayList<*>, order: Int, attempt: Int) {
        // Does nothing when there is no host.
        val callback = this.appHost ?: return
        val rewrite = SpellingTestResult()
        // Copies the statistics into a new list, so later changes to the caller's list do not
        // reach the saved result.
        rewrite.setStatistics(ArrayList(statistics))
        rewrite.setAttempt(attempt)
        rewrite.setOrder(order)
        rewrite.setEntity(oldTrayTask)
        val saveRequest = Bundle()
        // The result is stored under the Result class name as its key.
        saveRequest.putParcelable(Result::class.java.name, rewrite)
        callback.onSaveState(saveRequest)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.setUpAudio()
        this.loadSounds()
        // Restores state before updateVisibility, since visibility reads the restored progress.
        this.restorePresenterState(savedInstanceState)
        this.updateVisibility()
        if (savedInstanceState == null) {
            // Poll every second until the audio file is no longer loading, then start the test.
            this.handler.postDelayed((object : Runnable {
                override fun run() {
                    // Example: the property is null at 1 s, still loading at 2 s and loaded at 3
                    // s, so resumeTest runs once at about 3 s. While the property stays null,
                    // polling goes on indefinitely.
                    if (this@DefaultBelveViaTaskFragment.getEventsRepository().fileProperty != null) {
                        val fileProperty = this@DefaultBelveViaTaskFragment.getEventsRepository().fileProperty

                        if (fileProperty == null || !fileProperty.isLoading) {
                            this@DefaultBelveViaTaskFragment.resumeTest()
                            return
                        }
                    }

                    this@DefaultBelveViaTaskFragment.handler.postDelayed(this, 1000L)
                }
            }), 1000L)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code combined with result code 0 hands the result to the activity and
        // closes it; any other pair goes only to super.
        if (requestCode == 1004 && resultCode == 0) {
            val activity = this.activity
            if (activity != null) {
                activity.setResult(resultCode, data)
                activity.finish()
            }
        }
    }

    override fun onCompletion(mp: MediaPlayer) {
        // Playback has ended, so the presenter is disabled and the focus requested in showComplete
        // is given back.
        this.getEventsRepository().setEnabled(false)
        this.audioManager?.abandonAudioFocus(this.audioFocusListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setHasOptionsMenu(true)
        // Lives from onCreate to onDestroy; once released and nulled, showComplete falls to its
        // disabling branch and openImage does nothing.
        this.mediaPlayer = MediaPlayer()
        this.mediaPlayer?.setOnErrorListener(this)
        this.mediaPlayer?.setOnPreparedListener(this)
        this.mediaPlayer?.setOnCompletionListener(this)
        this.mediaPlayer?.setAudioStreamType(3)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuResources.menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return this.createView(inflater, container)
    }

    override fun onDestroy() {
        // Both players are released and their fields set to null, so no later callback can use a
        // released instance.
        this.mediaPlayer?.release()
        this.mediaPlayer = null
        this.soundPool?.release()
        this.soundPool = null
        super.onDestroy()
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // Reset returns the player to idle so openImage can set a new source. Returning false
        // makes MediaPlayer also call onCompletion, which disables the presenter.
        mp.reset()
        this.audioManager?.abandonAudioFocus(this.audioFocusListener)
        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val localMenuItem = menu.findItem(MenuIds.progressItem)
        localMenuItem.isVisible = this.menuVisible
        if (this.getEventsRepository().nextTray != null) {
            // Example: order 3 with 10 tray tasks gives the title "3/10"; with no next tray, a
            // non-positive order or an empty list, the title is left as it was.
            if (this.getEventsRepository().order <= 0 || this.getEventsRepository().trayTasks.size <= 0) return
            localMenuItem.title = "${this.getEventsRepository().order}/${this.getEventsRepository().trayTasks.size}"
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        // Marks the content visible as soon as the clip is ready, but plays it immediately only
        // while the presenter is locked.
        this.getEventsRepository().setVisible(true)
        if (this.getEventsRepository().isLocked) {
            this.showComplete()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onActivityCreated through restorePresenterState.
        this.getEventsRepository().saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        this.testData.setEnabled(true)
        // isActive acts as a one-shot flag: the session event and the initial showTask run once,
        // and the flag is then cleared so later onStart calls only re-enable the tray.
        if (this.isActive) {
            this.analytics?.isHandled(SessionStartEvent())
            this.showTask(this.getEventsRepository().assignment, this.getEventsRepository().nextTray, this.getEventsRepository().trayTasks, this.getEventsRepository().order, this.getEventsRepository().count)
            this.isActive = false
        }
    }

    override fun onStop() {
        // Disables the tray before the fragment stops; onStart enables it again.
        this.testData.setEnabled(false)
        super.onStop()
    }

    override fun openImage(audio: Uri?) {
        try {
            val activity = this.activity
            if (activity != null && audio != null) {
                // Preparing is asynchronous, so onPrepared or onError follows later. Calling this
                // again without a reset throws IllegalStateException, which is caught below along
                // with the other setup errors and only printed.
                this.mediaPlayer?.setDataSource(activity, audio)
                this.mediaPlayer?.prepareAsync()
            }
        } catch (iae: IllegalArgumentException) {
            iae.printStackTrace()
        } catch (se: SecurityException) {
            se.printStackTrace()
        } catch (ise: IllegalStateException) {
            ise.printStackTrace()
        } catch (ioe: IOException) {
            ioe.printStackTrace()
        }
    }

    override fun requestFocus(): Boolean {
        // Returns false when there is no layout holder or no input view.
        val content = this.reasonsRepository

        if (content != null) {
            val contentView = content.inputView
            return contentView?.requestFocus() ?: false

        } else {
            return false
        }
    }

    // Audio focus changes are ignored.
    private fun onAudioFocusChange(focusChange: Int) {
    }
}
