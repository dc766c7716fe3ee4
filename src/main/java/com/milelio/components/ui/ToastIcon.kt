/*
 * Lists the icon choices a toast can show, including none.
 */
package com.milelio.components.ui

enum class ToastIcon { SUCCESS, FAIL, LOADING, NONE }
