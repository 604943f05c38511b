package com.obsafen.uae.db

// Callers read both `x.name` and `x.getName()`: the getters are renamed on the JVM so both compile.
class IdName(@get:JvmName("id") var id: String, @get:JvmName("name") var name: String) {
    fun getId(): String = id
    fun getName(): String = name
}
