// Compiler-style symbols: names, well-known names, and the declarations CoreUtils builds (each keeps what it is built with).
package unnamed

/**
 * Equality and hashCode come from the wrapped string because this is a data class, so two
 * separately built names such as SymbolName("values") compare equal, and asString returns that
 * string unchanged.
 */
data class SymbolName(private val name: String) {
    fun asString() = name

    companion object {
        /**
         * Gives the same result as calling the constructor directly; the string is not checked or
         * changed.
         */
        @JvmStatic
        fun identifier(name: String) = SymbolName(name)
    }
}

/**
 * Membership in all is an exact, case-sensitive string match, so "class" is found but "Class" is
 * not.
 */
object Keywords {
    /** Kotlin's hard keywords that are plain words. */
    @JvmField
    val all = setOf(
        "as", "break", "class", "continue", "do", "else", "false", "for", "fun", "if", "in", "interface", "is", "null",
        "object", "package", "return", "super", "this", "throw", "true", "try", "typealias", "typeof", "val", "var", "when", "while"
    )
}

object ReservedNames {
    const val contextReceiverPrefix = "_context_receiver"
}

/**
 * These are shared constants, but because SymbolName compares by its string, a name built
 * elsewhere as SymbolName("entries") also equals entriesName.
 */
object EnumMemberNames {
    @JvmField val valuesName = SymbolName("values")
    @JvmField val valueOfName = SymbolName("valueOf")
    @JvmField val entriesName = SymbolName("entries")
}

/**
 * entriesMarker is the package part of StandardIds.enumEntriesClassId: "kotlin.enums" plus "."
 * plus "EnumEntries" gives that id.
 */
object WellKnownNames {
    /** The package that holds the enum entries class. */
    const val entriesMarker = "kotlin.enums"
}

object StandardIds {
    const val enumEntriesClassId = "kotlin.enums.EnumEntries"
}

/** Where a declaration comes from; NONE for synthesized parts. */
class SourceRef(val path: String) {
    /**
     * NONE is one shared instance; SourceRef does not override equals, so two refs with the same
     * path are different objects, and only identity tells NONE apart from them.
     */
    companion object {
        @JvmField
        val NONE = SourceRef("")
    }
}

enum class ModalityKind { FINAL, OPEN, ABSTRACT }

/**
 * All four values are fixed at construction and the getters return them as given; owner is
 * nullable, so containingDeclaration() can return null.
 */
abstract class DeclarationSymbol(
    private val owner: DeclarationSymbol?, private val annotations: AnnotationGroup, private val name: SymbolName, private val source: SourceRef
) {
    fun containingDeclaration() = owner
    fun getAnnotations() = annotations
    fun getName() = name
    fun source() = source
}

/** A property, function or accessor: it has a modality, a visibility and a kind code (4 = synthesized). */
abstract class CallableSymbol(owner: DeclarationSymbol?, annotations: AnnotationGroup, name: SymbolName, private val kind: Int, source: SourceRef) :
    DeclarationSymbol(owner, annotations, name, source) {
    /**
     * The subclass must assign both lateinit fields before modality() or getVisibility() is
     * called, otherwise Kotlin throws UninitializedPropertyAccessException; PropertySymbolImpl and
     * AccessorSymbol set them in init, but SimpleFunctionSymbol sets them only in initialize.
     */
    protected lateinit var modalityKind: ModalityKind
    protected lateinit var visibilityValue: VisibilityValue
    fun modality() = modalityKind
    fun getVisibility() = visibilityValue
    fun kindCode() = kind
}

/**
 * Can be built only through create, since the constructor is private; modality and visibility are
 * usable at once, but type, typeParameters and contextReceivers stay unset until setType runs.
 */
