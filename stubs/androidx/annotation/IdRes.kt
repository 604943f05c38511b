// Stand-in for androidx.annotation.IdRes (the served androidx.annotation 1.6.0 jar holds only Kotlin metadata, no classes).
package androidx.annotation

annotation class IdRes
