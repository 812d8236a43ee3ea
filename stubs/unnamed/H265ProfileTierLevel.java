package unnamed;

/** Stand-in for media3's NalUnitUtil.H265ProfileTierLevel: the general profile, tier and level of an SPS. */
public final class H265ProfileTierLevel {
    public final int generalProfileSpace;
    public final boolean generalTierFlag;
    public final int generalProfileIdc;
    public final int generalProfileCompatibilityFlags;
    public final int[] constraintBytes;
    public final int generalLevelIdc;

    public H265ProfileTierLevel(int profileSpace, boolean tierFlag, int profileIdc, int compatibilityFlags, int[] constraintBytes, int levelIdc) {
        this.generalProfileSpace = profileSpace;
        this.generalTierFlag = tierFlag;
        this.generalProfileIdc = profileIdc;
        this.generalProfileCompatibilityFlags = compatibilityFlags;
        this.constraintBytes = constraintBytes;
        this.generalLevelIdc = levelIdc;
    }
}
