/*
 * Extends the Material button with public fields for saved text and icon, plus a loading label
 * that only construction fills.
 */
package com.brisazo.velmebex.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.brisazo.velmebex.pro.R
import com.google.android.material.button.MaterialButton

class ProgressButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : MaterialButton(context, attributeSet, defStyleAttr) {
    var previousText: CharSequence? = null
    var previousIcon: Drawable? = null
    /**
     * Read once from the wait string when the button is built.
     */
    var loadingText: String = context.getString(R.string.wait)

    init {
        // Instance is created but not kept
        e.s.a.a(context)
    }
}
