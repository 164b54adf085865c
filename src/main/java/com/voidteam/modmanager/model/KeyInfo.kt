package com.voidteam.modmanager.model

/** What the key-check server says of a valid key. */
class KeyInfo(val daysLeft: String, val ip: String, val status: String)
