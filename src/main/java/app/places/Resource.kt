/*
 * Models a request as loading, success with an optional payload, or failure holding the thrown
 * error. Failures turn an unknown-host error into a no-internet message and any other error into a
 * generic one, both resolved through a Context.
 */
package app.places

import android.content.Context
import java.net.UnknownHostException

sealed class Resource<T>(
    private val data: T? = null,
    private val message: String? = null
) {
    class Success<T>(val response: T?) : Resource<T>(response)

    class Loading<T> : Resource<T>()

    class Failure<T>(val error: Throwable) : Resource<T>(message = error.localizedMessage) {
        fun getErrorMessage(context: Context): String{
            return if (error is UnknownHostException)
                ErrorMessage.INTERNET_NOT_AVAILABLE.getErrorMessage(context)
            else
                ErrorMessage.GENERIC_INSERT.getErrorMessage(context)
        }
    }
}
