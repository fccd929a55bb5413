/*
 * Base for commands that hold their listener only through a weak reference, so getListener can
 * return null once the listener has been garbage-collected or cancel has run. execute hands
 * straight over to the subclass's onExecute and does not read the cancelled flag.
 */
package app.command;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseCommand implements Executable
{
  private boolean isCancelled;

  private WeakReference<CommandListener> listenerWeakReference;

  public BaseCommand(CommandListener commandListener)
  {
    Intrinsics.checkNotNullParameter(commandListener, "commandListener");
    // Only a weak reference is kept, so this command does not by itself keep the listener alive.
    listenerWeakReference = new WeakReference<>(commandListener);
  }

  public void cancel()
  {
    // The flag is set first, then the reference is cleared, so every later getListener call
    // returns null.
    isCancelled = true;
    if (listenerWeakReference != null)
    {
      listenerWeakReference.clear();
    }
  }

  @Override
  public void execute()
  {
    onExecute();
  }

  public CommandListener getListener()
  {
    return (listenerWeakReference != null && listenerWeakReference != null) ? listenerWeakReference.get() : null;
  }

  public final boolean isCancelled()
  {
    return isCancelled;
  }

  public abstract void onExecute();

  public final void setCancelled(boolean isCancelled)
  {
    this.isCancelled = isCancelled;
  }

  public interface CommandListener
  {
  }
}
