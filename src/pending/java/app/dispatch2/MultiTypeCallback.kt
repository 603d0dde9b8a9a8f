/*
 * Lets one class play several callback roles, picked by the integer mode given at construction;
 * each interface method switches on mode and runs that role's branch. In c(true), mode 0 installs
 * a CrashHandler built from the current default uncaught-exception handler. If the CrashShield
 * feature check passes, it also turns the crash report files it finds into one batch of requests.
 * Mode 1 reads error report files, keeps the complete ones, sorts them and sends up to 1000. Any
 * other mode starts a periodic thread check once per process. apply, get, execute and
 * getExtractorConstructor forward to an external function chosen by mode, while a(Throwable),
 * onError and getPriority act the same for every mode.
 */
package app.dispatch2

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.telephony.SubscriptionManager
import android.util.Log

import callback.ErrorListener

import com.facebook.internal.h_2
import com.facebook.internal.j_2
import com.facebook.internal.l_2
import com.facebook.k
import com.facebook.q_2
import com.facebook.r_2

import crash.CrashHandler
import crash.CrashReportUploader

import errors.ErrorReport

import extractor.ContainerExtractor

import filters.ReportFileFilter

import instrument.InstrumentSettings

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.impl.Dm
import io.appmetrica.analytics.impl.E2_2
import io.appmetrica.analytics.impl.Ok
import io.appmetrica.analytics.impl.Rn
import io.appmetrica.analytics.impl.Sn
import io.appmetrica.analytics.impl.Un
import io.appmetrica.analytics.impl.j2_2
import io.appmetrica.analytics.impl.s6_2
import io.bidmachine.AdProcessCallback
import io.bidmachine.AdRequest
import io.bidmachine.Executable
import io.bidmachine.Function
import io.bidmachine.SessionManager
import io.bidmachine.ads.networks.gam.i_2
import io.bidmachine.core.Utils
import io.bidmachine.f_2
import io.bidmachine.utils.lazy.LazyValue

import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.collections.F

import monitor.ThreadChecker
import monitor.ThreadMonitor

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import parsing.ReportParser

import priority.BalanceActivateData
import priority.PriorityLevels

import reports.ReportStore

import shield.CrashShieldHandler

// mode selects which of the merged callbacks this instance acts as
class MultiTypeCallback(@JvmField val mode: Int) : h_2, BalanceActivateData, ErrorListener, FunctionWithThrowable<Any?, Any?>, Un, s6_2, LazyValue<Any?>, Executable<Any?>, Function<Any?, Any?> {

