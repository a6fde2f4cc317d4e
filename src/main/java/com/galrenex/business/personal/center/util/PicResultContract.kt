/*
 * Two activity-result contracts let the user choose images from the device, one returning a single
 * uri and the other a list. On Android 13 (TIRAMISU) and later each opens the system photo picker;
 * on older versions it opens the document picker. Both are filtered to image MIME types. A result
 * is read only when the result code is RESULT_OK, so a cancelled pick gives null or an empty list.
 */
package com.galrenex.business.personal.center.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.activity.result.contract.ActivityResultContract

object PicResultContract {

    class PickImage : ActivityResultContract<Void?, Uri?>() {
        /**
         * The input is unused (Void?), so the caller launches this with null.
         */
        override fun createIntent(context: Context, input: Void?): Intent {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent(MediaStore.ACTION_PICK_IMAGES).setType("image/*")
            }else
                Intent(Intent.ACTION_OPEN_DOCUMENT).setType("image/*")
        }

        /**
         * A non-OK code short-circuits to null before ?.data, so the intent is never read on
         * cancel; an OK result whose intent or data is null also gives null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
            if (resultCode != Activity.RESULT_OK) {
                null
            } else {
                intent
            }?.data
    }

    class PickImages : ActivityResultContract<Int, List<Uri>>() {
        override fun createIntent(context: Context, input: Int): Intent {
            return buildPickIntent(context, input)
        }

        // Photo picker limited to `input` images on Android 13+, multi-select document picker otherwise
        fun buildPickIntent(context: Context, input: Int): Intent {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // EXTRA_PICK_IMAGES_MAX caps the selection at input; the document picker branch
                // sets no count limit.
                Intent(MediaStore.ACTION_PICK_IMAGES).putExtra(
                    MediaStore.EXTRA_PICK_IMAGES_MAX,
                    input
                ).setType("image/*")
            }else
                Intent(Intent.ACTION_OPEN_DOCUMENT).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true).setType("image/*")
        }

        /**
         * This never returns null: a non-OK code or a null intent falls through to orEmpty().
         * Example: data = A and clipData = [A, B] gives [A, B], keeping insertion order.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> =
            if (resultCode != Activity.RESULT_OK) {
                null
            } else {
                intent
            }?.let { result ->
                val uri = result.data
                // A single pick arrives in data and several arrive in clipData, so both are
                // gathered and a uri found in each is kept once.
                LinkedHashSet<Uri>().apply {
                    if (uri != null) {
                        add(uri)
                    }
                    result.clipData?.let { clipData ->
                        repeat(clipData.itemCount) { i ->
                            add(clipData.getItemAt(i).uri)
                        }
                    }
                }.toList()
            }.orEmpty()
    }
}
