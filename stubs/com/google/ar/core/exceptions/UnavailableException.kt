// Stand-in for ARCore's session-creation exceptions (UnavailableException and the subclasses the AR helpers name).
package com.google.ar.core.exceptions

open class UnavailableException : Exception()

class UnavailableArcoreNotInstalledException : UnavailableException()

class UnavailableApkTooOldException : UnavailableException()

class UnavailableSdkTooOldException : UnavailableException()

class UnavailableDeviceNotCompatibleException : UnavailableException()
