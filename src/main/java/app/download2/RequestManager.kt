/*
 * Keeps a per-item download state in an LRU cache keyed by spec id, starts downloads through a
 * JobIntentService and sends start, progress and completion events to registered listeners on the
 * main thread. enqueue either stores a fresh state and queues work, or, when a state exists and no
 * retry is asked, replays the stored result URL to listeners. onStart, onProgress and onComplete
 * each create a state if none exists, drop it when it has no url, update it and post events. Every
 * cache and listener access holds the same lock.
 */
package app.download2

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.LruCache
import androidx.core.app.JobIntentService

class RequestManager private constructor(private val context: Context, private val serviceClass: Class<*>) : AttachmentPrefs {

    private val listeners = ArrayList<AttachmentPrefs.Listener>()
    private val handler = Handler(Looper.getMainLooper())
    private val lock = Any()
    private val cache: LruCache<String, DownloadState>

    init {
        val amgr = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        cache = if (amgr != null) {
            // LruCache counts each entry as 1 by default, so this holds memoryClass times 10
            // states; for example, a memoryClass of 192 allows 1920 entries. The limit is 20 when
            // the ActivityManager is unavailable.
            LruCache(amgr.memoryClass * 10)
        } else {
            LruCache(20)
        }
    }

    override fun onProgress(spec: ContentSpec, downloaded: Int, increment: Int, total: Int) {
        synchronized(lock) {
            var state: DownloadState? = cache.get(spec.id)
            if (state == null) {
                state = DownloadState()
                state.setId(spec.id)
                cache.put(spec.id, state)
                // Only UrlAttachmentTask specs get a url, so any other spec fails the empty check
                // below, is removed again, and no listener hears of it.
                if (spec is UrlAttachmentTask) {
                    state.setUrl(spec.url)
                }
            }
            if (TextUtils.isEmpty(state.getUrl())) {
                cache.remove(spec.id)
                return
            }
            // The stored progress is the sum, so downloaded 300 and increment 50 store 350, while
            // listeners still receive the separate values.
            state.setProgress(downloaded + increment)
            state.setTotal(total)
            // The listener list is copied under the lock so the posted loop iterates a fixed list
            // even if addListener or removeListener runs before it.
            val snapshot = ArrayList(listeners)
            handler.post {
                for (listener in snapshot) {
                    listener.onSpecUpdated(spec, downloaded, increment, total)
                }
            }
        }
    }

    override fun onResult(deletedUri: Uri) {
        synchronized(lock) {
            val snapshot = cache.snapshot()
            if (snapshot != null) {
                // The loop walks the snapshot copy, so removing from the live cache inside it is
                // allowed. The break drops only the first state whose result URL matches the URI
                // string, ignoring case.
                for (taskId in snapshot.keys) {
                    val entry = snapshot[taskId]
                    val url = entry?.getResultUrl()
                    if (url != null && url.equals(deletedUri.toString(), ignoreCase = true)) {
                        cache.remove(taskId)
                        break
                    }
                }
            }
        }
    }

    override fun onStart(spec: ContentSpec, code: Int) {
        synchronized(lock) {
            var state: DownloadState? = cache.get(spec.id)
            if (state == null) {
                state = DownloadState()
                state.setId(spec.id)
                cache.put(spec.id, state)
                if (spec is UrlAttachmentTask) {
                    state.setUrl(spec.url)
                }
            }
            if (TextUtils.isEmpty(state.getUrl())) {
                cache.remove(spec.id)
                return
            }
            state.setProgress(0)
            // onStart stores its code in the total field and resets progress to 0.
            state.setTotal(code)
            val snapshot = ArrayList(listeners)
            handler.post {
                for (listener in snapshot) {
                    listener.onSpecChanged(spec, code)
                }
            }
        }
    }

    fun enqueue(spec: ContentSpec, tryAgain: Boolean) {
        synchronized(lock) {
            val state = cache.get(spec.id)
            // tryAgain replaces any cached state, including a stored result URL, and queues new
            // work.
            if (state == null || tryAgain) {
                val proggie = DownloadState()
                proggie.setId(spec.id)
                cache.put(spec.id, proggie)
                if (spec is UrlAttachmentTask) {
                    proggie.setUrl(spec.url)
                }
                val intent = Intent(context, serviceClass)
                val bundle = Bundle()
                bundle.putParcelable(ContentSpec::class.java.name, spec)
                intent.putExtras(bundle)
                // Every request uses job id 10001, because JobIntentService expects one id per
                // service class.
                JobIntentService.enqueueWork(context, serviceClass, 10001, intent)
            } else {
                // Already handled: replay the cached result to the listeners
                val progress = state.getTotal()
                // A replay happens only for a UrlAttachmentTask whose result URL is set. A state
                // still downloading, with no result yet, posts nothing.
                val url = if (spec is UrlAttachmentTask && !TextUtils.isEmpty(state.getResultUrl())) {
                    state.getResultUrl()
                } else {
                    null
                }
                if (!TextUtils.isEmpty(url)) {
                    val snapshot = ArrayList(listeners)
                    handler.post {
                        for (listener in snapshot) {
                            listener.onSpecChanged(spec, progress)
                        }
                        // The result URL is set on the spec between the two listener passes, so
                        // onSpecToggled listeners see it but onSpecChanged listeners do not.
                        spec.resultUrl = url
                        for (listener in snapshot) {
                            listener.onSpecToggled(spec, true)
                        }
                    }
                }
            }
        }
    }

    override fun onComplete(spec: ContentSpec, succeeded: Boolean) {
        synchronized(lock) {
            var state: DownloadState? = cache.get(spec.id)
            if (state == null) {
                state = DownloadState()
                state.setId(spec.id)
                cache.put(spec.id, state)
                if (spec is UrlAttachmentTask) {
                    state.setUrl(spec.url)
                }
            }
            if (TextUtils.isEmpty(state.getUrl())) {
                cache.remove(spec.id)
                return
            }
            state.setProgress(1)
            state.setTotal(1)
            // The state is kept only for a successful UrlAttachmentTask, which makes its result
            // replayable by enqueue. Any other outcome removes it, so the next enqueue starts a
            // new job.
            if (spec is UrlAttachmentTask && succeeded) {
                state.setResultUrl(spec.resultUrl)
            } else {
                cache.remove(spec.id)
            }
            val snapshot = ArrayList(listeners)
            handler.post {
                for (listener in snapshot) {
                    listener.onSpecToggled(spec, succeeded)
                }
            }
        }
    }

    fun addListener(listener: AttachmentPrefs.Listener) {
        synchronized(lock) { listeners.add(listener) }
    }

    fun removeListener(listener: AttachmentPrefs.Listener) {
        synchronized(lock) { listeners.remove(listener) }
    }

    companion object {
        /**
         * Volatile makes an instance set by init on one thread visible to other threads. Reading
         * it before init throws UninitializedPropertyAccessException.
         */
        @Volatile
        lateinit var instance: RequestManager
            private set

        fun init(context: Context, lrtServiceClass: Class<*>) {
            instance = RequestManager(context, lrtServiceClass)
        }
    }
}
