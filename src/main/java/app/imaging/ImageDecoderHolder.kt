package app.imaging

import B.d
import B.g
import J.h
import J.n_2
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.ParcelFileDescriptor
import app.di.ActivityComponentImpl
import app.di.ActivityRetainedComponentImpl
import app.di.AppComponentImpl
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.i
import com.chauthai.swipereveallayout.SwipeRevealLayout
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.internal.Preconditions
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import p.D
import p.q_2
import p.v_2

/**
 * Reuses subject, delegate and owner for unrelated roles selected by kind; each method assumes its
 * own kind's layout.
 */
class ImageDecoderHolder(val kind: Int) :
    d,
    L.f,
    U2.e,
    ActivityComponentBuilder {

    // What these hold depends on the kind.
    var subject: Any? = null
    var delegate: Any? = null
    var owner: Any? = null

    constructor(subject: Any?, kind: Int, delegate: Any?, owner: Any?) : this(kind) {
        this.subject = subject
        this.delegate = delegate
        this.owner = owner
    }

    constructor(listener: L.g, key: String, layout: SwipeRevealLayout) : this(2) {
        owner = listener
        subject = key
        delegate = layout
    }

    /**
     * Records the new state for this key; when the listener's flag is set and more than one layout
     * is in state 2 or 3, all other keys are reset to 0 and their layouts closed.
     */
    fun updateSelection(i1 :Int ){
        (owner as L.g).a[subject as String] = i1
        if ((owner as L.g).d)
        {
            val listener = owner as L.g
            val key = subject as String
            val layout_ = delegate as SwipeRevealLayout
            // Counting and resetting happen under the listener's lock so the states read stay
            // consistent with the ones written.
            synchronized(listener.e)
            {
                var count = 0
                for(value in listener.a.values )
                {
                    val state = value as Int
                    if(state==2 || state==3 ){
                        ++count
                    }
                }
                if(count>1)
                {
                    for( entry in listener.a.entries)
                    {
                        if((entry.key as String) != key)
                        {
                            entry.setValue(0)
                        }
                    }
                    for(layout in listener.b.values){
                        // Compares by identity so only the current layout stays open.
                        if( layout !== layout_){
                            (layout as SwipeRevealLayout).e(true)
                        }
                    }
                }
            }
        }
    }


    private fun clearCache(){}
    private fun clearPending(){}

    /**
     * Bitmap drawables are converted and passed to the encoder, the other handled type to its own
     * encoder; any other drawable gives null.
     */
    override fun a(resource: D, options: n.i): D? {
        val drawable = resource.get() as Drawable
        when(drawable){
            is BitmapDrawable -> {
                val bitmap = w.c.b( drawable.bitmap, subject as q.b_2 )
                return (delegate as ImageEncoder).a( bitmap, options )
            }
            is A.f -> {
                return (owner as g).a( resource, options )
            }
        }
        return null
    }
    constructor(subject: Any?, regFunc: z2.e, processResFunc: z2.e, onCancellation: N2.b_2?) : this(3) {
        this.subject = subject
        delegate = regFunc
        owner = processResFunc
    }
    fun decodeBitmap( options: BitmapFactory.Options? ):Bitmap?{

        var bitmap:Bitmap? = null
        when(kind){
            9 -> {
                val buffer = J.c.c( subject as ByteBuffer )
                bitmap = BitmapFactory.decodeStream( J.a_2( buffer ) , null , options )
            }
            10 ->{
                val inputStream = (subject as i).b as w.v_2
                // Resets the stream first so decoding starts from the beginning after an earlier
                // read.
                inputStream.reset()
                bitmap = BitmapFactory.decodeStream( inputStream , null , options )
            }
            else ->{
                bitmap = BitmapFactory.decodeFileDescriptor( (owner as i).d().fileDescriptor , null , options )
            }
        }
        return bitmap
    }
    @Throws(IOException::class)
    fun getImageType() : ImageHeaderParser.ImageType {
        var imageType = ImageHeaderParser.ImageType.UNKNOWN
        when(kind){
            9 ->{
                val buffer = J.c.c( subject as ByteBuffer )
                imageType = B2.a_2.A( delegate as ArrayList<*> , buffer )
            }
            10 ->{
                val inputStream = (subject as i).b as w.v_2
                // Reset before header parsing, so the same stream can then be decoded.
                inputStream.reset()
                imageType = B2.a_2.z( owner as ArrayList<*> , inputStream, delegate as q.g )
            }
            else ->{
                val input = (owner as i )
                val byteArray = (subject as q.g)
                val parsers = delegate as ArrayList<*>
                val size = parsers.size
                var i1 = 0
                // Tries each parser in order on a fresh stream over the descriptor and stops at
                // the first known type; UNKNOWN if none knows it.
                while ( i1 < size ){
                    val parser = parsers[i1] as n.e
                    var inputStream: w.v_2? = null
                    try {
                        inputStream = w.v_2(FileInputStream(input.d().fileDescriptor), byteArray)
                        imageType = parser.d( inputStream )
                    } catch (t: Throwable) {
                        inputStream?.release()
                        input.d()
                        throw t
                    }
                    inputStream!!.release()
                    input.d()
                    if (imageType !== ImageHeaderParser.ImageType.UNKNOWN) {
                        break
                    }
                    ++i1
                }
            }
        }
        return imageType
    }
    constructor(appComponent: AppComponentImpl, retained: ActivityRetainedComponentImpl)
            : this(4){
        this.subject = appComponent
        this.delegate = retained
    }
    override fun activity(activity: Activity): ActivityComponentBuilder {

        // Rejects a null activity as soon as it is given rather than at build time.
        this.owner = Preconditions.checkNotNull(activity)
        return this
    }
    override fun build(): ActivityComponent {
         // build fails when activity was never set.
         Preconditions.checkBuilderRequirement(this.owner as Activity? , Activity::class.java);
        return ActivityComponentImpl(this.subject as AppComponentImpl,
                this.delegate as ActivityRetainedComponentImpl)
    }
    constructor(imagesHere:q_2, listener: F.h, v: v_2) :this(7){
        owner = imagesHere
        delegate = listener
        subject = v
    }
    constructor( stream: n_2, parsers: ArrayList<*>, options: q.g ) :this(10){
        // Both arguments are checked for null before being stored.
        h.c(options, "Argument must not be null")
        delegate = options
        h.c(parsers, "Argument must not be null")
        owner = parsers
        subject = i(stream, options)
    }
    fun getEntry(i1:Int) = (delegate as HashMap<*, *>)[i1] as L.b_2?
    fun rebuildIndex( entry: L.b_2 ){
        // Adds the entry, then rebuilds both lookup maps from the whole set; with equal keys the
        // entry visited last wins.
        val set = subject as HashSet<L.b_2>
        set.add( entry )
        val primaryIndex = delegate as HashMap<Any?, L.b_2>
        primaryIndex.clear()
        val secondaryIndex = owner as HashMap<Any?, L.b_2>
        secondaryIndex.clear()

        for( e in set ){
            primaryIndex[ e.b ] = e
            secondaryIndex[ e.a ] = e
        }

    }
    constructor( descriptor: ParcelFileDescriptor, c :ArrayList<*>,options: q.g ):this(11){
        h.c(options, "Argument must not be null")
        this.subject=options
        h.c(c, "Argument must not be null")
        delegate=c
        owner = i( descriptor )
    }
}