class PropertySymbolImpl private constructor(
    owner: DeclarationSymbol, modality: ModalityKind, visibility: VisibilityValue, val isVar: Boolean, name: SymbolName, kind: Int, source: SourceRef
) : CallableSymbol(owner, AnnotationGroup.EMPTY, name, kind, source) {
    init {
        modalityKind = modality
        visibilityValue = visibility
    }

    /**
     * These four start as null and change only through initialize, which replaces all of them
     * together, so passing null there clears an earlier value.
     */
    var getter: GetterSymbol? = null; private set
    var setter: SetterSymbol? = null; private set
    var backingField: Any? = null; private set
    var delegateField: Any? = null; private set
    /**
     * getType and getReturnType both read this one field, so both throw until setType has run.
     */
    private lateinit var type: TypeRef
    lateinit var typeParameters: List<*>; private set
    var dispatchReceiver: ReceiverParameterSymbol? = null; private set
    var extensionReceiver: ReceiverParameterSymbol? = null; private set
    lateinit var contextReceivers: List<*>; private set

    fun getType() = type
    fun getReturnType() = type

    fun initialize(getter: GetterSymbol?, setter: SetterSymbol?, backingField: Any?, delegateField: Any?) {
        this.getter = getter
        this.setter = setter
        this.backingField = backingField
        this.delegateField = delegateField
    }

    /**
     * Sets the type together with its receivers and parameter lists in one call; a second call
     * replaces every one of them.
     */
    fun setType(type: TypeRef, typeParameters: List<*>, dispatchReceiver: ReceiverParameterSymbol?, extensionReceiver: ReceiverParameterSymbol?, contextReceivers: List<*>) {
        this.type = type
        this.typeParameters = typeParameters
        this.dispatchReceiver = dispatchReceiver
        this.extensionReceiver = extensionReceiver
        this.contextReceivers = contextReceivers
    }

    companion object {
        @JvmStatic
        fun create(owner: DeclarationSymbol, modality: ModalityKind, visibility: VisibilityValue, isVar: Boolean, name: SymbolName, kind: Int, source: SourceRef) =
            PropertySymbolImpl(owner, modality, visibility, isVar, name, kind, source)
    }
}

typealias PropertySymbol = PropertySymbolImpl

/** A getter or setter: it belongs to the property's owner and is named <get-x> / <set-x>. */
abstract class AccessorSymbol(
    val correspondingProperty: PropertySymbol, annotations: AnnotationGroup, modality: ModalityKind, visibility: VisibilityValue,
    val isDefault: Boolean, val isExternal: Boolean, val isInline: Boolean, kind: Int, val original: AccessorSymbol?, source: SourceRef, prefix: String
) : CallableSymbol(correspondingProperty.containingDeclaration(), annotations, SymbolName("<$prefix-${correspondingProperty.getName().asString()}>"), kind, source) {
    /**
     * Modality and visibility come from the accessor's own arguments, not from the property; the
     * owner is the property's owner as read at construction, so the accessor sits beside the
     * property rather than under it.
     */
    init {
        modalityKind = modality
        visibilityValue = visibility
    }
}

/**
 * returnType stays null until initializeReturnType is called and is kept apart from the property's
 * own type, which setType sets.
 */
class GetterSymbol(
    property: PropertySymbol, annotations: AnnotationGroup, modality: ModalityKind, visibility: VisibilityValue,
    isDefault: Boolean, isExternal: Boolean, isInline: Boolean, kind: Int, original: GetterSymbol?, source: SourceRef
) : AccessorSymbol(property, annotations, modality, visibility, isDefault, isExternal, isInline, kind, original, source, "get") {
    var returnType: TypeRef? = null; private set

    fun initializeReturnType(type: TypeRef) {
        returnType = type
    }
}

