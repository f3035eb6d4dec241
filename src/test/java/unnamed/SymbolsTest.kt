/*
 * Builds a small symbol model around one ModuleSymbol: an enum class a.Color plus the module's Any
 * and String types. It checks the CoreUtils factories for accessors, enum members, value
 * parameters and receivers. It also covers name escaping, annotation type attributes, visibility
 * mapping, null-argument errors and the growable list pool. Because the cls helper fixes the
 * module and source, results can be compared by identity with assertSame. c2 depends on order:
 * createEnumValuesDescriptor returns null until the enum entries interface has been declared in
 * the same module.
 */
package unnamed

import org.junit.Assert.*
import org.junit.Test
import unnamed.ClassKindType.*

class SymbolsTest {
    private val m = ModuleSymbol()
    // Looked up by name in the module; the !! fails construction of the test class if the module
    // lacks it.
    private val any = ClassLookup.findClass(m, "kotlin.Any")!!.defaultType()
    private val str = m.builtIns().stringType()
    private val src = SourceRef("A.kt")
    private val none = AnnotationGroup.EMPTY
    private fun cls(id: String, kind: ClassKindType, vararg sup: TypeRef, scope: StaticClassScope? = null) = ClassSymbol(m, id, kind, sup.toList(), scope, src)
    private val color = cls("a.Color", ENUM_CLASS, any)

    @Test fun c1_defaultAccessors() {
        // Both accessors are expected to copy this OPEN modality, the PROTECTED visibility, the
        // source and the given annotations, and to be marked default.
        val p = PropertySymbolImpl.create(color, ModalityKind.OPEN, Visibilities.PROTECTED, true, SymbolName("x"), 1, src)
        // The property's String type becomes the setter parameter's type, which is checked below.
        p.setType(str, emptyList<Any>(), null, null, emptyList<Any>())
        val ann = AnnotationGroup(listOf("A"))
        val g = CoreUtils.createDefaultAccessor(p, ann)
        val s = CoreUtils.createDefaultSetter(p, ann)
        for (a in listOf(g, s)) {
            assertEquals(ModalityKind.OPEN, a.modality())
            // Visibilities.PROTECTED must be the very same ProtectedVisibility.PROTECTED instance.
            assertSame(ProtectedVisibility.PROTECTED, a.getVisibility())
            assertSame(src, a.source())
            assertSame(ann, a.getAnnotations())
            assertTrue(a.isDefault)
        }
        assertSame(str, s.parameter.type)
    }

    @Test fun c2_enumMembers() {
        // valueOf takes one String parameter named value and returns the enum's own type.
        val valueOf = CoreUtils.createEnumValueOfDescriptor(color)
        val p = valueOf.valueParameters.single()
        assertEquals("value", p.getName().asString())
        assertSame(str, p.type)
        assertSame(color.defaultType(), valueOf.returnType)
        val values = CoreUtils.createEnumEntriesDescriptor(color)
        assertEquals("values", values.getName().asString())
        assertTrue(values.valueParameters.isEmpty())
        // values returns an array whose element type is the enum type.
        assertSame(color.defaultType(), m.builtIns().arrayElementTypeOf(values.returnType!!))

        assertNull(CoreUtils.createEnumValuesDescriptor(color))
        // Declaring this interface in the module is what makes the next createEnumValuesDescriptor
        // call succeed.
        val entriesClass = cls(StandardIds.enumEntriesClassId, INTERFACE, any)
        val entries = CoreUtils.createEnumValuesDescriptor(color)!!
        val t = entries.getType()
        assertEquals("entries", entries.getName().asString())
        assertSame(entriesClass, t.typeConstructor().classifier())
        assertSame(color.defaultType(), t.arguments.single().type)
        assertSame(t, entries.getter!!.returnType)

        // Only the synthesized values function counts; an ordinary f does not, whether it sits in
        // the enum or in a plain class.
        assertTrue(CoreUtils.isEnumType(values))
        assertFalse(CoreUtils.isEnumType(SimpleFunctionSymbol.create(color, SymbolName("f"), 1, src)))
        assertFalse(CoreUtils.isEnumType(SimpleFunctionSymbol.create(cls("a.P", CLASS, any), SymbolName("f"), 4, src)))
    }

