package data

/**
 * A WeChat-bind result: errorCode 0 on success, else errorMessage tells why.
 */
class UserInfoEntity(val errorCode: Int = 0, val errorMessage: String = "")
