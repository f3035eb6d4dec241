// Types of the symbol model, and type attribute sets (at most one attribute per id, ids taken from the attribute's class).
package unnamed

import kotlin.reflect.KProperty

class TypeConstructor(private val classifier: ClassSymbol, private val supertypes: List<TypeRef>) {
    fun classifier() = classifier
    fun supertypes() = supertypes
}

class TypeRef(private val constructor: TypeConstructor, val arguments: List<TypeArgument>, val nullable: Boolean, val attributes: TypeAttributeSet = TypeAttributeSet.EMPTY) {
    fun typeConstructor() = constructor
}

class TypeArgument(val type: TypeRef)

/** A set's attributes by id; iterating gives the attributes. */
class AttributeArray(items: List<*>) : Iterable<Any> {
    // A later attribute with the same id replaces an earlier one.
    private val byId = items.filterNotNull().associateBy { TypeAttributeSetFactory.idOf(it::class.qualifiedName!!) }

    operator fun get(id: Int) = byId[id]
    override fun iterator() = byId.values.iterator()
}

class TypeAttributeSet(items: List<*>) {
    val attributes = AttributeArray(items)

    fun isEmpty() = !attributes.iterator().hasNext()
    fun toList() = attributes.toList()

    companion object {
        @JvmField val EMPTY = TypeAttributeSet(emptyList<Any>())
        @JvmField val factory = TypeAttributeSetFactory
    }
}

object TypeAttributeSetFactory {
    private val ids = HashMap<String, Int>()

    /** A stable id per attribute class name. */
    @Synchronized
    fun idOf(name: String) = ids.getOrPut(name) { ids.size }

    @JvmStatic
    fun create(attributes: List<*>) = if (attributes.isEmpty()) TypeAttributeSet.EMPTY else TypeAttributeSet(attributes)
}

/** Annotation class names attached to a declaration or type. */
class AnnotationGroup(private val annotations: List<String>) : Iterable<String> {
    override fun iterator() = annotations.iterator()
    fun isEmpty() = annotations.isEmpty()

    companion object {
        @JvmField val EMPTY = AnnotationGroup(emptyList())
    }
}

typealias AnnotationDefaults = AnnotationGroup

class AnnotationsAttribute(val annotations: AnnotationGroup)

/** Reads the attribute with one id out of a set; the property names what is read. */
class AttributeAccessor(private val id: Int) {
    @Suppress("UNUSED_PARAMETER")
    fun getValue(property: KProperty<*>, set: TypeAttributeSet): Any? = set.attributes[id]
}

val TypeAttributeSet.annotationsAttribute: AnnotationsAttribute?
    get() = AnnotationAttributes.annotationDelegate.getValue(AnnotationAttributes.properties[0], this) as AnnotationsAttribute?

object AnnotationAttributes {
    @JvmField val annotationDelegate = AttributeAccessor(TypeAttributeSetFactory.idOf(AnnotationsAttribute::class.qualifiedName!!))
    @JvmField val properties = arrayOf<KProperty<*>>(TypeAttributeSet::annotationsAttribute)

    @JvmStatic
    fun annotationsOf(set: TypeAttributeSet) = set.annotationsAttribute?.annotations
}
