/*
 * Maps each error case to a string resource id and turns it into displayable text through the
 * given Android Context.
 */
package app.places

import android.content.Context
import app.resourceids.ResourceIds

enum class ErrorMessage(val idString: Int) {
    GENERIC_INSERT(ResourceIds.GENERIC_INSERT_ERROR),
    GENERIC_PHOTO(ResourceIds.GENERIC_PHOTO_ERROR),
    INTERNET_NOT_AVAILABLE(ResourceIds.INTERNET_NOT_AVAILABLE_ERROR);

    fun getErrorMessage(context: Context): String = context.getString(idString)
}
