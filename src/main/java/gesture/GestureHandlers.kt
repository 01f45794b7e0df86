/*
 * Holds a Rect and optional no-argument callbacks that default to Rect.Zero and null, and rect is
 * a plain constructor parameter.
 */
package gesture

import androidx.compose.ui.geometry.Rect

internal class GestureHandlers(
    private val callback: (() -> Unit)? = null,
    rect: Rect = Rect.Zero,
    private var rect2: (() -> Unit)? = null,
    private var put: (() -> Unit)? = null,
    private var rect3: (() -> Unit)? = null,
    private var rect4: (() -> Unit)? = null
)
