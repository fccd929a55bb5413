/*
 * Comparator with a mode fixed at construction. Mode 0 orders UserAccessConfiguration users by
 * "first last" name ignoring case; any other mode orders Ranked items by ascending rank. Elements
 * must match the mode's type, or the casts throw ClassCastException.
 */
package app.banking.response;

import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;

import java.util.Comparator;

import ranking.Ranked;

public final class SortingComparator implements Comparator {
   public final int sortMode;

   public SortingComparator(int sortMode) {
      super();
      this.sortMode = sortMode;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch (this.sortMode) {
      case 0:
            UserAccessConfiguration.User user = (UserAccessConfiguration.User)first;
            UserAccessConfiguration.User otherUser = (UserAccessConfiguration.User)second;
            // For example, "ann lee" against "Bob Ray" gives a negative result because 'a' comes
            // before 'b' when case is ignored.
            String name = user.getFirstName() + ' ' + user.getLastName();
            String otherName = otherUser.getFirstName() + ' ' + otherUser.getLastName();
            return name.compareToIgnoreCase(otherName);
        default:
         Ranked ranked = (Ranked)first;
         Ranked otherRanked = (Ranked)second;
         // Rank 2 against rank 5 gives -3, so lower ranks sort first.
         return ranked.getRank() - otherRanked.getRank();
      }
   }
}
