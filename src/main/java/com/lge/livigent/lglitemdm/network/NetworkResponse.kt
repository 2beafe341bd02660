package com.lge.livigent.lglitemdm.network

/**
 * The update server's answer: status is "success" (with the key for this device) or "error".
 */
data class NetworkResponse(val status: String, val key: String?)
