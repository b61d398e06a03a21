package org.lanbenia.android

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * Starts the app's default Firebase app.
 */
class InitFirebase(context: Context) {
    init {
        FirebaseApp.initializeApp(context)
    }
}
