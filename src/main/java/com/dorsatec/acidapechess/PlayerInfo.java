/*
 * Describes a player record: names, rating, title, status, timestamps and a typeface name.
 * DefaultImpls holds the shared method bodies. It builds display and sort names from the first and
 * last name with an Unknown fallback, and a key from the created and updated timestamps. Its two
 * style calls pass the typeface name to AppHelper searches.
 */
package com.dorsatec.acidapechess;

import app.ui.widget.App;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PlayerInfo {
    @Nullable
    Long getCreatedAt();

    void setStyle(@NotNull App app);

    @NotNull
    String getDisplayName();

    @Nullable
    Integer getRating();

    @NotNull
    PlayerKind getStatus();

    @NotNull
    PlayerIdSpec toKey();

    @NotNull
    String getSortName();

    @Nullable
    String getTitle();

    @Nullable
    String getFirstName();

    @Nullable
    String getTypefaceName();

    void setSecondaryStyle(@NotNull App app);

    @Nullable
    Long getUpdatedAt();

    @Nullable
    String getLastName();

    /** No player record holds a country yet, so clock panels hide the flag. */
    @Nullable
    default String getCountryCode() {
        return null;
    }

    final class DefaultImpls {
        @NotNull
        public static String getDisplayName(PlayerInfo info) {
            // Unknown is returned only when both names are null or empty. With no first name, the
            // last name is returned alone; first A and last B give A B.
            CharSequence firstName = info.getFirstName();
            if (firstName == null || firstName.length() == 0) {
                CharSequence lastName = info.getLastName();
                if (lastName == null || lastName.length() == 0) {
                    return "Unknown";
                }
            }

            CharSequence first = info.getFirstName();
            return first == null || first.length() == 0 ? info.getLastName() : info.getFirstName() + " " + info.getLastName();
        }

        @NotNull
        public static String getSortName(PlayerInfo info) {
            // Same fallbacks as getDisplayName but with the last name first: first A and last B
            // give B, A.
            CharSequence firstName = info.getFirstName();
            if (firstName == null || firstName.length() == 0) {
                CharSequence lastName = info.getLastName();
                if (lastName == null || lastName.length() == 0) {
                    return "Unknown";
                }
            }

            CharSequence first = info.getFirstName();
            return first == null || first.length() == 0 ? info.getLastName() : info.getLastName() + ", " + info.getFirstName();
        }

        @NotNull
        public static PlayerIdSpec toKey(PlayerInfo info) {
            // The key depends only on the two timestamps, so records that share both map to equal
            // inputs.
            return PlayerIdSpec.Companion.create(info.getCreatedAt(), info.getUpdatedAt());
        }

        public static void setStyle(PlayerInfo info, App app) {
            // setStyle sends the typeface name to openGoogleSearch, and setSecondaryStyle sends
            // the same name to openWikipediaSearch.
            AppHelper.INSTANCE.openGoogleSearch(app, info.getTypefaceName());
        }

        public static void setSecondaryStyle(PlayerInfo info, App app) {
            AppHelper.INSTANCE.openWikipediaSearch(app, info.getTypefaceName());
        }
    }
}
