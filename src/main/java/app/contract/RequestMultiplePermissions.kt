/*
 * Builds the permission-request intent from an array of permission names and answers without
 * launching when nothing is asked or every permission is already held. Otherwise it turns the
 * returned extras into a map from each name to a granted flag. The same extra key carries the
 * names out and back, and the grant codes come back in a second int-array extra.
 */
package app.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * An [ActivityResultContract] that requests the given permissions and returns a map of each
 * permission string to whether it was granted.
 */
class RequestMultiplePermissions :
    ActivityResultContract<Array<out String>, Map<String, Boolean>>() {
    companion object {
        fun createRequestIntent(input: Array<out String>): Intent {
            return Intent(ACTION_REQUEST_PERMISSIONS)
                .putExtra(EXTRA_PERMISSIONS, input)
        }
    }

    override fun createIntent(context: Context, input: Array<out String>): Intent {
        return createRequestIntent(input)
    }

    @Suppress("AutoBoxing")
    override fun parseSynchronousResult(
        context: Context,
        input: Array<out String>
    ):
            ContractResult<Map<String, Boolean>>? {
        // An empty request yields an empty map at once, and no activity is started.
        if (input.isEmpty()) return ContractResult(emptyMap())

        val allGranted =
            input.all {
                ContextCompat.checkSelfPermission(
                    context,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }
        // The map is built here only when every permission already checks as granted, with each
        // name mapped to true; a single missing grant returns null so that the request activity is
        // launched.
        if (allGranted) return ContractResult(input.associate { it to true })
        return null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        if (resultCode != Activity.RESULT_OK) {
            return emptyMap()
        }
        if (intent == null) return emptyMap()
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
        val grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)
        if (grantResults === null || permissions === null) return emptyMap()
        val result: MutableList<Boolean> = ArrayList(grantResults.size)
        for (grantResult in grantResults) {
            result.add(grantResult == PackageManager.PERMISSION_GRANTED)
        }
        // Names and flags are paired by position, and pairing stops at the shorter array, so names
        // [CAMERA, RECORD_AUDIO] with codes [0, -1] give {CAMERA=true, RECORD_AUDIO=false}.
        return permissions.filterNotNull().zip(result).toMap()
    }
}

/*
 * Intent action and extras used when requesting permissions.
 */
private const val ACTION_REQUEST_PERMISSIONS =
    "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
private const val EXTRA_PERMISSIONS =
    "androidx.activity.result.contract.extra.PERMISSIONS"
private const val EXTRA_PERMISSION_GRANT_RESULTS =
    "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
