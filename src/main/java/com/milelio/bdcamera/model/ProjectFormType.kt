/*
 * Lists the kinds of form field; a ProjectForm defaults to TEXT.
 */
package com.milelio.bdcamera.model

enum class ProjectFormType {
    DATE,
    TEXT,
    OPTIONS_TXT,
    CHECKBOX
}
