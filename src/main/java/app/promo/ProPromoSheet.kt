package app.promo

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The bottom sheet that offers the Pro version; onProEnabled runs once Pro is on.
 */
class ProPromoSheet(val onProEnabled: () -> Unit) : BottomSheetDialogFragment()
