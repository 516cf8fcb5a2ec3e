package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import androidx.cardview.widget.CardView
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import bitmap.BitmapHolder
import bitmap.BitmapWriter
import bitmap.BufferedStream
import bitmap.DecodeCallbacks
import bitmap.DrawableResource
import cache.WriteLock
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.chauthai.swipereveallayout.SwipeRevealLayout
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.internal.Preconditions
import decode.DecodeListener
import di.RetainedComponentImpl
import di.SingletonComponentImpl
import encoding.ResourceWriter
import encoding.Settings
import engine.Resource
import engine.SourceLoader
import app.esim.viewmodel.ESimViewModel
import esim.UiError
import factory.ParametrizedFactory
import java.io.File
import java.io.IOException
import java.lang.ref.SoftReference
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.D
import loader.LoadData
import manager.LifecycleAdapter
import manager.LifecycleCleanup
import node.QueueNode
import pool.BitmapStore
import pool.LinkedEntry
import pool.PoolKey
import queue.SimpleQueue
import reflection.ClassRef
import reflection.TypeRef
import serial.Serializer
import serialcache.CacheEntry
import serialcache.ParametrizedEntry
import serialcache.SoftRefClassValue
import serialcache.SoftRefHolder
import serialcache.TypeWrapper
import swipe.SwipeStateListener
import util.Checks
import util.ExceptionCatchingStream
import util.Threads

