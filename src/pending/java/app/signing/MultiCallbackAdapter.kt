/*
 * Adapts one object, stored in delegate, to many callback, listener and delegate interfaces, and
 * each method casts delegate to the single type it needs. The constructor that was used therefore
 * decides which methods work. An Array<K_2> serves the loader methods, a Stack serves balanceRope,
 * a Toolbar serves the menu callbacks, a ClassLoader serves findKotlinClass, a WeakReference
 * serves getValue, and the wrapped lazy component serves storeValue. Calling a method whose cast
 * does not fit the delegate throws ClassCastException. storeValue and parseStoredValue use the
 * same J8.h_2 type tags and the same "value" field in JSON.
 */
package app.signing

import K.S0_2
import K.U_2

import Q1.M_2

import a2.K_2

import C5.p_2

import android.app.UiModeManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Log
import android.util.SparseArray
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.a0_2
import androidx.appcompat.widget.k0_2
import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.fragment.app.I_2

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.appodeal.ads.RestrictedData
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.util.Arrays
import java.util.Stack
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

import qa.H_2

/**
 * The overrides a(), b(), a(Int), e, l, n, o, p and r have empty bodies, and q returns null, so
 * those callbacks have no effect.
 */
open class MultiCallbackAdapter : SuccessContinuation<Any?, Any?>, BillingClientStateListener, Qa.k,
    U8.g_2, ma.d_2, K_2, k0_2, a0_2, m.i_2,
    com.appodeal.ads.adapters.iab.utils.b_2,
    com.appodeal.ads.adapters.iab.unified.a_2 {
    /**
     * Only the constructor sets this field, so its type is fixed at construction. Casts to
     * non-nullable types fail when it is null, while getValue and j accept null.
     */
    @JvmField
    var delegate: Any? = null

    constructor(kotlinJvmBinaryClass: Ea.b_2) {
        delegate = kotlinJvmBinaryClass
    }

    constructor(value: Any?) {
        delegate = value
    }

    /**
     * For example, 16 stores an empty SparseArray, 17 stores Uri.EMPTY and 19 stores the empty
     * Stack that balanceRope fills. Any unlisted variant, such as 18, falls to the API-level
     * choice: y5.b_2(4) on API 28 and above, otherwise X5.f_2().
     */
    constructor(variant: Int) {
        delegate = when (variant) {
            16 -> SparseArray<Any>()
            17 -> Uri.EMPTY
            19 -> Stack<Any>()
            20 -> {
                val unit = TimeUnit.MINUTES
                dc.k(cc.c_2.h, unit)
            }
            else -> if (Build.VERSION.SDK_INT >= 28) y5.b_2(4) else X5.f_2()
        }
    }

    constructor(classLoader: ClassLoader) {
        delegate = classLoader
    }

    /**
     * The wrapped value is what storeValue later casts to X9.w_2 and unwraps to reach the n9.n_2
     * repository.
     */
    constructor(divStorageComponentLazy: w9.a_2) {
        delegate = X9.m_2.a(Aa.k(divStorageComponentLazy, 24))
    }

    constructor()

    override fun a() {}

    override fun b() {}

    override fun a(value: Int) {}

    /**
     * Builds a new d_2 from the one in delegate, with value in the second constructor slot and the
     * other fields copied, then sends it as message 1 to the handler on source.c. delegate is not
     * replaced, so each call starts from the original object.
     */
    override fun b(value: String, source: G7.a_2) {
        val current = delegate as com.appodeal.ads.adapters.iab.vast.unified.d_2
        val restrictedData: RestrictedData = current.b
        val g = current.g
        val i = current.i
        val d = current.d
        val f = current.f
        val h = current.h
        val updated = com.appodeal.ads.adapters.iab.vast.unified.d_2(restrictedData, value, d, f, h, g, i)
        val handler: Handler = (source.c as com.appodeal.ads.adapters.iab.unified.h_2).h
        handler.sendMessage(handler.obtainMessage(1, updated))
    }

    /**
     * Returns true only when no errors were collected. When errors exist, each one goes to
     * callbacks, and a null callbacks then throws NullPointerException.
     */
    open fun storeValue(storedValue: V3.d_2, expirationTime: Long, callbacks: A8.d_2?): Boolean {
        val key = "stored_value_${storedValue.x()}"

        // String, integer, boolean and number values keep B() as returned, while color and url
        // values are stored as their toString() text.
        val rawValue = when (storedValue) {
            is J8.g_2,
            is J8.f_2,
            is J8.c_2,
            is J8.e_2 -> storedValue.B()
            is J8.i_2,
            is J8.d_2 -> storedValue.B().toString()
        }

        // expirationTime is scaled by 1000 and added to the current epoch milliseconds, so 60
        // gives now + 60000.
        val json = JSONObject()
            .put("expiration_time", expirationTime * 1000 + System.currentTimeMillis())
            .put(
                "type",
                when (storedValue) {
                    is J8.g_2 -> J8.h_2.STRING.b
                    is J8.f_2 -> J8.h_2.INTEGER.b
                    is J8.c_2 -> J8.h_2.BOOLEAN.b
                    is J8.e_2 -> J8.h_2.NUMBER.b
                    is J8.d_2 -> J8.h_2.COLOR.b
                    is J8.i_2 -> J8.h_2.URL.b
                }
            )
            .put("value", rawValue)

        // A single raw JSON entry is written, and it is put into repository.b under its id before
        // the storage call runs, whatever that call then reports.
        val rawJsons = listOf(r9.a_2(key, json))
        val payload = n9.l_2(rawJsons)
        val repository = (delegate as X9.w_2<*>).value as n9.n_2
        for (rawJson in rawJsons) {
            repository.b.put(rawJson.id, rawJson)
        }

        // The collector fills operations, which then run in one execute call together with
        // payload.b as the error action.
        val executor = repository.a
        val actionOnError = payload.b
        val storage = executor.f as com.appodeal.ads.adapters.yandex.native_ad.c_2
        val collector = io.sentry.android.replay.capture.o_2(3, storage, rawJsons)
        val operations = ArrayList<p9.h_2>()
        collector.invoke(operations)
        val executeResult = (storage.b as p9.i_2).b(actionOnError, *operations.toTypedArray())

        // Errors come from two places: those that n9.n_2.a derives from the execute result, and
        // any that n9.o_2 adds for rawJsons.
        val errors = ArrayList<n9.m_2>()
        errors.addAll(n9.n_2.a(executeResult.b))
        n9.o_2(rawJsons, errors)

        for (error in errors) {
            callbacks!!.a(error)
        }

        return errors.isEmpty()
    }

    /**
     * delegate must be a one-argument function, and a is passed to it unchanged.
     */
    override fun c(a: com.appodeal.ads.adapters.iab.utils.a_2) {
        @Suppress("UNCHECKED_CAST")
        (delegate as (Any?) -> Any?).invoke(a)
    }

    override fun d(menu: m.k) {
        val toolbar = delegate as Toolbar
        val presenter = toolbar.b.v
        // The menu goes to every provider in toolbar.I.b unless a presenter exists and its k()
        // returns true.
        if (presenter == null || !presenter.k()) {
            @Suppress("UNCHECKED_CAST")
            for (provider in toolbar.I.b as CopyOnWriteArrayList<l1.q_2>) {
                (provider as I_2).a.k(menu)
            }
        }
    }

    override fun e(value: Int, ratio: Float) {}

    /**
     * Each pass finds the smallest next load position across all loaders. It asks to load every
     * loader that sits at that position, or whose own position is at or before loadingInfo.a.
     * Passes repeat while any loader reports progress. Example: with positions 5000 and 7000 and
     * loadingInfo.a 7000, both loaders are asked, because 5000 is the minimum and 7000 is not
     * after 7000.
     */
    override fun g(loadingInfo: M_2): Boolean {
        var madeProgressOverall = false
        var madeProgress: Boolean
        do {
            val nextLoadPositionUs = getNextLoadPositionUs()
            // No loader has a position left, so the method returns whatever progress earlier
            // passes made.
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return madeProgressOverall
            }
            madeProgress = false
            for (loader in delegate as Array<K_2>) {
                val loaderNextLoadPositionUs = loader.getNextLoadPositionUs()
                val isLoaderBehind =
                    loaderNextLoadPositionUs != Long.MIN_VALUE && loaderNextLoadPositionUs <= loadingInfo.a
                // Long.MIN_VALUE means a loader has no next position, so such a loader is only
                // asked when the minimum equals it too, which the early return above rules out.
                if (loaderNextLoadPositionUs == nextLoadPositionUs || isLoaderBehind) {
                    madeProgress = madeProgress or loader.g(loadingInfo)
                }
            }
            madeProgressOverall = madeProgressOverall or madeProgress
        } while (madeProgress)
        return madeProgressOverall
    }

    /**
     * Skips Long.MIN_VALUE entries and takes the minimum of the rest. For example, 3000, MIN_VALUE
     * and 5000 give 3000.
     */
    override fun getBufferedPositionUs(): Long {
        var bufferedPositionUs = Long.MAX_VALUE
        for (loader in delegate as Array<K_2>) {
            val loaderBufferedPositionUs = loader.getBufferedPositionUs()
            if (loaderBufferedPositionUs != Long.MIN_VALUE) {
                bufferedPositionUs =
                    Math.min(bufferedPositionUs, loaderBufferedPositionUs)
            }
        }
        // MAX_VALUE survives only when the array is empty or every loader returned MIN_VALUE, and
        // that case is reported as MIN_VALUE.
        return if (bufferedPositionUs == Long.MAX_VALUE) Long.MIN_VALUE else bufferedPositionUs
    }

    /**
     * Same minimum rule as getBufferedPositionUs, applied to next load positions.
     */
    override fun getNextLoadPositionUs(): Long {
        var nextLoadPositionUs = Long.MAX_VALUE
        for (loader in delegate as Array<K_2>) {
            val loaderNextLoadPositionUs = loader.getNextLoadPositionUs()
            if (loaderNextLoadPositionUs != Long.MIN_VALUE) {
                nextLoadPositionUs =
                    Math.min(nextLoadPositionUs, loaderNextLoadPositionUs)
            }
        }
        return if (nextLoadPositionUs == Long.MAX_VALUE) Long.MIN_VALUE else nextLoadPositionUs
    }

    /**
     * Returns null when delegate is null or its referent has been cleared.
     */
    override fun getValue(thisRef: Any?, property: qa.v_2): Any? {
        val reference: Reference<*>? = delegate as WeakReference<*>?
        return reference?.get()
    }

    /**
     * Returns true as soon as one loader is loading, and false for an empty array.
     */
    override fun isLoading(): Boolean {
        for (loader in delegate as Array<K_2>) {
            if (loader.isLoading()) {
                return true
            }
        }
        return false
    }

    /**
     * A null delegate is allowed here and returned as null.
     */
    override fun j(): Any? {
        return delegate as Uri?
    }

    override fun l(value: Int) {}

    open fun buildDeviceState(view: View?): JSONObject {
        var noOutputDevice = false
        val state = F6.b_2.a(0, 0, 0, 0)
        val uiModeManager: UiModeManager? = H_2.b
        val deviceType: Int
        if (uiModeManager != null) {
            val currentModeType = uiModeManager.currentModeType
            // The device type is 2 unless a UiModeManager exists and its mode type equals 4,
            // because the != 1 test adds nothing once the mode equals 4.
            deviceType = if (currentModeType != 1 && currentModeType == 4) Ac.c_2.b else 2
        } else {
            deviceType = 2
        }
        // noOutputDevice becomes true only when F6.a_2.a maps this device type's index to 1.
        when (F6.a_2.a[u.i_2.c(deviceType)]) {
            1 -> noOutputDevice = true
            else -> {}
        }
        // A failed put is only logged, and the state is still returned, possibly without the flag.
        try {
            state.put("noOutputDevice", noOutputDevice)
        } catch (e: JSONException) {
            X8.b_2.e("Error with setting output device status", e)
        }
        return state
    }

    override fun n() {}

    override fun o(name: Xa.f_2?, value: Any?) {}


    override fun p(name: Xa.f_2?, classLiteral: cb.f_2?) {}

    override fun q(classId: Xa.b_2?, name: Xa.f_2?): Qa.k? {
        return null
    }

    override fun r(name: Xa.f_2?, enumClassId: Xa.b_2?, entryName: Xa.f_2?) {}

    /**
     * Passes the same position to every loader, in array order.
     */
    override fun reevaluateBuffer(positionUs: Long) {
        for (loader in delegate as Array<K_2>) {
            loader.reevaluateBuffer(positionUs)
        }
    }

    /**
     * The cast only checks that delegate is a Toolbar, and the item is never handled, so the
     * result is always false.
     */
    override fun s(menu: m.k, item: MenuItem): Boolean {
        delegate as Toolbar
        return false
    }

    /**
     * Any write through this property delegate throws, so only getValue is usable.
     */
    override fun setValue(thisRef: Any?, property: qa.v_2, value: Any?) {
        throw NullPointerException()
    }

    /**
     * Pieces that pass n() are pushed onto the Stack in delegate, merging with smaller pieces
     * already there. Any other piece is split into d and f, which are balanced left first, so the
     * stack holds pieces in left-to-right order with the oldest at the bottom.
     */
    open fun balanceRope(piece: Ya.e_2) {
        if (piece.n()) {
            val size = piece.size()
            val minLengths = Ya.A_2.j
            // Ya.A_2.j must be sorted for binarySearch. On a miss, the two steps turn
            // -(insertion)-1 into insertion-1, the largest entry below size. Example: if j were
            // [1,2,3,5,8], size 4 gives index 2 (value 3), and binEnd is 5.
            var depthBin = Arrays.binarySearch(minLengths, size)
            if (depthBin < 0) {
                // not found: use the bin just below the insertion point
                depthBin++
                depthBin = -depthBin - 1
            }
            val binEnd = minLengths[depthBin + 1]
            @Suppress("UNCHECKED_CAST")
            val stack = delegate as Stack<Ya.e_2>
            // A top piece shorter than binEnd is merged. Otherwise piece is simply pushed.
            if (!stack.isEmpty() && stack.peek().size() < binEnd) {
                val binStart = minLengths[depthBin]
                var newTree: Ya.e_2 = stack.pop()
                // Stack pieces shorter than binStart lie to the left, so each one becomes the left
                // child, which keeps the text order.
                while (!stack.isEmpty() && stack.peek().size() < binStart) {
                    val left = stack.pop()
                    newTree = Ya.A_2(left, newTree)
                }
                // The merged rope keeps taking stack pieces on its left while the top is shorter
                // than the minimum length of the bin just above merged's own bin.
                var merged = Ya.A_2(newTree, piece)
                while (!stack.isEmpty()) {
                    val lengths = Ya.A_2.j
                    var bin = Arrays.binarySearch(lengths, merged.c)
                    if (bin < 0) {
                        bin++
                        bin = -bin - 1
                    }
                    bin++
                    val nextBinStart = lengths[bin]
                    if (stack.peek().size() >= nextBinStart) {
                        break
                    }
                    val left = stack.pop()
                    merged = Ya.A_2(left, merged)
                }
                stack.push(merged)
                return
            }
            stack.push(piece)
        } else {
            // Only Ya.A_2 can be split, so any other piece that fails n() throws
            // IllegalArgumentException.
            if (piece !is Ya.A_2) {
                throw IllegalArgumentException(
                    "Has a new type of ByteString been created? Found " + piece.javaClass
                )
            }
            balanceRope(piece.d)
            balanceRope(piece.f)
        }
    }

    override fun then(settings: Any?): Task<Any?> {
        // With null settings, only a warning is logged and a completed task is returned, without
        // touching delegate.
        if ((settings as K5.c_2?) == null) {
            Log.w(
                "FirebaseCrashlytics",
                "Received null app settings at app startup. Cannot send cached reports",
                null
            )
            return Tasks.forResult(null)
        }

        val owner = delegate as io.sentry.internal.debugmeta.c_2
        // These steps run in order on owner.d: p_2.a first, then m.X with e.a, then trySetResult
        // on q. The returned task is already complete with null.
        p_2.a(owner.d as p_2)
        val controller = owner.d as p_2
        controller.m.X(controller.e.a, null)
        controller.q.trySetResult(null)

        return Tasks.forResult(null)
    }

    /**
     * Returns a new adapter wrapping the binary class. It returns null when the class loader finds
     * nothing or ic.d_2.j yields null.
     */
    open fun findKotlinClass(classId: Xa.b_2, jvmMetadataVersion: Wa.f_2): MultiCallbackAdapter? {
        val relativeName = classId.h().b()
        // nested classes are separated by '$' in binary names
        val binaryName = kotlin.text.v_2.m('.', '$', relativeName)
        // The prefix classId.g() and a dot are added unless g().d() is true, in which case
        // binaryName is used alone.
        val fullName = if (!classId.g().d()) "${classId.g()}.$binaryName" else binaryName
        val foundClass = com.facebook.internal.z_2.f1(delegate as ClassLoader, fullName)
        if (foundClass != null) {
            val binaryClass = ic.d_2.j(foundClass)
            if (binaryClass != null) {
                return MultiCallbackAdapter(binaryClass)
            }
        }
        return null
    }

    /**
     * Only the name "b" yields a visitor, Ra.b_2(this, 2), and every other name gives null.
     */
    override fun v(name: Xa.f_2): Qa.l_2? {
        return if ("b" != name.b()) {
            null
        } else Ra.b_2(this, 2)
    }

    open fun createObservableState(): S0_2 {
        val initializer = x1.h_2.a()
        // When initializer.b() is 1, a fixed state built from true is returned and nothing is
        // registered. Otherwise a state starting at false is created and handed, with this, to
        // initializer.g.
        return if (initializer.b() == 1) {
            K0.l_2(true)
        } else {
            val state: ParcelableSnapshotMutableState = K.d_2.F(false, U_2.h)
            initializer.g(K0.h_2(state, this))
            state
        }
    }

    /**
     * Accepts only Uri values.
     */
    override fun x(value: Any): Boolean {
        return value is Uri
    }

    open fun onAudioSinkError(e: Exception?) {
        M1.a_2.m(
            "MediaCodecAudioRenderer",
            "Audio sink error",
            e
        )
        val dispatcher = (delegate as S1.I_2).I0
        // A null handler means the error is only logged and nothing is posted.
        val handler = dispatcher.c as Handler?
        handler?.post(S1.i_2(dispatcher, e, 4))
    }

    @Throws(JSONException::class)
    open fun parseSettings(json: JSONObject): K5.c_2 {
        val settingsVersion = json.getInt("settings_version")
        // Only settings_version 3 uses X5.f_2(), and any other version logs an error and falls
        // back to y5.b_2(5). getInt throws JSONException when the field is missing.
        val transform: K5.e_2 = if (settingsVersion != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + settingsVersion +
                    ". Using default settings values.",
                null
            )
            y5.b_2(5)
        } else {
            X5.f_2()
        }
        return transform.c(delegate as com.appodeal.ads.utils.reflection.a_2, json)
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parseStoredValue(json: JSONObject, type: J8.h_2, id: String): V3.d_2 {
            return when (type) {
                J8.h_2.STRING -> J8.g_2(id, json.getString("value"))
                J8.h_2.INTEGER -> J8.f_2(id, json.getLong("value"))
                J8.h_2.BOOLEAN -> J8.c_2(id, json.getBoolean("value"))
                J8.h_2.NUMBER -> J8.e_2(id, json.getDouble("value"))
                J8.h_2.COLOR -> J8.d_2(id, m5.b_2.B(json.getString("value")))
                // The URL is only checked by constructing java.net.URL, and the original string is
                // what is stored. A malformed URL becomes an IllegalArgumentException.
                J8.h_2.URL -> {
                    val urlString = json.getString("value")
                    try {
                        URL(urlString)
                    } catch (e: MalformedURLException) {
                        throw IllegalArgumentException("Invalid url $urlString")
                    }
                    J8.i_2(id, urlString)
                }
            }
        }
    }

}
