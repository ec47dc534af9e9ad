// Stand-in for Play services' OnCompleteListener: called with the task once it has completed.
package com.google.android.gms.tasks

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
