/*
 * Dialog key listener that consumes key code 82 from its key argument and 84 from the event,
 * letting every other key through.
 */
package app.p2p.screens;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class SuppressKeyListener implements DialogInterface.OnKeyListener {
   @Override
   public final boolean onKey(DialogInterface dialog, int item, KeyEvent event) {
      boolean ret = true;
      if (item == 82) {
         return ret;
      } else {
         if (event.getKeyCode() == 84) {
            return ret;
         } else {
            ret = false;
            return ret;
         }
      }
   }
}
