package app.contract

import android.content.Context
import android.content.Intent

/**
 * Maps an input to an [Intent] that starts an activity, and the activity's result to an output.
 */
abstract class ActivityResultContract<I, O> {

    /**
     * A wrapper, so that a null output can be told apart from "no synchronous result" when O is
     * nullable.
     */
    class ContractResult<T>(
        val value: T
    )

    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Parses the result code and data returned by the started activity.
     *
     * @return transformed value
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Returns a [ContractResult] when the output is already known without starting
     * the activity, or null when the activity has to be started.
     */
    open fun parseSynchronousResult(context: Context, input: I): ContractResult<O>? {
        // By default the activity is always started.
        return null
    }
}
