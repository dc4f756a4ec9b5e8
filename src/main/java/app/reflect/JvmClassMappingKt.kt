package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

/**
 * Returns the boxed wrapper class for a primitive KClass, so Int's KClass yields Integer rather
 * than int.
 */
fun <T : Any> KClass<T>.getJavaObjectType(): Class<T> {
    // Throws ClassCastException if this KClass is not class-based.
    val c = (this as ClassBasedDeclarationContainer).jClass
    if (!c.isPrimitive) {
        return c as Class<T>
    }
    // Map a primitive class to its boxed wrapper; anything else is returned unchanged
    return when (c.name) {
        "boolean" -> java.lang.Boolean::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> Character::class.java
        "short" -> java.lang.Short::class.java
        "int" -> Integer::class.java
        "float" -> java.lang.Float::class.java
        "long" -> java.lang.Long::class.java
        "double" -> java.lang.Double::class.java
        "void" -> Void::class.java
        else -> c
    } as Class<T>
}

fun <T : Any> Class<T>.getKotlin(): KClass<T> = kotlin