class SetterSymbol(
    property: PropertySymbol, annotations: AnnotationGroup, modality: ModalityKind, visibility: VisibilityValue,
    isDefault: Boolean, isExternal: Boolean, isInline: Boolean, kind: Int, original: SetterSymbol?, source: SourceRef
) : AccessorSymbol(property, annotations, modality, visibility, isDefault, isExternal, isInline, kind, original, source, "set") {
    /**
     * createParameter only builds the parameter and does not store it here, so the caller must
     * assign the result before parameter is read.
     */
    lateinit var parameter: ValueParameterSymbol

    companion object {
        /** The setter's single parameter (index 0, named "value") of the given type. */
        @JvmStatic
        fun createParameter(setter: SetterSymbol, type: TypeRef, annotations: AnnotationGroup) =
            ValueParameterSymbol(setter, null, 0, annotations, SymbolName("value"), type, false, false, false, null, SourceRef.NONE)
    }
}

/**
 * The owner is always a callable; index gives the parameter's position, for example 0 for the
 * setter parameter that createParameter builds.
 */
class ValueParameterSymbol(
    owner: CallableSymbol, val original: ValueParameterSymbol?, val index: Int, annotations: AnnotationGroup, name: SymbolName, val type: TypeRef,
    private val declaresDefault: Boolean, val isCrossinline: Boolean, val isNoinline: Boolean, val varargElementType: TypeRef?, source: SourceRef
) : DeclarationSymbol(owner, annotations, name, source) {
    fun declaresDefaultValue() = declaresDefault
}

/** What a receiver parameter stands for: a value of [type] available inside [callable]. */
abstract class ReceiverValue(val callable: CallableSymbol, val type: TypeRef)

class ExtensionReceiverValue(callable: CallableSymbol, type: TypeRef) : ReceiverValue(callable, type)

class ContextReceiverValue(callable: CallableSymbol, type: TypeRef, val name: SymbolName) : ReceiverValue(callable, type)

/**
 * The name is "<this>" unless another is given, and the source is always SourceRef.NONE.
 */
class ReceiverParameterSymbol(owner: CallableSymbol, val value: ReceiverValue, annotations: AnnotationGroup, name: SymbolName = SymbolName("<this>")) :
    DeclarationSymbol(owner, annotations, name, SourceRef.NONE)

/**
 * Built in two steps: create sets owner, name, kind and source, then initialize fills in the rest;
 * modality() and getVisibility() throw until initialize has run.
 */
class SimpleFunctionSymbol private constructor(owner: DeclarationSymbol, name: SymbolName, kind: Int, source: SourceRef) :
    CallableSymbol(owner, AnnotationGroup.EMPTY, name, kind, source) {
    var extensionReceiver: ReceiverParameterSymbol? = null; private set
    var dispatchReceiver: ReceiverParameterSymbol? = null; private set
    lateinit var contextReceivers: List<*>; private set
    lateinit var typeParameters: List<*>; private set
    lateinit var valueParameters: List<ValueParameterSymbol>; private set
    var returnType: TypeRef? = null; private set

    fun initialize(
        extensionReceiver: ReceiverParameterSymbol?, dispatchReceiver: ReceiverParameterSymbol?, contextReceivers: List<*>, typeParameters: List<*>,
        valueParameters: List<*>, returnType: TypeRef?, modality: ModalityKind, visibility: VisibilityValue
    ): SimpleFunctionSymbol {
        this.extensionReceiver = extensionReceiver
        this.dispatchReceiver = dispatchReceiver
        this.contextReceivers = contextReceivers
        this.typeParameters = typeParameters
        // Each element is cast, so a list holding anything other than a ValueParameterSymbol
        // throws ClassCastException here, before returnType, modality or visibility are set.
        this.valueParameters = valueParameters.map { it as ValueParameterSymbol }
        this.returnType = returnType
        modalityKind = modality
        visibilityValue = visibility
        // Returning this lets create(...).initialize(...) be written as one expression.
        return this
    }

    companion object {
        @JvmStatic
        fun create(owner: DeclarationSymbol, name: SymbolName, kind: Int, source: SourceRef) = SimpleFunctionSymbol(owner, name, kind, source)
    }
}

typealias FunctionSymbol = SimpleFunctionSymbol
