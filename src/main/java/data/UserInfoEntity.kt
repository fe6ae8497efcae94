package data

// A WeChat-bind result.
class UserInfoEntity(val errorCode: Int = 0, val errorMessage: String = "")
