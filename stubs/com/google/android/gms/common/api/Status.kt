// Stand-in for Play services' Status: a call's status code; zero or less is success.
package com.google.android.gms.common.api

class Status(val code: Int) {
    fun isSuccess() = code <= 0
}
