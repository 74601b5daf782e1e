package app.base2

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import android.AppEnvironment
import app.async2.CommChannel
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcaster
import app.receivers.CallbackReceiver
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.AppExecutors

/**
 * Base for screens that wait on both a resumed state and a measured layout before work runs; it
 * also routes local broadcasts to the presenter while in the foreground.
 */
abstract class BaseActivity : AppCompatActivity(), CallbackReceiver.Listener, BaseView, ViewTreeObserver.OnGlobalLayoutListener {

    private var resumed = false
    private val handler = Handler()
    private var presenter: Presenter? = null
    private var layoutId: Int = 0
    private var layoutReady: Boolean = false
    private var receiver: CallbackReceiver? = null
    private var measuredHeight: Int = 0
    private var measuredWidth: Int = 0
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var commChannel: CommChannel? = null

    open fun addLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        findViewById<View>(layoutId)?.apply {
            viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

    override fun injectTracker(commChannel: CommChannel) {
        this.commChannel = commChannel
    }

    /*******
     * Sets the activity result.
     */
    override fun setActivityResult(resultCode: Int, data: Intent?) {
        setResult(resultCode, data)
    }

    override fun onCallback(actionData: Bundle) {
    }

    override fun getContext(): Context = this

    override fun post2(runnable: Runnable) {
        getHandler().post(runnable)
    }

    override fun isReady(): Boolean = resumed

    open fun getHandler() = handler

    override fun registerCallback(async: SyncOperation) {
        // retries every 100 ms until the operation has been dispatched
        val timer = object : Runnable {
            override fun run() {
                // tryDeliver returns false only for a null operation, so a null operation is
                // retried every 100 ms without end, while a non-null one is dispatched on the
                // first run.
                if(!BaseActivity.tryDeliver(this@BaseActivity, async)) {
                    getHandler().postDelayed(this, 100L)
                }
            }
        }
        getHandler().post(timer)
    }

    /**
     * fragments
     */
    fun findFragment(id: Int): Fragment? = supportFragmentManager.findFragmentById(id)

    /**
     * Queues a request with the presenter.
     */
    open fun sendRequest(action: SyncOperation) {
        presenter?.queueRequest(action)
    }

    /**
     * life cycles
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callback = application as? AppEnvironment
        callback?.setCallback(this)
        presenter = Presenter(this)
        restorePresenterState(savedInstanceState)
        // The receiver wraps the presenter created just above, so the presenter must exist before
        // this line.
        receiver = CallbackReceiver(presenter!!)
    }

    override fun onPause() {
        setResumed(false)
        // we unregister any broadcast receiver on pause
        receiver?.apply { LocalBroadcaster.getInstance(this@BaseActivity).unregisterReceiver(this) }
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        // Readiness is set after super.onPostResume, so isReady stays false until fragments have
        // also resumed.
        setResumed(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean = true

    override fun onGlobalLayout() {
        setLayoutReady(true)
        // layoutListener is the listener made in setContentView; removing it stops further layout
        // passes from calling back into this class.
        layoutListener?.apply { removeLayoutListener(this) }
    }

    open fun getCommChannel() = commChannel

    open fun isLayoutReady(): Boolean = layoutReady

    override fun onPrepareOptionsMenu(menu: Menu): Boolean = true

    override fun onResume() {
        super.onResume()
        val filter = createBroadcastFilter()
        receiver?.apply { LocalBroadcaster.getInstance(this@BaseActivity).registerReceiver(this, filter) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Cleared before state is saved, since after this point the activity must not be treated
        // as ready for new work.
        setResumed(false)
        super.onSaveInstanceState(outState)
        presenter?.saveState(outState)
    }

    override fun onDestroy() {
        presenter?.stop()
        super.onDestroy()
    }

    /**
     * Ui methods
     */
    open fun removeLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        findViewById<View>(layoutId)?.apply {
            viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    open fun setResultCode(resultCode: Int) {
        setResult(resultCode)
    }

    override fun setContentView(layoutResID: Int) {
        // ensure listener added as we will be waiting for Layout to measure
        val inflater = LayoutInflater.from(this)
        // Inflated with no parent so the root view's id can be read before it is attached;
        // layoutId stays 0 if the root has no id, and then findViewById finds nothing.
        val contentView = inflater.inflate(layoutResID, null)
        layoutId = contentView.id
        super.setContentView(contentView)
        // create a GlobalLayoutListener and add it to the view
        val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            onLayoutMeasured(contentView)
        }
        // add it too the view
        addLayoutListener(globalLayoutListener)
        // we will remove it when it has been measured
        layoutListener = globalLayoutListener
    }

    /**
     * Restores the presenter state from a saved bundle.
     */
    private fun restorePresenterState(savedInstanceState: Bundle?) {
        savedInstanceState?.apply { presenter?.restoreState(this) }
    }

    /**
     * Sets whether or not the layout has been measured.
     */
    open fun setLayoutReady(visibility: Boolean) {
        layoutReady = visibility
    }

    /***
     * Resumed
     */
    open fun setResumed(resume: Boolean) {
        resumed = resume
    }

    /**
     * Top Level Filters for Activity Broadcasts
     */
    private fun createBroadcastFilter() = IntentFilter().apply {
        addAction(Intent.ACTION_SEND)
        addCategory(Intent.CATEGORY_DEFAULT)
        // Only intents with ACTION_SEND, the default category and a "broadcast" data scheme reach
        // the receiver.
        addDataScheme("broadcast")
    }

    /**
     * records the size of the layout view on the first pass, otherwise treats the layout as done
     */
    private fun onLayoutMeasured(contentView: View) {
        // Zero for both sizes marks the first pass: the sizes are stored and a relayout is asked
        // for, and the next pass marks the layout ready. A view that measures 0 by 0 repeats the
        // first branch each pass.
        if (measuredHeight == 0 && measuredWidth == 0) {
            measuredHeight = contentView.measuredHeight
            measuredWidth = contentView.measuredWidth
            contentView.requestLayout()
        } else {
            onGlobalLayout()
        }
    }

    private fun dispatchAsync(async: SyncOperation?): Boolean {
        if (async != null) {
            // queue the request with the presenter
            sendRequest(async)
            // then hand it to the comm channel on a background executor
            AppExecutors.getLazyInstance().postToMultiple { postDelivery(this@BaseActivity, async) }
            return true
        }
        return false
    }

    companion object {
        /**
         * Dispatches the operation through the given activity.
         * @return false if there was no operation to dispatch
         */
        fun tryDeliver(activity: BaseActivity, async: SyncOperation?) = activity.dispatchAsync(async)

        /**
         * runs the delivery on the executor, if there is one
         */
        private fun postDelivery(activity: BaseActivity, async: SyncOperation) {
            // If there is no multiple executor, nothing is delivered to the channel.
            AppExecutors.getLazyInstance().getMultipleExecutor()?.execute { deliverToCommChannel(activity, async) }
        }

        /**
         * deliver the message to the channel
         */
        private fun deliverToCommChannel(activity: BaseActivity, async: SyncOperation) {
            activity.getCommChannel()?.onTaskFinished(async)
        }
    }
}
