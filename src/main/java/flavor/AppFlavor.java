package flavor;

/**
 * The product flavour this build is made for and the switches that follow from it. This build is
 * the main app: no custom branding, no pre-set company domain, one company per login.
 */
public final class AppFlavor {

    public static final String FLAVOR_MAIN = "main";
    public static final String FLAVOR_ABM = "abm";
    public static final String FLAVOR_PURPLE = "purple";
    public static final String FLAVOR_ADFS = "adfs";
    public static final String FLAVOR_GOOGLE = "google";

    /** The flavour of this build. */
    public static final String FLAVOR = FLAVOR_MAIN;

    /** Company sub-domain pre-filled on the company screen; empty: the user types it. */
    private static final String DOMAIN_NAME = "";

    private AppFlavor() {
    }

    private static boolean is(String flavor) {
        return FLAVOR.equals(flavor);
    }

    public static boolean isMainFlavor() {
        return is(FLAVOR_MAIN);
    }

    /** A flavour other than this build: its groups offer neither polls nor the media directory. */
    public static boolean isStandardFlavor() {
        return false;
    }

    public static boolean isAbmFlavor() {
        return is(FLAVOR_ABM);
    }

    public static boolean isPurpleFlavor() {
        return is(FLAVOR_PURPLE);
    }

    public static boolean isAdfsFlavor() {
        return is(FLAVOR_ADFS);
    }

    public static boolean isGoogleFlavor() {
        return is(FLAVOR_GOOGLE);
    }

    /** Any flavour other than the main app carries its own branding. */
    public static boolean isCustomBranded() {
        return !isMainFlavor();
    }

    public static boolean isEnabled() {
        return isCustomBranded();
    }

    public static boolean isFlavorEnabled() {
        return isCustomBranded();
    }

    public static boolean isFeatureEnabled() {
        return isCustomBranded();
    }

    public static boolean isAccentThemeEnabled() {
        return isCustomBranded();
    }

    public static boolean useAccentColor() {
        return isCustomBranded();
    }

    public static boolean hasCustomNotificationSound() {
        return isCustomBranded();
    }

    public static boolean isPrivateStoreBuild() {
        return isCustomBranded();
    }

    public static boolean isLegacyFlavor() {
        return isCustomBranded();
    }

    public static boolean isAboutUsFlavor() {
        return isCustomBranded();
    }

    public static boolean isApplicationFlavor() {
        return isCustomBranded();
    }

    public static boolean isFeedOnlyFlavor() {
        return isCustomBranded();
    }

    public static boolean isLimited() {
        return isCustomBranded();
    }

    public static boolean isFullAccess() {
        return isCustomBranded();
    }

    public static boolean isRestrictedFlavor() {
        return isCustomBranded();
    }

    public static boolean isForwardingFlavor() {
        return isCustomBranded();
    }

    public static boolean isAdminFlavor() {
        return isCustomBranded();
    }

    public static boolean useEnterChatIcon() {
        return isCustomBranded();
    }

    public static boolean shouldLogout() {
        return isCustomBranded();
    }

    public static boolean shouldDisableAutofill() {
        return isCustomBranded();
    }

    public static boolean isMultiCompanyFlavor() {
        return isCustomBranded();
    }

    public static boolean isForgotPasswordEnabled() {
        return isMainFlavor();
    }

    public static boolean isRootCheckEnabled() {
        return true;
    }

    public static boolean isTourEnabled() {
        return isMainFlavor();
    }

    public static boolean isFeedEnabled() {
        return isMainFlavor();
    }

    public static boolean isPostEnabled() {
        return isMainFlavor();
    }

    /** Custom builds name the resources and home tabs as their configuration says. */
    public static boolean useTabTitles() {
        return isCustomBranded();
    }

    public static String getDomainName() {
        return DOMAIN_NAME;
    }

    // The thirteen per-flavour checks AppUtils.isDeviceCompromised() ORs together; none is this
    // build's flavour.
    public static boolean isFlavor1() { return false; }
    public static boolean isFlavor2() { return false; }
    public static boolean isFlavor3() { return false; }
    public static boolean isFlavor4() { return false; }
    public static boolean isFlavor5() { return false; }
    public static boolean isFlavor6() { return false; }
    public static boolean isFlavor7() { return false; }
    public static boolean isFlavor8() { return false; }
    public static boolean isFlavor9() { return false; }
    public static boolean isFlavor10() { return false; }
    public static boolean isFlavor11() { return false; }
    public static boolean isFlavor12() { return false; }
    public static boolean isFlavor13() { return false; }
}