    /**
     * Every mode does nothing when z is false; modes 0 and 1 have their own branches and any other
     * value starts thread monitoring. The counter i is used only by mode 1's copy loop.
     */
    override fun c(z: Boolean) {
        var i = 0
        when (this.mode) {
            0 -> {
                if (z) {
                    // Holding CrashHandler.LOCK makes the check of CrashHandler.instance and the
                    // install one atomic step, so two concurrent enables cannot both wrap the
                    // default handler; a repeat call only logs a warning.
                    synchronized(CrashHandler.LOCK) {
                        val sdk = k.a_5
                        if (com.facebook.z_2.c()) {
                            CrashReportUploader.upload()
                        }
                        if (CrashHandler.instance != null) {
                            Log.w("j4.b", "Already enabled!")
                        } else {
                            // The new CrashHandler is constructed with whatever default handler is
                            // current and is then made the process-wide default.
                            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                            CrashHandler.instance = CrashHandler(defaultHandler)
                            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance)
                        }
                    }
                    val featureManager = l_2.a
                    // This block runs only when l_2.b(j_2.CrashShield) returns true.
                    // InstrumentSettings.crashShieldEnabled and CrashShieldHandler.enabled are set
                    // whether or not any report is sent.
                    if (l_2.b(j_2.CrashShield)) {
                        InstrumentSettings.crashShieldEnabled = true
                        if (com.facebook.z_2.c() && !com.facebook.internal.z_2.x0()) {
                            val reportDir: File? = ReportStore.reportDir()
                            // A missing report directory and a null listFiles result both give an
                            // empty array, so no requests are built and the batch step is skipped.
                            val files: Array<File> = if (reportDir == null) {
                                arrayOf()
                            } else {
                                reportDir.listFiles(ReportFileFilter(9)) ?: arrayOf()
                            }
                            val requests = ArrayList<q_2>()
                            for (file in files) {
                                val report = ReportParser.parse(file)
                                // Only reports whose isValid() is true are uploaded. A
                                // JSONException while building one body drops only that report,
                                // and the loop goes on.
                                if (report.isValid()) {
                                    val jsonObject = JSONObject()
                                    try {
                                        jsonObject.put("crash_shield", report.toString())
                                        val requestCompanion = q_2.j
                                        // The path is k.b() followed by "/instruments"; for
                                        // example, if k.b() gave "abc", the path is
                                        // "abc/instruments".
                                        val path = String.format("%s/instruments", k.b())
                                        requests.add(io.sentry.hints.j_2.n(null, path, jsonObject, com.facebook.b_2(report, 2)))
                                    } catch (e: JSONException) {
                                    }
                                }
                            }
                            // All requests go out as one batch on k.c()'s executor, and only when
                            // at least one valid report was found.
                            if (!requests.isEmpty()) {
                                val batch = com.facebook.s_2(requests)
                                val requestCompanion = q_2.j
                                com.facebook.internal.z_2.G0(batch)
                                r_2(batch).executeOnExecutor(k.c())
                            }
                        }
                        CrashShieldHandler.enabled = true
                    }
                    val features = l_2.a
                    l_2.b(j_2.ThreadCheck)
                }
                return
            }
            1 -> {
                if (z) {
                    val sdk = k.a_5
                    // Mode 1 uses the same guard as the crash-shield upload in mode 0, but it
                    // lists files with a different filter argument.
                    if (com.facebook.z_2.c() && !com.facebook.internal.z_2.x0()) {
                        val reportDir: File? = ReportStore.reportDir()
                        val files: Array<File> = if (reportDir == null) {
                            arrayOf()
                        } else {
                            reportDir.listFiles(ReportFileFilter(11)) ?: arrayOf()
                        }
                        val reports = ArrayList<ErrorReport>()
                        for (file in files) {
                            val report = ErrorReport()
                            val name: String = file.name
                            report.fileName = name
                            // The report is read back by its file name. A null result leaves
                            // timestamp and errorMessage unset, so the check below drops that
                            // file.
                            val jsonObject = ReportStore.readReport(name)
                            if (jsonObject != null) {
                                // optLong defaults to 0, so any file that reads as JSON gets a
                                // timestamp; in practice, only the presence of "error_message"
                                // decides whether it is kept.
                                report.timestamp = jsonObject.optLong("timestamp", 0L)
                                report.errorMessage = jsonObject.optString("error_message", null)
                            }
                            if (report.errorMessage != null && report.timestamp != null) {
                                reports.add(report)
                            }
                        }
                        // The list is sorted in place before the cap below, so the order from
                        // i_2(28) decides which reports are kept when there are more than 1000.
                        F.q(reports, i_2(28))
                        val jsonArray = JSONArray()
                        // At most the first 1000 reports are copied; for example, 1500 reports
                        // send indices 0 to 999. With none, sendReports still runs with an empty
                        // array.
                        while (i < reports.size && i < 1000) {
                            jsonArray.put(reports[i])
                            i++
                        }
                        ReportStore.sendReports("error_reports", jsonArray, com.facebook.b_2(reports, 3))
                    }
                }
                return
            }
            else -> {
                if (z) {
                    val started: AtomicBoolean = ThreadMonitor.started
                    val monitorClass = ThreadMonitor::class.java
                    // Locking the ThreadMonitor class object serialises concurrent enables. A
                    // class that CrashShieldHandler reports as disabled is skipped, and any
                    // Throwable goes to handleThrowable instead of the caller.
                    synchronized(monitorClass) {
                        if (!CrashShieldHandler.isDisabled(monitorClass)) {
                            // starts the periodic thread check only once
                            try {
                                // getAndSet(true) flips the flag atomically, so only the first
                                // caller gets past here. The flag stays true even if the
                                // scheduling below fails, so later calls do nothing.
                                if (!ThreadMonitor.started.getAndSet(true)) {
                                    val sdk = k.a_5
                                    if (com.facebook.z_2.c()) {
                                        ThreadMonitor.sendReports()
                                    }
                                    val interval = ThreadChecker.intervalMillis
                                    if (!CrashShieldHandler.isDisabled(ThreadChecker::class.java)) {
                                        try {
                                            // The check task runs at once (initial delay 0) and
                                            // then 500 ms after each run ends. A failure is
                                            // reported under ThreadChecker's class, not
                                            // ThreadMonitor's.
                                            ThreadChecker.executor.scheduleWithFixedDelay(ThreadChecker.checkTask, 0L, 500, TimeUnit.MILLISECONDS)
                                        } catch (e: Throwable) {
                                            CrashShieldHandler.handleThrowable(ThreadChecker::class.java, e)
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                CrashShieldHandler.handleThrowable(monitorClass, e)
                            }
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Modes 7, 8 and 9 cast obj to Activity, ActivityManager or SubscriptionManager, and an object
     * of another type throws ClassCastException. Any other mode returns obj.toString(), which
     * throws on a null obj.
     */
    override fun apply(obj: Any?): Any? {
        when (this.mode) {
            7 -> return Dm.b(obj as Activity?)
            8 -> return E2_2.c(obj as ActivityManager?)
            9 -> return Ok.b(obj as SubscriptionManager?)
            else -> return obj!!.toString()
        }
    }

    /**
     * Both branches load classes by name through reflection, so a missing class raises the
     * declared exceptions. asSubclass rejects a class that is not a ContainerExtractor.
     */
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun getExtractorConstructor(): Constructor<out ContainerExtractor>? {
        val constructor: Constructor<out ContainerExtractor>? = null
        when (this.mode) {
            4 -> {
                // Comparing true with the result of invoke treats null or a non-Boolean result as
                // unavailable, so mode 4 then returns null instead of the int-argument
                // FlacExtractor constructor. Any other mode returns MidiExtractor's no-argument
                // constructor.
                return if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null)) {
                    Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(ContainerExtractor::class.java).getConstructor(Int::class.javaPrimitiveType)
                } else {
                    constructor
                }
            }
            else -> return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(ContainerExtractor::class.java).getConstructor()
        }
    }

    /**
     * Modes 17 to 25 each cast obj to AdProcessCallback and call one process method; a
     * non-matching obj throws ClassCastException. Every other mode passes obj to SessionManager.b
     * as a Context.
     */
    override fun execute(obj: Any?) {
        when (this.mode) {
            17 -> {
                (obj as AdProcessCallback).processDestroy()
                return
            }
            18 -> {
                (obj as AdProcessCallback).processLoadSuccess()
                return
            }
            19 -> {
                (obj as AdProcessCallback).processExpired()
                return
            }
            20 -> {
                (obj as AdProcessCallback).processClicked()
                return
            }
            21 -> {
                (obj as AdProcessCallback).processShown()
                return
            }
            22 -> {
                (obj as AdProcessCallback).processVisibilityTrackerImpression()
                return
            }
            23 -> {
                (obj as AdProcessCallback).processClosed()
                return
            }
            24 -> {
                (obj as AdProcessCallback).processFillAd()
                return
            }
            25 -> {
                (obj as AdProcessCallback).processFinished()
                return
            }
            else -> {
                SessionManager.b(obj as Context?)
                return
            }
        }
    }

    /**
     * Each of modes 13 to 16 and 28 maps to one supplier; all remaining modes fall to Utils.b().
     */
    override fun get(): Any? {
        when (this.mode) {
            13 -> return AdRequest.e()
            14 -> return AdRequest.c()
            15 -> return AdRequest.i()
            16 -> return f_2.a()
            28 -> return Utils.a()
            else -> return Utils.b()
        }
    }

    /**
     * Ignores mode and returns whatever j2_2.a gives for the throwable.
     */
    override fun a(th: Throwable?): Boolean {
        return j2_2.a(th)
    }

    /**
     * Mode 10 merges with Rn.a and every other mode with Sn.a; both receive the two objects
     * unchanged.
     */
    override fun a(obj: JSONObject?, newObj: JSONObject?): JSONObject? {
        when (this.mode) {
            10 -> return Rn.a(obj, newObj)
            else -> return Sn.a(obj, newObj)
        }
    }

    /**
     * For every mode, errors delivered here are dropped without logging.
     */
    override fun onError(exc: Exception?) {
    }

    /**
     * Returns Int.MAX_VALUE for every mode, whatever PriorityLevels.defaultLevel holds.
     */
    override fun getPriority(): Int {
        val level = PriorityLevels.defaultLevel
        return Int.MAX_VALUE
    }
}
