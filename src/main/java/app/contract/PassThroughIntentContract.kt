package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * Starts the given intent unchanged and wraps the returned result code and data
 * in an [ActivityResult].
 */
class PassThroughIntentContract : ActivityResultContract<Intent, ActivityResult>() {
    companion object {}

    /**
     * The intent is launched as is; context is not used.
     */
    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    /**
     * The result code and data are passed on unchecked, so callers must check resultCode
     * themselves.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }
}