    @Test fun c3_parametersAndReceivers() {
        val f = SimpleFunctionSymbol.create(color, SymbolName("f"), 1, src)
        val b = m.builtIns()
        // a has a default value and is crossinline; b is a noinline vararg of Any.
        val old = listOf(
            ValueParameterSymbol(f, null, 0, AnnotationGroup(listOf("A")), SymbolName("a"), any, true, true, false, null, src),
            ValueParameterSymbol(f, null, 1, none, SymbolName("b"), b.arrayTypeOf(any), false, false, true, any, src)
        )
        // Three new types for two old parameters still give two results, one per old parameter, so
        // the extra type is dropped.
        val mapped = CoreUtils.mapValueParameters(arrayListOf(str, b.arrayTypeOf(str), any), old, f)
        val (a, v) = mapped
        assertEquals(listOf("a", "b"), mapped.map { it.getName().asString() })
        assertSame(str, a.type)
        assertTrue(a.declaresDefaultValue() && a.isCrossinline && !a.isNoinline && a.varargElementType == null)
        assertSame(old[0].getAnnotations(), a.getAnnotations())
        // b stays a vararg, and its element type is taken again from the new array type, giving
        // String.
        assertSame(str, v.varargElementType)
        assertTrue(v.index == 1 && v.isNoinline && v.containingDeclaration() === f)

        // A null receiver type gives no receiver at all.
        assertNull(CoreUtils.createIndexedAccessor(f, null, SymbolName("c"), none, 2))
        assertNull(CoreUtils.createPropertyGetter(f, null, none))
        val ctx = CoreUtils.createIndexedAccessor(f, str, SymbolName("c"), none, 2)!!
        // The name is the reserved prefix plus "_2" from the index passed, while the label c goes
        // on the receiver value.
        assertEquals(ReservedNames.contextReceiverPrefix + "_2", ctx.getName().asString())
        assertEquals("c", (ctx.value as ContextReceiverValue).name.asString())
        val ext = CoreUtils.createPropertyGetter(f, str, none)!!
        assertTrue(ext.value is ExtensionReceiverValue && ext.value.type === str && ext.containingDeclaration() === f)
    }

    @Test fun c4_enclosingClassScope() {
        val scope = StaticClassScope()
        val base = cls("a.Base", CLASS, any, scope = scope)
        val mid = cls("a.Mid", CLASS, base.defaultType())
        val iface = cls("a.I", INTERFACE, any, scope = StaticClassScope())
        assertSame(scope, CoreUtils.findEnclosingClassScope(cls("a.Leaf", CLASS, any, iface.defaultType(), mid.defaultType())))
        // With only Any and an interface as supertypes, no scope is found.
        assertNull(CoreUtils.findEnclosingClassScope(cls("a.Lone", CLASS, any, iface.defaultType())))
    }

    @Test fun c5_names() {
        // Names with illegal characters, a leading digit, a keyword or no characters get
        // backticks; a plain name is left as it is.
        assertEquals(listOf("`a-b`", "`1x`", "`fun`", "``", "name"), listOf("a-b", "1x", "fun", "", "name").map { CoreUtils.escapeIdentifier(SymbolName.identifier(it)) })
        assertEquals("a.`fun`", CoreUtils.joinNames(listOf(SymbolName("a"), SymbolName("fun"))))
        // When the second type's argument part matches the first, the prefix L is swapped for R.
        assertEquals("R<T>", CoreUtils.combineWildcards("L<T>", "L", "M<T>", "M", "R"))
        // A nullable T? on the second side adds the platform mark "!" to the result.
        assertEquals("R<T>!", CoreUtils.combineWildcards("L<T>", "L", "M<T?>", "M", "R"))
        // A different argument, U here, gives null, and so does a first type that does not start
        // with the given prefix.
        assertNull(CoreUtils.combineWildcards("L<T>", "L", "M<U>", "M", "R"))
        assertNull(CoreUtils.combineWildcards("L<T>", "X", "M<T>", "M", "R"))
        // Both Int? and (Int)? count as the nullable form of Int.
        assertTrue(CoreUtils.matchesNullableWildcard("Int", "(Int)?") && CoreUtils.matchesNullableWildcard("Int", "Int?"))
    }

