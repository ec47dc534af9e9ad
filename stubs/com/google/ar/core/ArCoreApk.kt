// Stand-in for ARCore's ArCoreApk: the device stand-in has ARCore installed, so no install is ever requested.
package com.google.ar.core

import android.app.Activity

class ArCoreApk private constructor() {
    fun requestInstall(activity: Activity, userRequestedInstall: Boolean): InstallStatus = InstallStatus.INSTALLED

    enum class InstallStatus { INSTALLED, INSTALL_REQUESTED }

    companion object {
        private val instance = ArCoreApk()

        @JvmStatic
        fun getInstance(): ArCoreApk = instance
    }
}
