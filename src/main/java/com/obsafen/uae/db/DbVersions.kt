/*
 * Exposes one top-level, read-only database version value.
 */
package com.obsafen.uae.db

/**
 * A plain val, not const, so annotation arguments cannot use it.
 */
val DB_VERSION = 1
