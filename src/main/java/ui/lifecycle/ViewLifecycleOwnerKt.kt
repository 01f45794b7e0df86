package ui.lifecycle

import android.view.View

/**
 * Finds a [ViewLifecycleOwner] that is registered via [setViewLifecycleOwner] from this view or its
 * parent hierarchy.
 */
fun View.getViewLifecycleOwner(): ViewLifecycleOwner? {
  // Walks from this view up through its parents, so the nearest registered owner wins; the walk
  // stops at the first parent that is not a View.
  return generateSequence(this) { it.parent as? View }
      .mapNotNull { it.getTag(R.id.childes) as? ViewLifecycleOwner }
      .firstOrNull()
}

/**
 * Stores the owner as a tag on this view, so [getViewLifecycleOwner] can find it from this view
 * and its descendants.
 */
fun View.setViewLifecycleOwner(viewLifecycleOwner: ViewLifecycleOwner?) {
  // Passing null clears the tag, so lookups fall through to ancestors.
  setTag(R.id.childes, viewLifecycleOwner)
}
