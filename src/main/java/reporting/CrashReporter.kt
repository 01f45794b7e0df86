package reporting

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Sends a failed request to Crashlytics: a log line naming the reporter and the request, then the
 * exception as a non-fatal.
 */
object CrashReporter {
    @JvmStatic
    fun record(crashlytics: FirebaseCrashlytics, e: Throwable?, source: Any, request: String) {
        // Logged before the exception so the line goes with its report; a null exception only
        // logs.
        crashlytics.log(source.javaClass.simpleName + ": " + request)
        if (e != null) {
            crashlytics.recordException(e)
        }
    }
}
