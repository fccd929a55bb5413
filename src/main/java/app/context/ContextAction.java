package app.context;

import androidx.activity.contextaware.OnContextAvailableListener;

/** Runs once the activity's context is available (Hilt injection happens then). */
public interface ContextAction extends OnContextAvailableListener {
}
