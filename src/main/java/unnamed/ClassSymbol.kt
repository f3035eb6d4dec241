// Classes and the module that holds them: lookup by id, built-in Any/String/Array, and kind and type checks.
package unnamed

enum class ClassKindType { CLASS, INTERFACE, ENUM_CLASS }

/** A class's static member scope (only some classes have one). */
class StaticClassScope

/** A class registers itself in its module under its id (e.g. "kotlin.enums.EnumEntries"). */
class ClassSymbol(
    owner: DeclarationSymbol, val id: String, val kind: ClassKindType, supertypes: List<TypeRef>,
    private val staticScope: StaticClassScope? = null, source: SourceRef = SourceRef.NONE
) : DeclarationSymbol(owner, AnnotationGroup.EMPTY, SymbolName(id.substringAfterLast('.')), source) {
    private val constructor = TypeConstructor(this, supertypes)
    private val defaultType = TypeRef(constructor, emptyList(), false)

    init {
        DescriptorHelpers.moduleOf(this).classes[id] = this
    }

    fun typeConstructor() = constructor
    fun defaultType() = defaultType
    fun staticScope() = staticScope
}

/** A package of a module, as lookup resolves it, with the classes it holds. */
class ResolvedClass(val packageName: String, val classes: List<ClassSymbol>)

class ModuleSymbol(name: SymbolName = SymbolName("<module>")) : DeclarationSymbol(null, AnnotationGroup.EMPTY, name, SourceRef.NONE) {
    internal val classes = HashMap<String, ClassSymbol>()
    private val builtIns = BuiltInsAccess(this)

    fun builtIns() = builtIns
    fun lookup(packageName: String) = ResolvedClass(packageName, classes.values.filter { it.id.substringBeforeLast('.') == packageName })
}

/** The built-in classes every module has: Any, String and Array. */
class BuiltInsAccess(module: ModuleSymbol) {
    private val anyClass = ClassSymbol(module, "kotlin.Any", ClassKindType.CLASS, emptyList())
    private val stringClass = ClassSymbol(module, "kotlin.String", ClassKindType.CLASS, listOf(anyClass.defaultType()))
    private val arrayClass = ClassSymbol(module, "kotlin.Array", ClassKindType.CLASS, listOf(anyClass.defaultType()))

    fun stringType() = stringClass.defaultType()
    fun arrayTypeOf(element: TypeRef) = TypeRef(arrayClass.typeConstructor(), listOf(TypeArgument(element)), false)

    /** The element type of an Array type; null for any other type. */
    fun arrayElementTypeOf(type: TypeRef) = if (type.typeConstructor().classifier() === arrayClass) type.arguments[0].type else null

    companion object {
        @JvmStatic
        fun builtInsOf(symbol: DeclarationSymbol) = DescriptorHelpers.moduleOf(symbol).builtIns()
    }
}

object ClassLookup {
    @JvmStatic
    fun findClass(module: ModuleSymbol, id: String): ClassSymbol? = module.classes[id]
}

object DescriptorHelpers {
    /** The module at the top of the symbol's owner chain. */
    @JvmStatic
    fun moduleOf(symbol: DeclarationSymbol): ModuleSymbol =
        generateSequence(symbol) { it.containingDeclaration() }.filterIsInstance<ModuleSymbol>().first()

    @JvmStatic
    fun isKind(symbol: DeclarationSymbol?, kind: ClassKindType) = symbol is ClassSymbol && symbol.kind == kind
}

object TypeChecks {
    @JvmStatic
    fun isAnyType(type: TypeRef) = !type.nullable && type.typeConstructor().classifier().id == "kotlin.Any"
}
