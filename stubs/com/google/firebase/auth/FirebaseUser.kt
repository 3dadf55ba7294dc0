// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Authentication): the signed-in user.
package com.google.firebase.auth

import android.net.Uri

class FirebaseUser internal constructor(
    val uid: String,
    val displayName: String?,
    val email: String?,
    val photoUrl: Uri?
)
