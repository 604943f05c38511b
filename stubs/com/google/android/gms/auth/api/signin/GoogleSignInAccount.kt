// Stand-in for GoogleSignInAccount (com.google.android.gms:play-services-auth); the app only declares a field of this type and never signs in.
package com.google.android.gms.auth.api.signin

class GoogleSignInAccount private constructor()
