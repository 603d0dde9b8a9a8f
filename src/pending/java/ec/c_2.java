/*
 * Per-thread factory whose a picks what each thread first receives. The choices are a strict
 * US-locale date formatter, a new io.sentry.util.f_2, or the result of kotlin.coroutines.g_2.c on
 * an M_2 built from the thread's Choreographer and a handler for its Looper.
 */
package ec;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.text.SimpleDateFormat;
import java.util.Locale;

import w0.M_2;

public final class c_2 extends ThreadLocal {

    public final int a;

    public c_2(int kind) {
        this.a = kind;
    }

    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        switch (this.a) {
            case 0:
                Locale locale = Locale.US;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", locale);
                // Strict parsing rejects out-of-range fields such as day 32 instead of rolling
                // them over. Each thread gets its own instance of the mutable formatter.
                simpleDateFormat.setLenient(false);
                simpleDateFormat.setTimeZone(ac.b_2.e);
                return simpleDateFormat;
            case 1:
                return new io.sentry.util.f_2();
            default:
                // Reads the static field; its value is not used.
                Object ignored = M_2.o;
                Choreographer choreographer = Choreographer.getInstance();
                Looper myLooper = Looper.myLooper();
                // Threads without a Looper end in IllegalStateException. Android's
                // Choreographer.getInstance above already throws on such threads.
                if (myLooper != null) {
                    Handler handler = ic.d_2.k(myLooper);
                    M_2 dispatcher = new M_2(choreographer, handler);
                    return kotlin.coroutines.g_2.c(dispatcher.n, dispatcher);
                }
                throw new IllegalStateException("no Looper on this thread");
        }
    }
}
