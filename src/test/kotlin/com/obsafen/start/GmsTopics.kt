package com.obsafen.start

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.UUID

/**
 * Stands in for Google Play services, which FCM topic subscriptions go through and which is not here (without it
 * FirebaseMessaging.subscribeToTopic never completes): each subscription succeeds and is kept in [topics].
 * Named in src/test/resources/robolectric.properties, so it applies to every test.
 */
@Implements(FirebaseMessaging::class)
class GmsTopics {
    @Implementation
    fun subscribeToTopic(topic: String): Task<Void> = Tasks.forResult<Void>(null).also { topics += topic }

    companion object {
        val topics = mutableListOf<String>()
    }
}

/** Stands in for the FCM registration that Google Play services would do: each app instance is handed a new token. */
@Implements(FirebaseInstanceId::class)
class GmsInstanceId {
    private val instance: String = UUID.randomUUID().toString()

    @Implementation
    fun getInstanceId(): Task<InstanceIdResult> = Tasks.forResult(object : InstanceIdResult {
        override fun getId(): String = instance
        override fun getToken(): String = "fcm:$instance"
    })
}
