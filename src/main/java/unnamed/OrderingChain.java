/*
 * Abstract chained comparison: each compare overload returns the chain to continue with, and
 * result() gives the final int. Three shared instances are provided: ACTIVE, and LESS and GREATER,
 * which are built with -1 and 1.
 */
package unnamed;

import java.util.Comparator;

public abstract class OrderingChain
{
   public static final ActiveComparisonChain ACTIVE = new ActiveComparisonChain();
   public static final InactiveComparisonChain LESS;
   public static final InactiveComparisonChain GREATER;

   static {
      LESS = new InactiveComparisonChain(-1);
      GREATER = new InactiveComparisonChain(1);
   }

   public abstract OrderingChain compare(final int left, final int right);

   public abstract OrderingChain compare(final Object left, final Object right, final Comparator comparator);

   public abstract OrderingChain compareTrueFirst(final boolean left, final boolean right);

   public abstract OrderingChain compareFalseFirst(final boolean left, final boolean right);

   public abstract int result();
}
