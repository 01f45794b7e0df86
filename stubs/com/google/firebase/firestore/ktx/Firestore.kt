// Stand-in for Firestore's Kotlin extension (com.google.firebase.firestore.ktx.firestore): the
// stand-in FirebaseFirestore's instance.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
