// Builds the KTypes the type tokens describe, through TypeFactory (kotlin-stdlib's reflection types).
package unnamed

import kotlin.reflect.KType

/** Supplies a value on demand (a type token returns a KType). */
fun interface TypeSupplier {
    fun invoke(): Any?
}

object TypeReferences {
    @JvmField
    val factory = TypeFactory()

    /** The non-null type of cls, as Kotlin's typeOf<T>() gives for a plain class. */
    @JvmStatic
    fun classType(cls: Class<*>): KType = parameterized(cls)

    /** Same type as classType; some call sites name the non-null form explicitly. */
    @JvmStatic
    fun nonNullClassType(cls: Class<*>): KType = parameterized(cls)

    /** The non-null type of cls with the given type arguments, in order. */
    @JvmStatic
    fun parameterized(cls: Class<*>, vararg arguments: TypeProjection): KType =
        factory.createType(factory.classifier(cls), arguments.asList(), false)
}

object Lists {
    @JvmStatic
    fun <T> listOf(elements: Array<out T>): List<T> = elements.asList()
}

/** The result of a function that returns nothing. */
object EmptyResult
