/*
 * Static helpers with little shared state, grouped by the data they handle. One group builds
 * compiler-style symbols: getters and setters, enum members, receiver parameters, annotation
 * attributes and escaped names; the createDefault* entry points delegate to
 * createAccessorDescriptor and createSetterDescriptor. A second group probes /sys and /proc for
 * the CPU count and the highest frequency; readMaxCpuFrequency calls countCpuCores on every loop
 * pass and falls back to parseDigitsFrom. streamToBytes fills a deque of growing chunks that
 * joinChunks then merges into one array. The only mutable state is nativeLoaded, which
 * loadNativeLibrary sets while holding the object's lock.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.round
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.tan

object CoreUtils {
    /**
     * Written only inside the synchronized loadNativeLibrary, so the library load runs at most
     * once after it succeeds.
     */
    @JvmField
    var nativeLoaded = false

    @JvmField
    var stateHolder: StateHolder? = null

    /**
     * Returned by hashBytes for a null array.
     */
    const val NONE = 0

    @JvmStatic
    fun finishIfNotEmpty(builder: GrowableList): GrowableList {
        // The builder is checked and frozen even when it is empty. An empty builder is then
        // dropped in favour of the shared GrowableList.EMPTY, so callers never keep an empty
        // instance of their own.
        builder.checkMutable()
        builder.readOnly = true
        return if (builder.length > 0) builder else GrowableList.EMPTY
    }

    // Collects the flow until the collector aborts it and returns the value it captured.
    @JvmStatic
    suspend fun runSuspendable(flow: Flow<Any?>): Any? {
        val holder = ResultHolder(0)
        val collector = FirstValueCollector(2, holder)
        try {
            flow.collect(collector)
        } catch (abort: AbortCollectException) {
            // Only an abort raised by this call's own collector is swallowed. An abort from a
            // nested or outer collector is rethrown so that its owner can catch it.
            if (abort.owner !== collector) throw abort
            // Stopping early by exception must not hide a cancellation. If the coroutine was
            // cancelled while collecting, this throws instead of returning the captured value.
            JobChecks.ensureActive(coroutineContext)
        }
        // If the flow completes without aborting, this returns whatever the holder had when it was
        // created.
        return holder.value
    }

    @JvmStatic
    fun requireExplicitSize(widthSpec: Int, heightSpec: Int) {
        // Both dimensions must carry EXACTLY or AT_MOST, or the call fails.
        if (View.MeasureSpec.getMode(widthSpec) != View.MeasureSpec.UNSPECIFIED && View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.UNSPECIFIED) return
        CommonUtils.fail("A catalyst view must have an explicit width and height given to it. This should normally happen as part of the standard catalyst UI framework.")
    }

    @JvmStatic
    fun createDefaultSetter(property: PropertySymbol, annotations: AnnotationGroup): SetterSymbol {
        val source = property.source()
        // A default setter gets empty parameter annotations, is flagged as default and inherits
        // the property's visibility and source.
        return createSetterDescriptor(property, annotations, AnnotationDefaults.EMPTY, true, property.getVisibility(), source)
    }

    @JvmStatic
    fun createDefaultAccessor(property: PropertySymbol, annotations: AnnotationGroup): GetterSymbol {
        return createAccessorDescriptor(property, annotations, true, property.source())
    }

    @JvmStatic
    fun escapeIdentifier(name: SymbolName): String {
        val s = name.asString()
        // A reserved word always needs backticks, even though it is made only of letters.
        var matches = s in Keywords.all
        for (i in s.indices) {
            val c = s[i]
            // Any character other than a letter, digit or underscore forces backticks; for
            // example, "a-b" becomes "`a-b`".
            if (!Character.isLetterOrDigit(c) && c != '_') {
                matches = true
                break
            }
        }
        // A name can be all letters and digits and still need quoting. For example, "1x" passes
        // the loop but fails isJavaIdentifierStart, so it becomes "`1x`". An empty name yields
        // "``".
        return if (matches || s.isEmpty() || !Character.isJavaIdentifierStart(s.codePointAt(0))) {
            "`" + name.asString() + "`"
        } else {
            name.asString()
        }
    }

    @JvmStatic
    fun joinNames(list: List<SymbolName>): String {
        val builder = StringBuilder()
        for (name in list) {
            // escapeIdentifier never returns an empty string, so every name after the first gets a
            // dot. For example, ["a", "fun"] becomes "a.`fun`" when "fun" is in Keywords.all.
            if (builder.isNotEmpty()) builder.append(".")
            builder.append(escapeIdentifier(name))
        }
        return builder.toString()
    }

    @JvmStatic
    fun singletonListOf(value: Any?): List<Any?> {
        return Collections.singletonList(value)
    }

    @JvmStatic
    fun combineWildcards(s: String, t: String, expanded: String, rawType: String, rawInner: String): String? {
        // Both strings must begin with their matching prefix; the remaining suffixes are then
        // compared.
        if (!s.startsWith(t) || !expanded.startsWith(rawType)) return null

        val a = s.substring(t.length)
        val b = expanded.substring(rawType.length)
        val args = rawInner + a
        if (a == b) return args
        // Worked example: a="<T>" and b="<T?>" differ, but removing '?' from b makes them equal,
        // so this returns rawInner + "<T>!".
        if (matchesNullableWildcard(a, b)) return "$args!"
        return null
    }

    @JvmStatic
    fun replaceAnnotation(attributes: TypeAttributeSet, annotations: AnnotationGroup): TypeAttributeSet {
        // When the set already holds this exact annotations instance, it is returned unchanged
        // without rebuilding.
        if (AnnotationAttributes.annotationsOf(attributes) === annotations) return attributes

        val existing = AnnotationAttributes.annotationDelegate.getValue(AnnotationAttributes.properties[0], attributes) as AnnotationsAttribute?
        var result = attributes
        if (existing != null) {
            // The old annotations attribute is filtered out by equality. A new set is built only
            // when something was actually removed.
            result = if (!attributes.isEmpty()) {
                val remaining = ArrayList<Any?>()
                for (item in attributes.attributes) {
                    if (item != existing) {
                        remaining.add(item)
                    }
                }
                if (remaining.size != attributes.attributes.count()) TypeAttributeSetFactory.create(remaining) else attributes
            } else attributes
        }
        // Empty annotations are never added, so passing an empty group just strips the old
        // attribute.
        if (annotations.iterator().hasNext() || !annotations.isEmpty()) {
            val added = AnnotationsAttribute(annotations)
            val id = TypeAttributeSet.factory.idOf(AnnotationsAttribute::class.qualifiedName!!)

            // The new attribute is added only while no attribute occupies the annotations id in
            // the result. When the result is empty, a one-element set is built directly.
            if (result.attributes.get(id) == null) {
                if (result.isEmpty()) {
                    return TypeAttributeSet(singletonListOf(added))
                }
                return TypeAttributeSetFactory.create(result.toList() + added)
            }
        }
        return result
    }

    @JvmStatic
    fun mapValueParameters(newTypes: ArrayList<*>, oldParameters: Collection<*>, owner: FunctionSymbol): ArrayList<ValueParameterSymbol> {
        // zip pairs by position and stops at the shorter collection, so extra types or parameters
        // are dropped.
        val pairs = newTypes.zip(oldParameters)
        val result = ArrayList<ValueParameterSymbol>(pairs.size)
        for (pair in pairs) {
            val type = pair.first as TypeRef
            val old = pair.second as ValueParameterSymbol
            val index = old.index
            val annotations = old.getAnnotations()
            val name = old.getName()
            val declaresDefault = old.declaresDefaultValue()
            val crossinline = old.isCrossinline
            val noinline = old.isNoinline
            var varargType: TypeRef? = null
            // A vararg parameter's element type is recomputed from the new array type instead of
            // being copied from the old parameter.
            if (old.varargElementType != null) {
                val module = DescriptorHelpers.moduleOf(owner)
                varargType = module.builtIns().arrayElementTypeOf(type)
            }
            val source = old.source()
            // Every other attribute is copied from the old parameter. The new symbol belongs to
            // owner, and its second argument is null.
            result.add(ValueParameterSymbol(owner, null, index, annotations, name, type, declaresDefault, crossinline, noinline, varargType, source))
        }
        return result
    }

    @JvmStatic
    fun throwNullArgument(code: Int) {
        // Codes 12, 23 and 25 report a null return value: they use two format arguments and throw
        // IllegalStateException. Every other code reports a null argument with three arguments and
        // throws IllegalArgumentException.
        val format = if (code == 12 || code == 23 || code == 25) "@NotNull method %s.%s must not return null" else "Argument for @NotNull parameter '%s' of %s.%s must not be null"
        val os = arrayOfNulls<Any>(if (code == 12 || code == 23 || code == 25) 2 else 3)
        when (code) {
            // The first slot names the parameter, or the class for the return-value codes. For
            // example, code 10 yields "Argument for @NotNull parameter 'visibility' of
            // …DescriptorFactory.createSetter must not be null".
            1, 4, 8, 14, 16, 18, 31, 33, 35 -> os[0] = "annotations"
            30, 32, 34 -> os[0] = "owner"
            6, 11, 19 -> os[0] = "sourceElement"
            20 -> os[0] = "containingClass"
            21 -> os[0] = "source"
            22, 24, 26 -> os[0] = "enumClass"
            10 -> os[0] = "visibility"
            27, 29, 28 -> os[0] = "descriptor"
            2, 5, 9 -> os[0] = "parameterAnnotations"
            12, 23, 25 -> os[0] = "kotlin/reflect/jvm/internal/impl/resolve/DescriptorFactory"
            else -> os[0] = "propertyDescriptor"
        }
        when (code) {
            12 -> os[1] = "createSetter"
            23 -> os[1] = "createEnumValuesMethod"
            25 -> os[1] = "createEnumValueOfMethod"
            else -> os[1] = "kotlin/reflect/jvm/internal/impl/resolve/DescriptorFactory"
        }
        when (code) {
            22 -> os[2] = "createEnumValuesMethod"
            24 -> os[2] = "createEnumValueOfMethod"
            20, 21 -> os[2] = "createPrimaryConstructorForObject"
            29 -> os[2] = "isEnumSpecialMethod"
            34, 35 -> os[2] = "createContextReceiverParameterForClass"
            26 -> os[2] = "createEnumEntriesProperty"
            27 -> os[2] = "isEnumValuesMethod"
            28 -> os[2] = "isEnumValueOfMethod"
            30, 31 -> os[2] = "createExtensionReceiverParameterForCallable"
            32, 33 -> os[2] = "createContextReceiverParameterForCallable"
            12, 23, 25 -> {}
            13, 14 -> os[2] = "createDefaultGetter"
            15, 16, 17, 18, 19 -> os[2] = "createGetter"
            3, 4, 5, 6, 7, 8, 9, 10, 11 -> os[2] = "createSetter"
            else -> os[2] = "createDefaultSetter"
        }
        val message = String.format(format, *os)
        // This method never returns normally; every code ends in one of the two exceptions.
        throw if (code == 12 || code == 23 || code == 25) IllegalStateException(message) else IllegalArgumentException(message)
    }

    @JvmStatic
    fun createEnumEntriesDescriptor(enumClass: ClassSymbol): SimpleFunctionSymbol {
        // This builds a function named EnumMemberNames.valuesName with no type parameters or value
        // parameters. It returns an array of the enum's default type and is final and public.
        val function = SimpleFunctionSymbol.create(enumClass, EnumMemberNames.valuesName, 4, enumClass.source())
        val list = Collections.EMPTY_LIST
        return function.initialize(null, null, list, list, list, BuiltInsAccess.builtInsOf(enumClass).arrayTypeOf(enumClass.defaultType()), ModalityKind.FINAL, Visibilities.PUBLIC)
    }

    // Converts the stylus altitude and orientation into tilt angles in degrees.
    @JvmStatic
    fun extractStylusData(event: MotionEvent): PenTiltData {
        // The tilt axis is read in radians. d1 is π/2 minus that value, so a tilt of 0 gives
        // d1 = π/2.
        val d = event.getAxisValue(MotionEvent.AXIS_TILT).toDouble()
        val halfPi = Math.PI / 2
        val d1 = halfPi - d
        val d2 = event.getPressure(0).toDouble()
        val d4 = 2 * Math.PI
        // The orientation is rotated by π/2 and reduced modulo 2π. Kotlin's % keeps the dividend's
        // sign, so a negative remainder is shifted by 2π, leaving d6 in [0, 2π).
        val d3 = (event.getOrientation(0) + halfPi) % d4
        val d6 = if (d3 != 0.0 && sign(d3) != sign(d4)) d3 + d4 else d3
        val tiltX: Double
        val tiltY: Double
        // When d1 is near zero or negative, tan(d1) is near zero and the divisions below would
        // blow up. Instead, fixed ±90° values are picked by azimuth: d6≈0 or ≈2π gives (90, 0),
        // π/2 gives (0, 90), π gives (−90, 0) and 3π/2 gives (0, −90); between them, the four
        // quadrants give (90, 90), (−90, 90), (−90, −90) and (90, −90).
        if (d1 < 1e-9) {
            var x = if (d6 < 1e-9 || abs(d6 - d4) < 1e-9) halfPi else 0.0
            val d9 = d6 - halfPi
            val abs1 = abs(d9)
            var y = if (abs1 < 1e-9) halfPi else 0.0
            val d10 = d6 - Math.PI
            val abs2 = abs(d10)
            if (abs2 < 1e-9) x = -halfPi
            val d11 = d6 - 3 * Math.PI / 2
            if (abs(d11) < 1e-9) y = -halfPi
            if (d6 > 1e-9 && d9 < -1e-9) { y = halfPi; x = halfPi }
            if (d9 > 1e-9 && d10 < -1e-9) { y = halfPi; x = -halfPi }
            if (d10 > 1e-9 && d11 < -1e-9) { y = -halfPi; x = -halfPi }
            if (d11 > 1e-9 && d6 - d4 < -1e-9) { y = -halfPi; x = halfPi }
            tiltX = x
            tiltY = y
        } else {
            // Example: with d1 = π/4 (tan 1) and d6 = 0, tiltX = atan(1) = 45° and tiltY = atan(0)
            // = 0°. With d1 = π/2, tan is huge, so both come out near 0°.
            val d12 = tan(d1)
            tiltX = atan(cos(d6) / d12)
            tiltY = atan(sin(d6) / d12)
        }
        // Multiplying by 180/π turns radians into degrees, rounded to whole numbers. d1, d6 and
        // the pressure stay raw.
        return PenTiltData(round(tiltX * 57.29577951308232), round(tiltY * 57.29577951308232), d1, d6, d2)
    }

    @JvmStatic
    fun newPool(): GrowableList {
        return GrowableList(10)
    }

    @JvmStatic
    fun matchesNullableWildcard(s: String, s1: String): Boolean {
        // There are three accepted forms: s1 without any '?' equals s, s1 is s plus a trailing
        // '?', or s1 is s wrapped as "(s)?". For example, "Int" matches "(Int)?".
        return s == s1.replace("?", "") || s1.endsWith("?") && s + "?" == s1 || "($s)?" == s1
    }

    @JvmStatic
    fun isEnumType(function: FunctionSymbol): Boolean {
        // Both tests must hold: the kind code is 4 and the containing declaration is an enum
        // class.
        return function.kindCode() == 4 && DescriptorHelpers.isKind(function.containingDeclaration(), ClassKindType.ENUM_CLASS)
    }

    @JvmStatic
    fun createIndexedAccessor(callable: CallableSymbol, type: TypeRef?, name: SymbolName, annotations: AnnotationGroup, i: Int): ReceiverParameterSymbol? {
        if (type == null) return null
        val receiver = ContextReceiverValue(callable, type, name)
        // The name is the reserved prefix followed by "_" and the index, so i = 2 gives prefix +
        // "_2".
        val parameterName = SymbolName.identifier(ReservedNames.contextReceiverPrefix + "_$i")
        return ReceiverParameterSymbol(callable, receiver, annotations, parameterName)
    }

    @JvmStatic
    fun createEnumValuesDescriptor(enumClass: ClassSymbol): PropertySymbolImpl? {
        val module = DescriptorHelpers.moduleOf(enumClass)
        val resolved = module.lookup(WellKnownNames.entriesMarker) as ResolvedClass
        // Returns null when the module has no entries class, so callers must handle a missing
        // entries member.
        val classifier = ClassLookup.findClass(module, StandardIds.enumEntriesClassId) ?: return null
        val annotations = AnnotationDefaults.EMPTY
        val visibility = Visibilities.PUBLIC
        val name = EnumMemberNames.entriesName
        val source = enumClass.source()
        val modality = ModalityKind.FINAL
        val property = PropertySymbolImpl.create(enumClass, modality, visibility, false, name, 4, source)
        val getter = GetterSymbol(property, annotations, modality, visibility, false, false, false, 4, null, enumClass.source())
        // The getter is attached before the type is set. The getter's return type is copied from
        // the property afterwards, so setType must come first.
        property.initialize(getter, null, null, null)
        val emptyAttributes = TypeAttributeSet.EMPTY
        val constructor = classifier.typeConstructor()
        val arguments = Collections.singletonList(TypeArgument(enumClass.defaultType()))
        val emptyList = Collections.EMPTY_LIST
        // The type is the entries class applied to a single argument, the enum's own default type;
        // it is non-nullable and has no attributes.
        property.setType(TypeFactory.simpleType(emptyAttributes, constructor, arguments, false), emptyList, null, null, emptyList)
        getter.initializeReturnType(property.getReturnType())
        return property
    }

    @JvmStatic
    fun mapVisibility(kind: VisibilityKind?): VisibilityValue {
        // A null kind maps to PRIVATE.
        return when (kind) {
            VisibilityKind.INTERNAL -> Visibilities.INTERNAL
            VisibilityKind.PRIVATE -> Visibilities.PRIVATE
            VisibilityKind.PRIVATE_TO_THIS -> Visibilities.PRIVATE_TO_THIS
            VisibilityKind.PROTECTED -> Visibilities.PROTECTED
            VisibilityKind.PUBLIC -> Visibilities.PUBLIC
            VisibilityKind.LOCAL -> Visibilities.LOCAL
            null -> Visibilities.PRIVATE
        }
    }

    @JvmStatic
    fun createEnumValueOfDescriptor(enumClass: ClassSymbol): SimpleFunctionSymbol {
        val annotations = AnnotationDefaults.EMPTY
        val function = SimpleFunctionSymbol.create(enumClass, EnumMemberNames.valueOfName, 4, enumClass.source())
        // The single parameter at index 0 is named "value", typed as the built-in String and has
        // no default. The function returns the enum's default type.
        val parameter = ValueParameterSymbol(function, null, 0, annotations, SymbolName.identifier("value"), BuiltInsAccess.builtInsOf(enumClass).stringType(), false, false, false, null, enumClass.source())
        val list = Collections.EMPTY_LIST
        return function.initialize(null, null, list, list, Collections.singletonList(parameter), enumClass.defaultType(), ModalityKind.FINAL, Visibilities.PUBLIC)
    }

    // Highest maximum frequency over all cores in kHz, falling back to /proc/cpuinfo; -1 if unknown.
    @JvmStatic
    fun readMaxCpuFrequency(): Int {
        var result = -1
        try {
            var i1 = 0
            var maxFreq = -1
            var cpu = 0
            // countCpuCores is called again on every pass, so the bound is re-read from sysfs each
            // time.
            while (cpu < countCpuCores()) {
                val s = "/sys/devices/system/cpu/cpu$cpu/cpufreq/cpuinfo_max_freq"
                val file = File(s)
                if (file.exists() && file.canRead()) {
                    val bs = ByteArray(128)
                    val stream = FileInputStream(file)
                    try {
                        stream.read(bs)
                        var digits = 0
                        // Only the leading decimal digits of the file are parsed. If there are no
                        // digits, toInt on "" throws NumberFormatException, and this core is
                        // skipped.
                        while (digits < 128 && Character.isDigit(bs[digits].toInt())) digits++
                        val parseInt = String(bs, 0, digits).toInt()
                        if (parseInt > maxFreq) maxFreq = parseInt
                    } catch (ignored: NumberFormatException) {
                    } finally {
                        stream.close()
                    }
                }
                cpu++
            }
            // The /proc/cpuinfo fallback runs only when no core's file gave a usable value.
            if (maxFreq == -1) {
                val stream = FileInputStream("/proc/cpuinfo")
                val mhz: Int = run l1@{
                    try {
                        val bs = ByteArray(1024)
                        try {
                            val read = stream.read(bs)
                            while (i1 < read) {
                                val b = bs[i1]
                                // A match is tried only at the start of the buffer or right after
                                // a newline. The newline itself is skipped before comparing.
                                if (b.toInt() == '\n'.code || i1 == 0) {
                                    if (b.toInt() == '\n'.code) i1++
                                    for (i2 in i1 until read) {
                                        val i3 = i2 - i1
                                        if (bs[i2].toInt() == "cpu MHz"[i3].code) {
                                            // When i3 reaches 6, all seven characters of "cpu MHz"
                                            // have matched. Digits are then parsed from that
                                            // position; for example, "cpu MHz : 1804.800" gives
                                            // 1804.
                                            if (i3 == 6) return@l1 parseDigitsFrom(i2, bs)
                                        } else break
                                    }
                                }
                                i1++
                            }
                        } catch (ignored: IOException) {
                        } catch (ignored: NumberFormatException) {
                        }
                    } catch (e: Throwable) {
                        stream.close()
                        throw e
                    }
                    -1
                }
                // MHz is scaled to kHz to match the sysfs units. If there was no match, -1 becomes
                // -1000, which never beats -1.
                val khz = mhz * 1000
                if (khz > maxFreq) maxFreq = khz
                stream.close()
            }
            // Any IOException from opening a file skips this assignment, so the method returns -1.
            result = maxFreq
        } catch (ignored: IOException) {
        }
        return result
    }

    @JvmStatic
    fun parseDigitsFrom(i: Int, bs: ByteArray): Int {
        for (i2 in i until bs.size) {
            val b = bs[i2]
            // Parsing stops at the end of the line. A line with no digits returns -1.
            if (b.toInt() == '\n'.code) break
            // Only the first run of digits is parsed, so a decimal point ends the number. The
            // bytes are decoded as ISO-8859-1, one byte per character.
            if (Character.isDigit(b.toInt())) {
                var i3 = i2 + 1
                while (i3 < bs.size && Character.isDigit(bs[i3].toInt())) i3++
                return String(bs, i2, i3 - i2, Charsets.ISO_8859_1).toInt()
            }
        }
        return -1
    }

    @JvmStatic
    fun findEnclosingClassScope(classSymbol: ClassSymbol): StaticClassScope? {
        var superClass: ClassSymbol? = null
        // Only the first supertype that is a class or an enum class is used; Any is skipped, and
        // so are interface-like supertypes.
        for (type in classSymbol.defaultType().typeConstructor().supertypes()) {
            if (TypeChecks.isAnyType(type)) continue
            val classifier = type.typeConstructor().classifier()
            if (DescriptorHelpers.isKind(classifier, ClassKindType.CLASS) || DescriptorHelpers.isKind(classifier, ClassKindType.ENUM_CLASS)) {
                superClass = classifier as ClassSymbol
                break
            }
        }
        if (superClass == null) return null
        // If that superclass has no static class scope, the search continues up its own chain. It
        // returns null when the chain runs out of class supertypes.
        return (superClass.staticScope() as? StaticClassScope) ?: findEnclosingClassScope(superClass)
    }

    @JvmStatic
    fun createPropertyGetter(callable: CallableSymbol, type: TypeRef?, annotations: AnnotationGroup): ReceiverParameterSymbol? {
        if (type == null) return null
        // A missing type yields no parameter. Otherwise the parameter wraps an extension receiver
        // of the given type.
        return ReceiverParameterSymbol(callable, ExtensionReceiverValue(callable, type), annotations)
    }

    @JvmStatic
    fun singletonAnnotations(annotations: AnnotationGroup): TypeAttributeSet {
        // An empty group maps to the shared empty set, never to a set holding an empty annotations
        // attribute.
        return if (annotations.isEmpty()) TypeAttributeSet.EMPTY else TypeAttributeSetFactory.create(singletonListOf(AnnotationsAttribute(annotations)))
    }

    @JvmStatic
    fun buildComponent(name: String, version: String): ComponentSpec {
        val versionInfo = LibraryVersionInfo(name, version)
        val set = HashSet<ComponentKey<*>>()
        val set1 = HashSet<DependencySpec<*>>()
        val set2 = HashSet<Class<*>>()
        // The component provides only LibraryVersionInfo and has no dependencies; its factory
        // always hands back the same version object.
        set += ComponentKey.of(LibraryVersionInfo::class.java)
        val factory = ConstantFactory(0, versionInfo)
        return ComponentSpec(null, HashSet(set), HashSet(set1), 0, 1, factory, set2)
    }

    @JvmStatic
    fun buildVersionComponent(name: String, extractor: ContextValueExtractor): ComponentSpec? {
        val interfaces = arrayOf<Class<*>>()
        val set = HashSet<ComponentKey<*>>()
        val set1 = HashSet<DependencySpec<*>>()
        val set2 = HashSet<Class<*>>()
        set += ComponentKey.of(LibraryVersionInfo::class.java)
        // The interface array is empty, so only LibraryVersionInfo is provided.
        for (type in interfaces) {
            Checks.requireNonNull(type, "Null interface")
            set += ComponentKey.of(type)
        }
        val dependency = DependencySpec.required(Context::class.java)
        // The Context dependency must not be something this component provides itself. Since only
        // LibraryVersionInfo is provided, this branch is the normal path.
        if (!set.contains(dependency.key)) {
            set1.add(dependency)
            val factory = ContextValueFactory(name, 6, extractor)
            return ComponentSpec(null, HashSet(set), HashSet(set1), 0, 1, factory, set2)
        }
        Failures.illegalArgument("Components are not allowed to depend on interfaces they themselves provide.")
        // This is reached only if Failures.illegalArgument returns.
        return null
    }

    @JvmStatic
    fun readCpuIndexFile(path: String): Int {
        var count = -1
        var stream: InputStream? = null
        try {
            stream = FileInputStream(path)
            val reader = BufferedReader(InputStreamReader(stream))
            val s1 = reader.readLine()
            reader.close()
            // The whole line must read "0-N". For example, "0-7" gives 8, while a single "0" or a
            // list like "0,2-3" gives -1.
            if (s1 != null && s1.matches(Regex("0-[\\d]+$"))) {
                count = s1.substring(2).toInt() + 1
            }
        } catch (ignored: IOException) {
        } finally {
            try {
                stream?.close()
            } catch (ignored: IOException) {
            }
        }
        return count
    }

    @JvmStatic
    fun countCpuCores(): Int {
        return try {
            var count = readCpuIndexFile("/sys/devices/system/cpu/possible")
            if (count == -1) count = readCpuIndexFile("/sys/devices/system/cpu/present")
            // The last fallback counts the directory entries that cpuDirFilter accepts. A null
            // listing counts as -1.
            if (count == -1) count = File("/sys/devices/system/cpu/").listFiles(cpuDirFilter)?.size ?: -1
            count
        } catch (ignored: SecurityException) {
            -1
        } catch (ignored: NullPointerException) {
            -1
        }
    }

    @JvmField
    val cpuDirFilter = CpuFileFilter()
    /**
     * Each start plus 2 to the power of the bit count at the same index equals the next start
     * (1+2²=5, 5+2²=9, …, 8433+2¹³=16625), so the ranges are contiguous.
     */
    @JvmField
    val codeRangeStarts = intArrayOf(1, 5, 9, 13, 17, 25, 33, 41, 49, 65, 81, 97, 113, 145, 177, 209, 241, 305, 369, 497, 753, 1265, 2289, 4337, 8433, 16625)
    @JvmField
    val codeRangeBits = intArrayOf(2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 7, 8, 9, 10, 11, 12, 13, 24)
    /**
     * offsetStarts pairs with offsetBits by index in the same contiguous way: 6+2¹=8,
     * 2114+2¹²=6210 and 6210+2¹⁴=22594.
     */
    @JvmField
    val offsetStarts = intArrayOf(0, 1, 2, 3, 4, 5, 6, 8, 10, 14, 18, 26, 34, 50, 66, 98, 130, 194, 322, 578, 1090, 2114, 6210, 22594)
    @JvmField
    val offsetBits = intArrayOf(0, 0, 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 7, 8, 9, 10, 12, 14, 24)
    /**
     * lengthStarts pairs with lengthBits by index under the same rule, for example 10+2¹=12 and
     * 1094+2¹⁰=2118.
     */
    @JvmField
    val lengthStarts = intArrayOf(2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 14, 18, 22, 30, 38, 54, 70, 102, 134, 198, 326, 582, 1094, 2118)
    @JvmField
    val lengthBits = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 7, 8, 9, 10, 24)
    /**
     * The two nine-entry shift tables are read in parallel by index, and every value is 0, 8 or
     * 16.
     */
    @JvmField
    val channelShiftsA = intArrayOf(0, 0, 8, 8, 0, 16, 8, 16, 16)
    @JvmField
    val channelShiftsB = intArrayOf(0, 8, 0, 8, 16, 0, 16, 8, 16)
    /**
     * Each entry pairs a feature name with a numeric value.
     */
    @JvmField
    val locationFeatures = arrayOf(
        ApiFeature("name_ulr_private", 1L), ApiFeature("name_sleep_segment_request", 1L),
        ApiFeature("get_last_activity_feature_id", 1L), ApiFeature("support_context_feature_id", 1L),
        ApiFeature("get_current_location", 2L), ApiFeature("get_last_location_with_request", 1L),
        ApiFeature("set_mock_mode_with_callback", 1L), ApiFeature("set_mock_location_with_callback", 1L),
        ApiFeature("inject_location_with_callback", 1L), ApiFeature("location_updates_with_callback", 1L),
        ApiFeature("use_safe_parcelable_in_intents", 1L)
    )

    @JvmStatic
    @Synchronized
    fun loadNativeLibrary() {
        if (!nativeLoaded) {
            // The flag is set only after loadLibrary returns, so a failed load leaves it false and
            // a later call tries again.
            NativeLoader.loadLibrary("native-imagetranscoder")
            nativeLoaded = true
        }
    }

    // Checks that every filter key present in the manifest metadata (case-insensitive keys) has the same value.
    @JvmStatic
    fun matchesManifestFilters(manifest: UpdateManifest, filters: JSONObject?): Boolean {
        if (filters != null) {
            val json = manifest.json
            if (json.has("releaseId")) {
                // Manifests carrying a "releaseId" key are rejected outright instead of being
                // compared.
                throw Exception("Legacy manifests are no longer supported")
            }
            val holder = TaggedValue(8, json).value as JSONObject
            val metadata: JSONObject? = if (holder.has("metadata")) holder.getJSONObject("metadata") else null
            if (metadata != null) {
                try {
                    val lowered = JSONObject()
                    val keys = metadata.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // Metadata keys are lowercased with Locale.ROOT, but filter keys are
                        // looked up exactly as given. A filter key containing uppercase letters
                        // therefore never finds a match and is ignored.
                        lowered.put(key.lowercase(Locale.ROOT), metadata.get(key))
                    }
                    val filterKeys = filters.keys()
                    while (filterKeys.hasNext()) {
                        val key = filterKeys.next()
                        // A filter key missing from the metadata is ignored. A differing value
                        // fails the match; for example, a filter of "main" against metadata
                        // "Branch" set to "dev" returns false.
                        if (lowered.has(key) && filters.get(key) != lowered.get(key)) {
                            return false
                        }
                    }
                } catch (e: Exception) {
                    Log.e("yu3", "Error filtering manifest using server data", e)
                    // A failure while comparing counts as a match, so the manifest is kept.
                    return true
                }
            }
        }
        return true
    }

    @JvmStatic
    fun colorToRgba(color: Int): String {
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        // Alpha is scaled to 0–1 and printed with three decimals in Locale.US, so the decimal mark
        // is always a dot. For example, 0x80FF0000 gives "rgba(255,0,0,0.502)".
        val a = Color.alpha(color) / 255.0
        return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", r, g, b, a)
    }

    @JvmStatic
    fun cloneBytes(bs: ByteArray?): ByteArray? =
        bs?.let { ByteArray(it.size).also { copy -> System.arraycopy(it, 0, copy, 0, it.size) } }

    // Reads the whole input into one array, growing the chunk size as it goes.
    @JvmStatic
    @Throws(IOException::class)
    fun streamToBytes(input: InputStream): ByteArray {
        val bufferSize = 8192
        val originalSize = 0
        val deque = ArrayDeque<ByteArray>(20)
        // Because originalSize is 0, highestOneBit gives 0 and the first chunk is 128 bytes.
        // Chunks then grow 512, 2048, 8192, 16384 and so on.
        var capacity = Math.min(bufferSize, Math.max(128, Integer.highestOneBit(originalSize) * 2))
        var totalRead = 0
        while (true) {
            // At the size cap, one extra byte is read. End of input returns the data; any more
            // bytes means it cannot fit in one array.
            if (totalRead >= MAX_ARRAY_LEN) {
                if (input.read() == -1) {
                    return joinChunks(deque, MAX_ARRAY_LEN)
                } else {
                    throw OutOfMemoryError("input is too large to fit in a byte array")
                }
            }
            val end = Math.min(capacity, MAX_ARRAY_LEN - totalRead)
            val bs = ByteArray(end)
            deque.add(bs)
            var offset = 0
            while (offset < end) {
                val count = input.read(bs, offset, end - offset)
                if (count == -1) {
                    // Reaching end of input inside a chunk leaves that chunk partly filled.
                    // totalRead tells joinChunks how much of it is real data.
                    return joinChunks(deque, totalRead)
                }
                offset += count
                totalRead += count
            }
            // The growth is computed in Long and clamped, so doubling near Int.MAX_VALUE cannot
            // wrap to a negative size.
            val newCapacity = capacity.toLong() * if (capacity < 4096) 4 else 2
            if (newCapacity > Int.MAX_VALUE) {
                capacity = Int.MAX_VALUE
            } else if (newCapacity < Int.MIN_VALUE) {
                capacity = Int.MIN_VALUE
            } else {
                capacity = newCapacity.toInt()
            }
        }
    }

    @JvmStatic
    fun joinChunks(chunks: ArrayDeque<ByteArray>, totalBytes: Int): ByteArray {
        if (chunks.isEmpty()) return ByteArray(0)
        val firstChunk = chunks.remove()
        // When the input fit exactly in the first chunk, that chunk is returned without copying.
        if (firstChunk.size == totalBytes) return firstChunk
        var bytesRemaining = totalBytes - firstChunk.size
        // copyOf pads or truncates the first chunk to the final length. If the data ended inside
        // the first chunk, bytesRemaining is negative and the loop is skipped.
        val result = Arrays.copyOf(firstChunk, totalBytes)
        var offset = 0
        while (bytesRemaining > 0) {
            val nextChunk = chunks.remove()
            offset = Math.min(bytesRemaining, nextChunk.size)
            // Each later chunk lands right after the bytes already placed. For example, with 228
            // bytes total and a 128-byte first chunk, 100 bytes are copied to offset 128.
            System.arraycopy(nextChunk, 0, result, totalBytes - bytesRemaining, offset)
            bytesRemaining -= offset
        }
        return result
    }

    /**
     * Equal to Int.MAX_VALUE minus 8; streamToBytes never builds a result longer than this.
     */
    private const val MAX_ARRAY_LEN = Int.MAX_VALUE - 8

    // Hashes the bytes from last to first, seeded with the length plus one.
    @JvmStatic
    fun hashBytes(bs: ByteArray?): Int = bs?.foldRight(bs.size + 1) { b, acc -> acc * 257 xor b.toInt() } ?: NONE

    @JvmStatic
    fun createAccessorDescriptor(property: PropertySymbol, annotations: AnnotationGroup, isDefault: Boolean, source: SourceRef): GetterSymbol =
        GetterSymbol(property, annotations, property.modality(), property.getVisibility(), isDefault, false, false, 1, null, source)

    @JvmStatic
    fun createSetterDescriptor(property: PropertySymbol, annotations: AnnotationGroup, parameterAnnotations: AnnotationGroup, isDefault: Boolean, visibility: VisibilityValue, source: SourceRef): SetterSymbol =
        SetterSymbol(property, annotations, property.modality(), visibility, isDefault, false, false, 1, null, source).apply { parameter = SetterSymbol.createParameter(this, property.getType(), parameterAnnotations) }
}
