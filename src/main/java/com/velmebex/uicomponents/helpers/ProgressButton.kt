/*
 * A MaterialButton with fields for a saved text and icon and a loading text read from
 * StringResources.wait. @JvmOverloads provides the constructors used for XML inflation, and init
 * creates a ProgressHelper without storing it.
 */
package com.velmebex.uicomponents.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import progress.ProgressHelper
import strings.StringResources

class ProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialButton(context, attrs, defStyleAttr) {

    var previousText: CharSequence? = null
    var previousIcon: Drawable? = null
    var loadingText: String = context.getString(StringResources.wait)

    init {
        ProgressHelper(context)
    }

}
