package com.dorsatec.acidapechess

internal class UserInfoMapper(
    private val onResult: (ChessAccount.UserStats?) -> Unit,
    private val client: LichessApiClient,
) {
    /**
     * Converts the raw user info with the client's buildUser before calling onResult.
     */
    fun accept(info: LichessApiClient.RawUserInfo) {
        onResult(with(client) { info.buildUser() })
    }
}
