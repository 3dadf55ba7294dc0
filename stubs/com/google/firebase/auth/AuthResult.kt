// Stand-in for com.google.firebase.auth.AuthResult (Firebase Authentication): the outcome of a
// successful sign-in.
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser?)
