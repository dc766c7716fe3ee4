/*
 * A single shared no-argument handler that does nothing when invoked.
 */
package com.milelio.bdcamera.ui.project

internal object ProjectListNoOp : () -> Unit {
    override fun invoke() = Unit
}
