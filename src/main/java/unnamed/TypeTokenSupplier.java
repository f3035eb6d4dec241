/*
 * Supplies type descriptors, each one fixed by an integer index. Each shared instance TYPE_TOKEN_n
 * is built with index n, and invoke switches on that index to build the matching descriptor, most
 * often a plain class type from TypeReferences.classType. Several indices return the same type, so
 * an index names a slot rather than a distinct type. Any index without its own case, including 29,
 * falls to the ImagePickerOptions default.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import expo.modules.filesystem.FileSystemWatcher;
import expo.modules.font.FontFaceRecord;
import expo.modules.font.RenderToImageOptions;
import expo.modules.imagemanipulator.CropRect;
import expo.modules.imagemanipulator.FlipType;
import expo.modules.imagemanipulator.ImageLoadOptions;
import expo.modules.imagemanipulator.ImageManipulatorContext;
import expo.modules.imagemanipulator.ImageRef;
import expo.modules.imagemanipulator.ManipulateOptions;
import expo.modules.imagemanipulator.ResizeOptions;
import expo.modules.imagepicker.ImagePickerOptions;
import expo.modules.kotlin.sharedobjects.SharedRef;
import expo.modules.kotlin.types.EitherOfThree;

import java.util.List;

public final class TypeTokenSupplier implements TypeSupplier {
    /**
     * Shared instances for indices 0 to 29; TYPE_TOKEN_n carries index n.
     */
    public static final TypeTokenSupplier TYPE_TOKEN_0 = new TypeTokenSupplier(0);
    public static final TypeTokenSupplier TYPE_TOKEN_1 = new TypeTokenSupplier(1);
    public static final TypeTokenSupplier TYPE_TOKEN_2 = new TypeTokenSupplier(2);
    public static final TypeTokenSupplier TYPE_TOKEN_3 = new TypeTokenSupplier(3);
    public static final TypeTokenSupplier TYPE_TOKEN_4 = new TypeTokenSupplier(4);
    public static final TypeTokenSupplier TYPE_TOKEN_5 = new TypeTokenSupplier(5);
    public static final TypeTokenSupplier TYPE_TOKEN_6 = new TypeTokenSupplier(6);
    public static final TypeTokenSupplier TYPE_TOKEN_7 = new TypeTokenSupplier(7);
    public static final TypeTokenSupplier TYPE_TOKEN_8 = new TypeTokenSupplier(8);
    public static final TypeTokenSupplier TYPE_TOKEN_9 = new TypeTokenSupplier(9);
    public static final TypeTokenSupplier TYPE_TOKEN_10 = new TypeTokenSupplier(10);
    public static final TypeTokenSupplier TYPE_TOKEN_11 = new TypeTokenSupplier(11);
    public static final TypeTokenSupplier TYPE_TOKEN_12 = new TypeTokenSupplier(12);
    public static final TypeTokenSupplier TYPE_TOKEN_13 = new TypeTokenSupplier(13);
    public static final TypeTokenSupplier TYPE_TOKEN_14 = new TypeTokenSupplier(14);
    public static final TypeTokenSupplier TYPE_TOKEN_15 = new TypeTokenSupplier(15);
    public static final TypeTokenSupplier TYPE_TOKEN_16 = new TypeTokenSupplier(16);
    public static final TypeTokenSupplier TYPE_TOKEN_17 = new TypeTokenSupplier(17);
    public static final TypeTokenSupplier TYPE_TOKEN_18 = new TypeTokenSupplier(18);
    public static final TypeTokenSupplier TYPE_TOKEN_19 = new TypeTokenSupplier(19);
    public static final TypeTokenSupplier TYPE_TOKEN_20 = new TypeTokenSupplier(20);
    public static final TypeTokenSupplier TYPE_TOKEN_21 = new TypeTokenSupplier(21);
    public static final TypeTokenSupplier TYPE_TOKEN_22 = new TypeTokenSupplier(22);
    public static final TypeTokenSupplier TYPE_TOKEN_23 = new TypeTokenSupplier(23);
    public static final TypeTokenSupplier TYPE_TOKEN_24 = new TypeTokenSupplier(24);
    public static final TypeTokenSupplier TYPE_TOKEN_25 = new TypeTokenSupplier(25);
    public static final TypeTokenSupplier TYPE_TOKEN_26 = new TypeTokenSupplier(26);
    public static final TypeTokenSupplier TYPE_TOKEN_27 = new TypeTokenSupplier(27);
    public static final TypeTokenSupplier TYPE_TOKEN_28 = new TypeTokenSupplier(28);
    public static final TypeTokenSupplier TYPE_TOKEN_29 = new TypeTokenSupplier(29);
    /**
     * Chooses which descriptor invoke returns. It is set once per instance.
     */
    public final int index;

    public TypeTokenSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Boolean.TYPE is the primitive boolean class, which differs from Boolean.class; indices
        // 27 and 28 use it.
        Class cls = Boolean.TYPE;
        // Example: TYPE_TOKEN_3.invoke() matches case 3 and returns the String class type, the
        // same result as indices 2, 4 and 6.
        switch (this.index) {
            case 0:
                return TypeReferences.classType(FileSystemWatcher.class);
            case 1:
                return TypeReferences.classType(FileSystemWatcher.class);
            case 2:
                return TypeReferences.classType(String.class);
            case 3:
                return TypeReferences.classType(String.class);
            case 4:
                return TypeReferences.classType(String.class);
            case 5: {
                // Index 5 is a parameterized List with an invariant FontFaceRecord argument rather
                // than a bare class.
                return TypeReferences.parameterized(List.class, TypeProjections.invariant(TypeReferences.classType(FontFaceRecord.class)));
            }
            case 6:
                return TypeReferences.classType(String.class);
            case 7:
                return TypeReferences.classType(RenderToImageOptions.class);
            case 8:
                return TypeReferences.classType(ImageManipulatorContext.class);
            case 9:
                return TypeReferences.classType(ImageRef.class);
            case 10: {
                // Index 10 assembles a three-way type by hand. The arguments are invariant
                // projections of Uri, SharedRef of Bitmap and SharedRef of Drawable, and their
                // order fixes which alternative is first, second and third.
                TypeProjection[] arguments = {TypeProjections.invariant(TypeReferences.classType(Uri.class)), TypeProjections.invariant(TypeReferences.parameterized(SharedRef.class, TypeProjections.invariant(TypeReferences.classType(Bitmap.class)))), TypeProjections.invariant(TypeReferences.parameterized(SharedRef.class, TypeProjections.invariant(TypeReferences.classType(Drawable.class))))};
                TypeFactory typeFactory = TypeReferences.factory;
                // Unlike the classType slots, this goes straight to the factory with the
                // EitherOfThree classifier and the argument list in the order above.
                return typeFactory.createType(typeFactory.classifier(EitherOfThree.class), Lists.listOf(arguments), false);
            }
            case 11:
                // Indices 11 and 13 are the only slots built with nonNullClassType; the others use
                // classType or a parameterized form.
                return TypeReferences.nonNullClassType(ImageLoadOptions.class);
            case 12:
                return TypeReferences.classType(ImageRef.class);
            case 13:
                return TypeReferences.nonNullClassType(ManipulateOptions.class);
            case 14:
                return TypeReferences.classType(Uri.class);
            case 15:
                return TypeReferences.classType(ImageManipulatorContext.class);
            case 16:
                return TypeReferences.classType(ImageManipulatorContext.class);
            case 17:
                return TypeReferences.classType(CropRect.class);
            case 18:
                return TypeReferences.classType(ImageManipulatorContext.class);
            case 19:
                return TypeReferences.classType(ImageManipulatorContext.class);
            case 20:
                return TypeReferences.classType(ResizeOptions.class);
            case 21:
                return TypeReferences.classType(ImageManipulatorContext.class);
            case 22:
                // Float.TYPE is the primitive float class, not Float.class.
                return TypeReferences.classType(Float.TYPE);
            case 23:
                return TypeReferences.classType(ImageManipulatorContext.class);
            case 24:
                return TypeReferences.classType(FlipType.class);
            case 25:
                // Indices 25 and 26 both return the EmptyResult class type.
                return TypeReferences.classType(EmptyResult.class);
            case 26:
                return TypeReferences.classType(EmptyResult.class);
            case 27:
                return TypeReferences.classType(cls);
            case 28:
                return TypeReferences.classType(cls);
            default:
                // Index 29 and any other index without a case end up here.
                return TypeReferences.classType(ImagePickerOptions.class);
        }
    }
}
