package app.coroutine

interface MainThreadVerifier {
    fun assertMainThread()
}
