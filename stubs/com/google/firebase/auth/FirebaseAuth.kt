// Stand-in for Firebase Auth phone sign-in (com.google.firebase:firebase-auth, old API), which no registry here serves.
// There is no auth server to reach: a code is never sent and a sign-in never succeeds; both report a network failure.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseNetworkException
import java.util.concurrent.TimeUnit

class FirebaseAuth private constructor() {

    fun useAppLanguage() {}

    fun signInWithCredential(credential: PhoneAuthCredential): Task<AuthResult> =
        Tasks.forException(FirebaseNetworkException("No auth server to verify the code"))

    companion object {
        private val shared = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}

interface AuthResult {
    val user: Any?
}

class PhoneAuthCredential internal constructor(private val verificationId: String, private val smsCode: String)

class FirebaseAuthInvalidCredentialsException(code: String, message: String) : FirebaseException("$code: $message")

class PhoneAuthProvider private constructor() {

    fun verifyPhoneNumber(phoneNumber: String, timeout: Long, unit: TimeUnit, activity: Activity, callbacks: OnVerificationStateChangedCallbacks) {
        Handler(Looper.getMainLooper()).post {
            callbacks.onVerificationFailed(FirebaseNetworkException("No auth server to send a code to $phoneNumber"))
        }
    }

    class ForceResendingToken

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(exception: FirebaseException)
        open fun onCodeSent(verificationId: String, forceResendingToken: ForceResendingToken) {}
    }

    companion object {
        private val shared = PhoneAuthProvider()

        @JvmStatic
        fun getInstance(): PhoneAuthProvider = shared

        @JvmStatic
        fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)
    }
}
