/*
 * Keeps three static collections behind the class lock: the post-login conditions in the order
 * added, one title per condition type, and the profile statuses. Remedy URLs are found by taking
 * the first profile status of a type, then its first remedy of the wanted type, then parsing its
 * URL text. A missing status, missing remedies, no matching remedy or unparseable text each end in
 * null. clear empties all three collections together.
 */
package app.common;

import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Holds the post-login conditions of the session and the profile statuses behind them. */
public final class ConditionRepository {

    private static final List<PostLoginCondition> conditions = new ArrayList<>();
    private static final Map<PostLoginCondition.PostLoginConditionType, String> titles =
            new EnumMap<>(PostLoginCondition.PostLoginConditionType.class);
    private static final List<ProfileStatus> profileStatuses = new ArrayList<>();

    private ConditionRepository() {
    }

    public static synchronized void addCondition(PostLoginCondition.PostLoginConditionType type, String title) {
        // Each call appends a new condition, even for a type already added, while the title map
        // keeps only the latest title for that type.
        conditions.add(new PostLoginCondition(type));
        titles.put(type, title);
    }

    public static synchronized void setProfileStatuses(List<ProfileStatus> statuses) {
        // Replaces the whole list, and a null argument simply leaves it empty.
        profileStatuses.clear();
        if (statuses != null) {
            profileStatuses.addAll(statuses);
        }
    }

    public static synchronized void clear() {
        conditions.clear();
        titles.clear();
        profileStatuses.clear();
    }

    public static synchronized List<PostLoginCondition> getConditions() {
        // The list is a copy, but the condition objects are shared, so a status set on them later
        // still shows in getPendingConditions.
        return new ArrayList<>(conditions);
    }

    public static synchronized List<PostLoginCondition> getPendingConditions() {
        List<PostLoginCondition> pending = new ArrayList<>();
        for (PostLoginCondition condition : conditions) {
            // Any status other than HANDLED counts as pending, including a null one.
            if (condition.status != PostLoginCondition.PostLoginConditionStatus.HANDLED) {
                pending.add(condition);
            }
        }
        return pending;
    }

    public static synchronized String getTitle(PostLoginCondition.PostLoginConditionType type) {
        return type == null ? null : titles.get(type);
    }

    public static String getTitleFor(PostLoginCondition.PostLoginConditionType type) {
        return getTitle(type);
    }

    public static String getCondition(PostLoginCondition.PostLoginConditionType type) {
        return getTitle(type);
    }

    public static synchronized ProfileStatus getProfileStatus(ProfileStatus.ProfileStatusType type) {
        // A linear scan returns the first status of the type, so later duplicates are never seen.
        for (ProfileStatus status : profileStatuses) {
            if (status.getType() == type) {
                return status;
            }
        }
        return null;
    }

    public static URL getRemedyUrl(ProfileStatus.ProfileStatusType type,
                                   ProfileStatus.Remedy.RemedyType remedyType) {
        return buildRemedyUrl(type, remedyType);
    }

    private static String findRemedyUrl(ProfileStatus.ProfileStatusType type,
                                        ProfileStatus.Remedy.RemedyType remedyType) {
        ProfileStatus status = getProfileStatus(type);
        if (status == null || status.getRemedies() == null) {
            return null;
        }
        // The first remedy of the requested type wins.
        for (ProfileStatus.Remedy remedy : status.getRemedies()) {
            if (remedy.getType() == remedyType) {
                return remedy.getUrl();
            }
        }
        return null;
    }

    public static URL buildRemedyUrl(ProfileStatus.ProfileStatusType type,
                                     ProfileStatus.Remedy.RemedyType remedyType) {
        String url = findRemedyUrl(type, remedyType);
        if (url == null) {
            return null;
        }
        // A malformed URL gives null, just like a missing remedy, so callers cannot tell the two
        // apart.
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
