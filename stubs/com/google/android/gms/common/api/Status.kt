// Stand-in for Play services' Status (not served): a status code with its message.
package com.google.android.gms.common.api

class Status(val statusCode: Int, val statusMessage: String?)
