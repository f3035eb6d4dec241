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
	public final Integer compareTo(VisibilityBase other) {
		// Returns 0 only for the same instance, 1 only against PRIVATE or PRIVATE_TO_THIS, and -1
		// for everything else, including PUBLIC and PROTECTED.
		if (this == other) {
			return 0;
		}
		BuiltInVisibilities builtInVisibilities = VisibilityConstants.INSTANCE;
		if (other != PrivateVisibility.PRIVATE && other != builtInVisibilities.getPRIVATE_TO_THIS()) {
			return -1;
		}
		return 1;
	}

	public PackagePrivacy(String name, boolean isPublicApi) {
		super(name, isPublicApi);
	}
}