    @Test fun c6_annotationAttributes() {
        val g1 = AnnotationGroup(listOf("A"))
        val g2 = AnnotationGroup(listOf("B"))
        // An empty group maps to the shared EMPTY set, not to a new one.
        assertSame(TypeAttributeSet.EMPTY, CoreUtils.singletonAnnotations(none))
        val s1 = CoreUtils.singletonAnnotations(g1)
        assertSame(g1, AnnotationAttributes.annotationsOf(s1))
        // Replacing with the same group returns the same set instance.
        assertSame(s1, CoreUtils.replaceAnnotation(s1, g1))
        val s2 = CoreUtils.replaceAnnotation(s1, g2)
        assertSame(g2, AnnotationAttributes.annotationsOf(s2))
        assertEquals(1, s2.toList().size)
        // Replacing with an empty group removes the annotation attribute entirely.
        assertTrue(CoreUtils.replaceAnnotation(s2, none).isEmpty())
        assertSame(g1, AnnotationAttributes.annotationsOf(CoreUtils.replaceAnnotation(TypeAttributeSet.EMPTY, g1)))
        // Other attributes keep their place, and the annotation attribute is added after them.
        val mixed = CoreUtils.replaceAnnotation(TypeAttributeSet(listOf("kept")), g1)
        assertEquals("kept", mixed.toList()[0])
        assertSame(g1, AnnotationAttributes.annotationsOf(mixed))
    }

    @Test fun c7_visibilities() {
        val v = Visibilities
        val expected = listOf(v.INTERNAL, v.PRIVATE, v.PROTECTED, v.PUBLIC, v.PRIVATE_TO_THIS, v.LOCAL)
        // Every VisibilityKind entry is checked in order, so adding an entry means extending
        // expected.
        assertEquals(expected, VisibilityKind.entries.map { CoreUtils.mapVisibility(it) })
        assertSame(PrivateVisibility.PRIVATE, CoreUtils.mapVisibility(null))
        val p = PackagePrivacy.PACKAGE
        assertEquals("public/*package*/", p.getDisplayName())
        assertSame(PublicVisibility.PUBLIC, p.getParentVisibility())
        // compareTo gives -1 against PUBLIC, PROTECTED and INTERNAL, 1 against the two private
        // kinds, and 0 against itself.
        assertEquals(listOf(-1, 1, 1, -1, 0, -1), listOf(v.PUBLIC, v.PRIVATE, v.PRIVATE_TO_THIS, v.PROTECTED, p, v.INTERNAL).map { p.compareTo(it) })
    }

    @Test fun c8_nullArgumentErrors() {
        val d = "kotlin/reflect/jvm/internal/impl/resolve/DescriptorFactory"
        // Index 12 reports a null return value as IllegalStateException; index 10 reports the null
        // visibility argument as IllegalArgumentException.
        val e1 = assertThrows(IllegalStateException::class.java) { CoreUtils.throwNullArgument(12) }
        assertEquals("@NotNull method $d.createSetter must not return null", e1.message)
        val e2 = assertThrows(IllegalArgumentException::class.java) { CoreUtils.throwNullArgument(10) }
        assertEquals("Argument for @NotNull parameter 'visibility' of $d.createSetter must not be null", e2.message)
    }

    @Test fun c9_growableList() {
        // An empty pool finishes into the shared EMPTY list, while a non-empty one is returned as
        // is.
        assertSame(GrowableList.EMPTY, CoreUtils.finishIfNotEmpty(CoreUtils.newPool()))
        val list = CoreUtils.newPool().apply { add("x") }
        assertSame(list, CoreUtils.finishIfNotEmpty(list))
        // Finishing the same list a second time throws.
        assertThrows(UnsupportedOperationException::class.java) { CoreUtils.finishIfNotEmpty(list) }
    }
}
