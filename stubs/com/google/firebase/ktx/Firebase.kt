// Stand-in for Firebase's Kotlin entry point object (com.google.firebase.ktx.Firebase), which the
// firestore extension hangs off.
package com.google.firebase.ktx

object Firebase
