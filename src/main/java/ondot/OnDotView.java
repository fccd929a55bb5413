package ondot;

import app.command.GetOnDotInfoCommand;

/** Receives the OnDot card-controls sessions loaded by GetOnDotInfoCommand. */
public interface OnDotView extends GetOnDotInfoCommand.OnDotInfoListener {
}
