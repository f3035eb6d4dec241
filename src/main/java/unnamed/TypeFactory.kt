// Builds types two ways: the symbol model's simple types, and kotlin-stdlib's reflection KTypes for the type tokens.
package unnamed

import kotlin.jvm.internal.Reflection
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType

class TypeFactory {
    fun classifier(cls: Class<*>): KClass<*> = Reflection.getOrCreateKotlinClass(cls)

    fun createType(classifier: KClassifier, arguments: List<TypeProjection>, nullable: Boolean): KType =
        reflection.typeOf(classifier, arguments.map { it.projection }, nullable)

    companion object {
        private val reflection = ReflectionFactory()

        @JvmStatic
        fun simpleType(attributes: TypeAttributeSet, constructor: TypeConstructor, arguments: List<TypeArgument>, nullable: Boolean) =
            TypeRef(constructor, arguments, nullable, attributes)
    }
}
