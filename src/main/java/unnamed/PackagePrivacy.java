package unnamed;

public final class PackagePrivacy extends VisibilityBase {
	public static final PackagePrivacy PACKAGE = new PackagePrivacy("package", false);

	@Override
	public final String getDisplayName() {
		// Shown as public with a package marker.
		return "public/*package*/";
	}

	@Override
	public final VisibilityBase getParentVisibility() {
		return PublicVisibility.PUBLIC;
	}

	@Override
	public final Integer compareTo(VisibilityBase visibilityBase) {
		// Returns 0 only for the same instance, 1 only against PRIVATE or PRIVATE_TO_THIS, and -1
		// for everything else, including PUBLIC and PROTECTED.
		if (this == visibilityBase) {
			return 0;
		}
		BuiltInVisibilities builtInVisibilities = VisibilityConstants.INSTANCE;
		if (visibilityBase != PrivateVisibility.PRIVATE && visibilityBase != builtInVisibilities.getPRIVATE_TO_THIS()) {
			return -1;
		}
		return 1;
	}

	public PackagePrivacy(String str, boolean z) {
		super(str, z);
	}
}
