package propagation;

import androidx.transition.TransitionValues;

/** Base of transition propagations: records the values a propagation needs from each view. */
public abstract class PropagationBase {
    public abstract void captureValues(TransitionValues transitionValues);

    public abstract void getTransitionProperties();
}
