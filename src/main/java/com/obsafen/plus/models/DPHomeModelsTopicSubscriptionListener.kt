/*
 * Logs whether a topic subscription task succeeded, always at error level under the tag TOPIC.
 */
package com.obsafen.plus.models

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal object DPHomeModelsTopicSubscriptionListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        var msg = "Topic subscription of farmaoc_team " + if (task.isSuccessful) "success" else "faild"
        Log.e("TOPIC", msg)
    }
}
