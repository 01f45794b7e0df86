package ui.lifecycle

import androidx.lifecycle.LifecycleOwner

/**
 * A lifecycle owner that also exposes an [OwnerStore].
 */
interface ViewLifecycleOwner : LifecycleOwner {

    /**
     * The [OwnerStore] linked to this owner.
     */
    val ownerStore: OwnerStore
}
