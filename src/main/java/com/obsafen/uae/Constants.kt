/*
 * Declares two compile-time string constants usable anywhere in the package.
 */
package com.obsafen.uae

const val APP_NAME = "Medora"
/**
 * Its value is identical to this file's package name.
 */
const val APP_URI = "com.obsafen.uae"