// Several small helpers share this class; `kind` tells which one an instance is.
class RetainedComponentBuilderImpl : BillingClientStateListener, SwipeStateListener, SimpleQueue<Any?>,
    ActivityRetainedComponentBuilder, com.bumptech.glide.load.data.d<Any?>, ResourceWriter<Any?>, DecodeCallbacks {
    /**
     * The meaning of first and second depends on kind, and every cast in a method assumes the
     * matching kind; on any other kind it fails with ClassCastException.
     */
    @JvmField
    val kind: Int
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null

    constructor(factory: Function1<*, *>, kind: Int) : this(kind, factory, null) {
        // Kind 9 caches in a ConcurrentHashMap and any other kind in a SoftRefClassValue;
        // getSerializer reads the soft cache only for kind 7.
        this.second = if (kind == 9) ConcurrentHashMap<Any, Any>() else SoftRefClassValue()
    }

    constructor(component: SingletonComponentImpl) : this(12, component, null)

    constructor(factory: ParametrizedFactory, kind: Int) : this(kind, factory, null) {
        // Kind 10 caches in a ConcurrentHashMap and any other kind in a SoftRefClassValue;
        // getParametrized reads the soft cache only for kind 8.
        this.second = if (kind == 10) ConcurrentHashMap<Any, Any>() else SoftRefClassValue()
    }

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
            }
            11 -> {
                // producer and consumer both start at the same empty node
                val producer = AtomicReference<QueueNode>()
                this.first = producer
                val consumer = AtomicReference<QueueNode>()
                this.second = consumer
                val node = QueueNode()
                consumer.lazySet(node)
                producer.getAndSet(node)
            }
            14 -> {
                this.first = LinkedEntry(null)
                this.second = HashMap<Any?, Any?>()
            }
            15 -> {
                this.first = HashMap<Any?, Any?>()
                this.second = LockPool(1)
            }
            else -> {
                this.first = AtomicReference<Any?>()
                this.second = ArrayMap<Any?, Any?>()
            }
        }
    }

    constructor(factory: RequestManagerSupport) : this(1, HashMap<Any?, Any?>(), factory)

    constructor(firstBytes: ByteArray?, secondBytes: ByteArray?) : this(
        5,
        Objects.requireNonNull(firstBytes),
        Objects.requireNonNull(secondBytes)
    )

    constructor(sourceLoader: SourceLoader, loadData: LoadData) : this(13, loadData, sourceLoader)

    override fun onOpened(swipeRevealLayout: SwipeRevealLayout, state: Int) {
        val cardView: CardView? = swipeRevealLayout.findViewById(2131362273)
        cardView?.setCardElevation(20.0f)
        val firstFlag = this.first as D
        val secondFlag = this.second as D
        // States 1 and 2 mirror each other: each sets its own flag and, if the other flag was set,
        // calls e(true) and clears it, so at most one flag stays true.
        if (state != 1) {
            if (state != 2) {
                return
            }
            if (secondFlag.a) {
                swipeRevealLayout.e(true)
                secondFlag.a = false
            }
            firstFlag.a = true
            return
        }
        if (firstFlag.a) {
            swipeRevealLayout.e(true)
            firstFlag.a = false
        }
        secondFlag.a = true
    }

    override fun b(e: Exception) {
        val loader = this.second as SourceLoader
        val loadData = this.first as LoadData
        val loadingData = loader.loadingData
        // Only the load that is still current may report; a callback from a load the loader has
        // since replaced is ignored.
        if (loadingData != null && loadingData === loadData) {
            val fetcher = loadData.fetcher
            loader.callback.onDataFetcherFailed(loader.originalKey, e, fetcher, fetcher.c())
        }
    }

    override fun build(): ActivityRetainedComponent {
        // savedStateHandleHolder must be called before build, or this throws.
        Preconditions.checkBuilderRequirement(this.second as SavedStateHandleHolder?, SavedStateHandleHolder::class.java)
        return RetainedComponentImpl(this.first as SingletonComponentImpl)
    }

    override fun clear() {
        while (poll() != null && !isEmpty()) {
        }
    }

    override fun onSlide(swipeRevealLayout: SwipeRevealLayout, offset: Float) {
        if (!(this.first as D).a && !(this.second as D).a) {
            val slide = offset.toDouble()
            // Offsets within ±0.1 are ignored.
            if (slide < -0.1 || slide > 0.1) {
                swipeRevealLayout.f(true)
            }
        } else {
            swipeRevealLayout.e(true)
        }
        val cardView: CardView? = swipeRevealLayout.findViewById(2131362273)
        cardView?.setCardElevation(20.0f)
    }

    override fun write(data: Any?, file: File, options: Settings): Boolean {
        val resource = data as Resource<*>
        val bitmapResource = BitmapHolder((resource.get() as BitmapDrawable).bitmap, this.first as BitmapStore)
        return (this.second as BitmapWriter).write(bitmapResource, file, options)
    }

    override fun getWriteStrategy(options: Settings): Int {
        return 2
    }

    override fun onObtainBounds() {
        val stream = this.first as BufferedStream
        synchronized(stream) {
            // Under the stream's lock, the mark limit is raised to the whole buffer size.
            stream.markLimit = stream.buffer.size
        }
    }

    override fun onClosed(swipeRevealLayout: SwipeRevealLayout) {
        (this.second as D).a = false
        (this.first as D).a = false
        val cardView: CardView? = swipeRevealLayout.findViewById(2131362273)
        // Elevation returns to 0 when closed, against 20 while open or sliding.
        cardView?.setCardElevation(0.0f)
    }

    /**
     * Empty when the consumer placeholder and the producer tail are the same node; during an offer
     * this can already read non-empty before the link is set.
     */
    override fun isEmpty(): Boolean {
        return (this.second as AtomicReference<*>).get() as QueueNode? === (this.first as AtomicReference<*>).get() as QueueNode?
    }

    override fun j(data: Any?) {
        val loader = this.second as SourceLoader
        val loadData = this.first as LoadData
        val loadingData = loader.loadingData
        if (loadingData != null && loadingData === loadData) {
            val cacheStrategy = loader.helper.cacheStrategy
            // Cacheable data is stored and the work rescheduled instead of being handed out here.
            if (data != null && cacheStrategy.isDataCacheable(loadData.fetcher.c())) {
                loader.dataToCache = data
                loader.callback.reschedule(2)
                return
            }
            val fetcher = loadData.fetcher
            loader.callback.onDataFetcherReady(loadData.sourceKey, data, fetcher, fetcher.c(), loader.originalKey)
        }
    }

    override fun onDecodeComplete(bitmap: Bitmap?, pool: BitmapStore) {
        val exception = (this.second as ExceptionCatchingStream).exception
        if (exception != null) {
            // A stream error fails the decode even when a bitmap was produced; that bitmap goes
            // back to the pool first so it is not lost.
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw exception
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getSerializer(clazz: ClassRef): Serializer? {
        when (kind) {
            7 -> {
                val holder = (this.second as SoftRefClassValue).get(com.bumptech.glide.c.x(clazz)) as SoftRefHolder
                var entry = holder.reference.get()
                // The entry is held softly and may be cleared; reading it again under the holder
                // lock keeps two threads from both building a serializer.
                if (entry == null) {
                    synchronized(holder) {
                        entry = holder.reference.get()
                        if (entry == null) {
                            // A null serializer is still wrapped, so a class without one is not
                            // looked up again while the entry lives.
                            entry = CacheEntry((this.first as Function1<ClassRef, Serializer?>).invoke(clazz))
                            holder.reference = SoftReference(entry)
                        }
                    }
                }
                return (entry as CacheEntry).serializer
            }
            else -> {
                val cache = this.second as ConcurrentHashMap<Class<*>, Any>
                val key = com.bumptech.glide.c.x(clazz)
                var entry = cache[key]
                if (entry == null) {
                    entry = CacheEntry((this.first as Function1<ClassRef, Serializer?>).invoke(clazz))
                    // Two threads may both build an entry; putIfAbsent keeps the first one stored,
                    // so every caller gets the same serializer.
                    val previous = cache.putIfAbsent(key, entry)
                    if (previous != null) {
                        entry = previous
                    }
                }
                return (entry as CacheEntry).serializer
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun get(key: PoolKey): Any? {
        val entries = this.second as HashMap<PoolKey, LinkedEntry>
        var entry = entries[key]
        if (entry == null) {
            entry = LinkedEntry(key)
            entries[key] = entry
        } else {
            // The stored entry keeps its own key, so the passed-in key is not kept and goes to
            // offer().
            key.offer()
        }
        // unlink the entry, then put it right after the head
        val previous = entry.prev
        previous.next = entry.next
        entry.next.prev = previous
        entry.prev = this.first as LinkedEntry
        entry.next = entry.prev.next
        entry.next.prev = entry
        entry.prev.next = entry
        val values = entry.values
        // Values come off the end of the list, so within one key the last put comes out first:
        // put(k, a), put(k, b), then get(k) returns b.
        var size = if (values != null) values.size else 0
        if (size > 0) {
            size--
            return entry.values.removeAt(size)
        }
        // No value for the key, but the entry stays in the map, now linked right after the head.
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun getParametrized(clazz: ClassRef, types: ArrayList<TypeRef>): Result<Serializer?> {
        when (kind) {
            8 -> {
                val holder = (this.second as SoftRefClassValue).get(com.bumptech.glide.c.x(clazz)) as SoftRefHolder
                var cached = holder.reference.get()
                if (cached == null) {
                    synchronized(holder) {
                        cached = holder.reference.get()
                        if (cached == null) {
                            cached = ParametrizedEntry()
                            holder.reference = SoftReference(cached)
                        }
                    }
                }
                val entry = cached as ParametrizedEntry
                val wrappedTypes = types.map { TypeWrapper(it) }
                val results = entry.results
                var result: Any? = results[wrappedTypes]
                if (result == null) {
                    // A thrown exception is kept as a failed Result and cached like a success, so
                    // a failing type list is not retried.
                    val created = runCatching { (this.first as ParametrizedFactory).invoke(clazz, types) as Serializer? }
                    result = results.putIfAbsent(wrappedTypes, created)
                    if (result == null) {
                        result = created
                    }
                }
                return result as Result<Serializer?>
            }
            else -> {
                val cache = this.second as ConcurrentHashMap<Class<*>, Any>
                val key = com.bumptech.glide.c.x(clazz)
                var cached = cache[key]
                if (cached == null) {
                    cached = ParametrizedEntry()
                    val previous = cache.putIfAbsent(key, cached)
                    if (previous != null) {
                        cached = previous
                    }
                }
                val entry = cached as ParametrizedEntry
                val wrappedTypes = types.map { TypeWrapper(it) }
                val results = entry.results
                var result: Any? = results[wrappedTypes]
                if (result == null) {
                    val created = runCatching { (this.first as ParametrizedFactory).invoke(clazz, types) as Serializer? }
                    result = results.putIfAbsent(wrappedTypes, created)
                    if (result == null) {
                        result = created
                    }
                }
                return result as Result<Serializer?>
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getOrCreateRequestManager(
        context: Context,
        glide: com.bumptech.glide.b_2,
        lifecycle: Lifecycle,
        fragmentManager: FragmentManager,
        startNow: Boolean
    ): com.bumptech.glide.m_2 {
        Threads.assertMainThread()
        Threads.assertMainThread()
        val managers = this.first as HashMap<Lifecycle, com.bumptech.glide.m_2>
        val existing = managers[lifecycle]
        // Managers are cached per Lifecycle, so a repeat call returns the first one and startNow
        // only matters when it is created.
        if (existing == null) {
            val lifecycleAdapter = LifecycleAdapter(lifecycle)
            val treeNode = RequestManagerSupport(this, fragmentManager)
            val requestManager = com.bumptech.glide.m_2(glide, lifecycleAdapter, treeNode, context)
            managers[lifecycle] = requestManager
            lifecycleAdapter.addListener(LifecycleCleanup(this, lifecycle))
            if (startNow) {
                requestManager.onStart()
            }
            return requestManager
        }
        return existing
    }

    @Suppress("UNCHECKED_CAST")
    override fun offer(value: Any?): Boolean {
        // Null is refused because poll() returns null to mean the queue is empty.
        if (value == null) {
            throw NullPointerException("Null is not a valid element")
        }
        val node = QueueNode()
        node.value = value
        (this.first as AtomicReference<QueueNode>).getAndSet(node).lazySet(node)
        return true
    }

    override fun onBillingServiceDisconnected() {}

    @Suppress("UNCHECKED_CAST")
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Response code 0 is success; only then does the stored callback run.
        if (billingResult.responseCode == 0) {
            val onConnected = this.first as (() -> Unit)?
            onConnected?.invoke()
            return
        }
        // On failure the error is logged and posted to the view model's error state; no retry is
        // made here.
        Log.e(
            "ESimViewModel",
            "onBillingSetupFinished: Billing client connection failed: code=" + billingResult.responseCode +
                ", message=" + billingResult.debugMessage
        )
        (this.second as ESimViewModel).errorState
            .postValue(UiError("Failed to connect to Google Play Billing: " + billingResult.debugMessage))
    }

    @Suppress("UNCHECKED_CAST")
    fun put(key: PoolKey, value: Any?) {
        val entries = this.second as HashMap<PoolKey, LinkedEntry>
        var entry = entries[key]
        if (entry == null) {
            entry = LinkedEntry(key)
            // link the new entry in right before the head
            entry.prev = entry
            val head = this.first as LinkedEntry
            // head.prev is where removeLast starts, so a key that is put but never fetched is the
            // first one drained.
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            entry.prev.next = entry
            entries[key] = entry
        } else {
            key.offer()
        }
        if (entry.values == null) {
            entry.values = ArrayList()
        }
        entry.values.add(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun poll(): Any? {
        val consumer = this.second as AtomicReference<QueueNode>
        val current = consumer.get()
        // The node in the consumer reference is an already-consumed placeholder; the next value
        // lives in the node it links to.
        val next = current.get() as QueueNode?
        if (next != null) {
            val value = next.value
            // The value is cleared so the node can serve as the new placeholder without keeping
            // the element reachable.
            next.value = null
            consumer.lazySet(next)
            return value
        }
        // When the link is still null but the producer reference has moved, an offer sits between
        // its swap and its link, so this spins for that link instead of returning null while an
        // element is already committed.
        if (current !== (this.first as AtomicReference<QueueNode>).get()) {
            // a producer has swapped the node but not linked it yet
            var following: QueueNode?
            do {
                following = current.get() as QueueNode?
            } while (following == null)
            val value = following.value
            following.value = null
            consumer.lazySet(following)
            return value
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun releaseLock(safeKey: String) {
        val writeLock = synchronized(this) {
            val found = (this.first as HashMap<String, WriteLock>)[safeKey]
            Checks.checkNotNull(found, "Argument must not be null")
            val lock = found as WriteLock
            val held = lock.interestedThreads
            // Each release must match an earlier acquire; a count below 1 means one release too
            // many.
            if (held < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + safeKey +
                        ", interestedThreads: " + lock.interestedThreads
                )
            }
            lock.interestedThreads = held - 1
            if (lock.interestedThreads == 0) {
                val removed = (this.first as HashMap<String, WriteLock>).remove(safeKey) as WriteLock
                // The object removed under the key must be the one whose count reached zero,
                // otherwise the map and the count disagree.
                if (removed != lock) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + lock +
                            ", but actually removed: " + removed + ", safeKey: " + safeKey
                    )
                }
                val lockPool = this.second as LockPool
                synchronized(lockPool.queue) {
                    // At most 10 released locks are kept for reuse; further ones are dropped.
                    if (lockPool.queue.size < 10) {
                        lockPool.queue.offer(removed)
                    }
                }
            }
            lock
        }
        // Unlocking happens after leaving synchronized(this), so this monitor is not held while
        // the lock itself is released.
        writeLock.lock.unlock()
    }

    @Suppress("UNCHECKED_CAST")
    fun removeLast(): Any? {
        val head = this.first as LinkedEntry
        var last = head.prev
        while (true) {
            // The head is a sentinel; walking back to it means every entry was empty.
            val reachedHead = last.equals(head)
            var removed: Any? = null
            if (reachedHead) {
                return null
            }
            val values = last.values
            var size = if (values != null) values.size else 0
            if (size > 0) {
                size--
                removed = last.values.removeAt(size)
            }
            if (removed != null) {
                return removed
            }
            // the entry is empty: unlink it and drop its key
            val previous = last.prev
            previous.next = last.next
            last.next.prev = previous
            val key = last.key
            (this.second as HashMap<PoolKey, LinkedEntry>).remove(key)
            key.offer()
            // last.prev is still valid after unlinking, because only the neighbours' links were
            // rewritten.
            last = last.prev
        }
    }

    @Throws(RemoteException::class)
    fun sendMessage(what: Int, bundle: Bundle?, replyTo: Messenger?) {
        val message = Message.obtain()
        message.what = what
        message.arg1 = 1
        message.data = bundle
        message.replyTo = replyTo
        (this.first as Messenger).send(message)
    }

    override fun savedStateHandleHolder(holder: SavedStateHandleHolder?): ActivityRetainedComponentBuilder {
        this.second = Preconditions.checkNotNull(holder)
        return this
    }

    override fun toString(): String {
        when (kind) {
            14 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = this.first as LinkedEntry
                var current = head.next
                var hadEntries = false
                while (!current.equals(head)) {
                    builder.append('{')
                    builder.append(current.key)
                    builder.append(':')
                    val values = current.values
                    builder.append(values?.size ?: 0)
                    builder.append("}, ")
                    current = current.next
                    hadEntries = true
                }
                if (hadEntries) {
                    // Drops the trailing ", " of the last entry; with no entries the text is
                    // "GroupedLinkedMap(  )".
                    builder.delete(builder.length - 2, builder.length)
                }
                return builder.append(" )").toString()
            }
            else -> return super.toString()
        }
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(source: ImageDecoder.Source, width: Int, height: Int, options: Settings): DrawableResource {
            val drawable: Drawable = ImageDecoder.decodeDrawable(source, DecodeListener(width, height, options))
            // A non-animated result is an error rather than a fallback, so callers only ever get
            // an animated drawable.
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return DrawableResource(drawable, 2)
        }
    }
}
