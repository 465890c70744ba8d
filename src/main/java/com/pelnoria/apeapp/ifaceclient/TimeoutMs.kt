package com.pelnoria.apeapp.ifaceclient

/** A call timeout in milliseconds; ApiClient.successCode means none, ApiClient.failureCode the dispatcher's default. */
typealias TimeoutMs = Int
