/*
 * Immutable value that pairs an action model with the identifier of the view container holding it.
 * Equality, hashing and the text form are all built from both fields, so two instances with the
 * same content compare equal and hash alike.
 */
package app.models;



import com.banking.core.models.response.ActionModel;

import kotlin.jvm.internal.Intrinsics;

public final class ActionUtilityModel {

    public final ActionModel actionModel;
    /** Identifier of the view container that holds the action. */
    public final String actionContainerIdentifier;

    public ActionUtilityModel(ActionModel actionModel, String actionContainerIdentifier) {
        this.actionModel = actionModel;
        this.actionContainerIdentifier = actionContainerIdentifier;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActionUtilityModel)) {
            return false;
        }
        ActionUtilityModel actionUtilityModel = (ActionUtilityModel) other;
        // Intrinsics.areEqual counts two nulls as equal, so a pair of instances with null in the
        // same field can still match.
        if (!Intrinsics.areEqual(actionModel, actionUtilityModel.actionModel)) {
            return false;
        }
        if (!Intrinsics.areEqual(actionContainerIdentifier, actionUtilityModel.actionContainerIdentifier)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        ActionModel model = actionModel;
        int identifierHash = 0;
        // Hash is 31 times the action hash plus the identifier hash, with a null field counting as
        // 0; for example, both fields null gives 0.
        int result = (model == null ? 0 : model.hashCode()) * 31;
        String identifier = actionContainerIdentifier;
        if (identifier != null) {
            identifierHash = identifier.hashCode();
        }
        return result + identifierHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ActionUtilityModel(actionModel=");
        builder.append(actionModel);
        builder.append(", actionContainerIdentifier=");
        return builder.append(actionContainerIdentifier).append(')').toString();
    }

}
