/*
 * Maps a wallet address to its password in a HashMap that lives only in this process, so nothing
 * survives a restart.
 */
package com.torvinor.waykitimes.util

import com.torvinor.waykitimes.application.WaykiApp

/**
 * The remembered wallet password, held in memory for the wallet address while the app runs.
 */
object AccountStorage {

    private val passwords = HashMap<String, String>()

    fun savePassword(password: String?) {
        val address = WaykiApp.instance.getCurrentAddress()
        // The key is whichever address is current at call time, and a null password deletes that
        // address's entry.
        if (password == null) passwords.remove(address) else passwords[address] = password
    }

    fun getPassword(address: String?): String? = passwords[address]

    fun clearPassword() {
        passwords.clear()
    }
}
