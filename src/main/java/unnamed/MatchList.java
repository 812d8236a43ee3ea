/*
 * Pairs a regex Matcher with its input string and builds the group values lazily. The first
 * getGroupValues call creates one MatchGroups over this object, and later calls return that same
 * instance.
 */
package unnamed;

import java.util.List;
import java.util.regex.Matcher;

public final class MatchList {
   public final Matcher matcher;
   public final String input;
   public MatchGroups groupValues;

   public MatchList(Matcher matcher, String input) {
      this.matcher = matcher;
      this.input = input;
   }

   public final List getGroupValues() {
      MatchGroups matches = this.groupValues;
      if (matches == null) {
         matches = new MatchGroups(this);
         this.groupValues = matches;
      }

      return matches;
   }
}
