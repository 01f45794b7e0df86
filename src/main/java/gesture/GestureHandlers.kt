package gesture

import p0.h_2

/**
 * Holds optional no-arg callbacks, each null by default, plus a rect.
 */
internal class GestureHandlers(
    private val callback: (() -> Unit)? = null,
    rect: h_2 = h_2.e.a(),
    private var rect2: (() -> Unit)? = null,
    private var put: (() -> Unit)? = null,
    private var rect3: (() -> Unit)? = null,
    private var rect4: (() -> Unit)? = null
)
