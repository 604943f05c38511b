/*
 * Carries a version code and version name, both stored as strings.
 */
package com.obsafen.plus.dpretrofit.dpmodels

class VersionModel(
        val versionCode: String,
        val version: String
)
