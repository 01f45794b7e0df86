package ui.lifecycle

import androidx.lifecycle.r_2

/**
 * A lifecycle owner that also exposes an [OwnerStore].
 */
interface ViewLifecycleOwner : r_2 {

    /**
     * The [OwnerStore] linked to this owner.
     */
    val ownerStore: OwnerStore
}
