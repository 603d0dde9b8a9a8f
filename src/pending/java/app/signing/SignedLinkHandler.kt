/*
 * Keeps one text string that its methods use in different roles: a log tag for info and warn, a
 * separator for appendJoined, the data checked by verifySignature, and a saved link URL in
 * openDeepLink. The variant number set at construction decides whether the text gets a uid and pid
 * prefix and whether toString returns it. formatMessage serves both logging methods and appends
 * the raw arguments when formatting fails.
 */
package app.signing

import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.appodeal.ads.utils.InstallTrackingHelper
import java.io.IOException
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.IllegalFormatException
import java.util.Locale
import java.util.Objects
import query.SqlQuery
import query.SqlStatement

class SignedLinkHandler : SqlQuery {
    /**
     * Variants 2, 5 and 6 keep the text as given, and only 6 makes toString return it.
     */
    val variant: Int

    /**
     * Null after the variant-only constructor until openDeepLink saves a URL.
     */
    var text: String? = null

    constructor(text: String, variant: Int) {
        this.variant = variant
        when (variant) {
            2, 5, 6 -> this.text = text
            else -> {
                // log prefix carrying the process identity
                val tagged: String = "UID: [${Process.myUid()}]  PID: [${Process.myPid()}] " + text
                this.text = tagged
            }
        }
    }

    constructor(variant: Int) {
        this.variant = variant
    }

    override fun execute(statement: SqlStatement) {
        // nothing to bind
    }

    override val value: String?
        get() = text

    override fun toString(): String {
        if (this.variant != 6) {
            return super.toString()
        }
        return this.text.toString()
    }

    companion object {
        @JvmStatic
        fun commaJoiner(): SignedLinkHandler {
            // Variant 5 leaves the comma unprefixed, so appendJoined puts a bare comma between
            // items.
            return SignedLinkHandler(","[0].toString(), 5)
        }

        @JvmStatic
        fun formatMessage(tag: String?, message: String?, vararg args: Any?): String {
            var message = message
            // Without arguments the message is not formatted, so a stray % is left alone.
            if (args.size > 0) {
                try {
                    message = java.lang.String.format(Locale.US, message, *args)
                } catch (e: IllegalFormatException) {
                    Log.e("PlayCore", "Unable to format $message", e)
                    // Keeps the raw message and appends the arguments, so "a %d" with "x" becomes
                    // "a %d [x]".
                    message = message + " [" + TextUtils.join(", ", args) + "]"
                }
            }
            return "$tag : $message"
        }
    }

    fun openDeepLink(
        context: Context?,
        url: String?,
        campaignId: String?,
        installDetectionDays: Long,
        callback: com.appodeal.ads.adapters.iab.utils.b_2,
    ) {
        // A null or empty url skips tracking and ends in callback.b().
        if (url != null) {
            if (!TextUtils.isEmpty(url)) {
                InstallTrackingHelper.addPackageToTrackingList(campaignId, installDetectionDays)
                if (url != "appodeal://") {
                    text = url
                    callback.c(null)
                    com.appodeal.ads.adapters.iab.utils.i_2.g(
                        context,
                        url,
                        com.applovin.adview.a_2(callback, 10)
                    )
                    return
                } else if (TextUtils.isEmpty(text)) {
                    callback.c(com.appodeal.ads.adapters.iab.utils.a_2(this, callback, context))
                    return
                } else {
                    com.appodeal.ads.adapters.iab.utils.i_2.g(
                        context,
                        text,
                        com.applovin.adview.a_2(callback, 10)
                    )
                    return
                }
            }
        }
        callback.b()
    }

    fun verifySignature(signature: String?): Boolean {
        val data = text
        if (data == null) {
            return false
        }
        // Empty text or a null or empty signature gives false before any decoding.
        if (data.length <= 0 || signature == null || signature.isEmpty()) {
            return false
        }
        // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which gives
        // false.
        val bytes = try { Base64.decode(signature, 0) } catch (e: IllegalArgumentException) { return false }
        val bytes2 = data.toByteArray(Charsets.UTF_8)
        // Any failure while parsing the key or verifying, such as a malformed signature, returns
        // false instead of throwing.
        return try {
            // The embedded key is Base64 of an X.509 encoded EC public key.
            val byteArray =
                "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAENIBD8zVGWMJWVFPJ9aQkyZS+ahKDB9xbQZeXIb7keGfUEMdOaOxWd+nTa2HbkeHi0PNfdGHAyCE4mycvIPwStw==".toByteArray(
                    Charsets.UTF_8
                )
            val bytes3 = Base64.decode(byteArray, 0)
            val generatePublic = KeyFactory.getInstance("EC")
                .generatePublic(X509EncodedKeySpec(bytes3))
            val instance = Signature.getInstance("SHA256withECDSA")
            instance.initVerify(generatePublic)
            instance.update(bytes2)
            instance.verify(bytes)
        } catch (e: Exception) {
            false
        }
    }

    fun appendJoined(
        sb: StringBuilder,
        iterator: Iterator<Any?>
    ) {
        try {
            if (iterator.hasNext()) {
                val next = iterator.next()
                // A null element throws NullPointerException, and earlier items stay in sb.
                Objects.requireNonNull<Any>(next)
                val next2: Any = next!!
                sb.append(if (next2 is CharSequence) next2 else next2.toString() as CharSequence)
                while (iterator.hasNext()) {
                    // text goes only between items, so a and b joined with a comma give a,b.
                    sb.append(text)
                    val next3 = iterator.next()
                    Objects.requireNonNull<Any>(next3)
                    val next4: Any = next3!!
                    sb.append(if (next4 is CharSequence) next4 else next4.toString() as CharSequence)
                }
            }
        } catch (e: IOException) {
            throw AssertionError(e as Any)
        }
    }

    fun info(message: String?, vararg args: Any?) {
        // 4 is Log.INFO and 5 is Log.WARN; nothing is formatted unless the PlayCore tag is
        // loggable at that level.
        if (Log.isLoggable("PlayCore", 4)) {
            Log.i("PlayCore", formatMessage(text, message, *args))
        }
    }

    fun warn(message: String?, vararg args: Any?) {
        if (Log.isLoggable("PlayCore", 5)) {
            Log.w("PlayCore", formatMessage(text, message, *args))
        }
    }
}
