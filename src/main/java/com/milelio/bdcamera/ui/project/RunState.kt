/*
 * Enumerates run states: not run, in progress, complete, cancelled.
 */
package com.milelio.bdcamera.ui.project

enum class RunState {NOT_RUN, PROGRESS, COMPLETE, CANCEL}
