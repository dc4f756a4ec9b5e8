/*
 * Converts between Kotlin KClass and Java Class, boxing primitive classes into their wrapper
 * types. For example, Int::class maps to java.lang.Integer rather than the primitive int.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import java.lang.Boolean as JavaBoolean
import java.lang.Byte as JavaByte
import java.lang.Double as JavaDouble
import java.lang.Float as JavaFloat
import java.lang.Long as JavaLong
import java.lang.Short as JavaShort

fun <T : Any> KClass<T>.getJavaObjectType(): Class<T> {
    // The cast expects a class-based KClass.
    val c = (this as ClassBasedDeclarationContainer).jClass
    if (!c.isPrimitive) {
        return c as Class<T>
    }
    // Map a primitive class to its boxed wrapper; anything else is returned unchanged
    return when (c.name) {
        "boolean" -> JavaBoolean::class.java
        "byte" -> JavaByte::class.java
        "char" -> Character::class.java
        "short" -> JavaShort::class.java
        "int" -> Integer::class.java
        "float" -> JavaFloat::class.java
        "long" -> JavaLong::class.java
        "double" -> JavaDouble::class.java
        "void" -> Void::class.java
        else -> c
    } as Class<T>
}

/**
 * Delegates to the standard kotlin extension property.
 */
fun <T : Any> Class<T>.getKotlin(): KClass<T> = kotlin
