// Stand-in for the Facebook SDK's Profile: the stand-in LoginManager sets the current profile on
// sign-in and clears it on logOut.
package com.facebook;

public final class Profile {
    private static Profile currentProfile;

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }
}
