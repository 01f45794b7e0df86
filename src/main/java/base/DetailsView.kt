package base

import android.content.DialogInterface

/**
 * A screen that tells of a failure in a dialog; the details and the gallery screens extend it.
 */
interface DetailsView {
    /**
     * Title and message are string resource ids; a null listener leaves the button to dismiss.
     */
    fun showAlertDialog(title: Int, message: Int, listener: DialogInterface.OnClickListener?)
}
