/*
 * Holds the login layout's key field, button and message view, each looked up once from the
 * inflated root.
 */
package com.voidteam.modmanager.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.voidteam.modmanager.R

/** The views of activity_login.xml. */
class ActivityLoginBinding(val root: View) {
    val etKey: EditText = root.findViewById(R.id.etKey)
    val btnLogin: Button = root.findViewById(R.id.btnLogin)
    val tvMessage: TextView = root.findViewById(R.id.tvMessage)

    companion object {
        // The parent is null, so the caller must attach root itself, as setContentView does.
        fun inflate(inflater: LayoutInflater) = ActivityLoginBinding(inflater.inflate(R.layout.activity_login, null))
    }
}
