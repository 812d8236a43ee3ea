/*
 * Walks a view hierarchy depth-first, returning each view before its children. current is the
 * iterator being drained, and stack holds the parent-level iterators to resume later. next()
 * pushes current when it steps into a ViewGroup that has children, and pops back up when a level
 * runs out. Removal is not supported.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ViewTreeIterator implements Iterator, ReadOnlyMarker {
   public Iterator current;
   public final ArrayList stack = new ArrayList();

   public ViewTreeIterator(IndexedIterator it) {
      this.current = it;
   }

   @Override
   public boolean hasNext() {
      return this.current.hasNext();
   }

   /**
    * Example: a root iterator yields group A with children B and D, and B is a group holding C.
    * The calls return A (root pushed), then B (A's iterator pushed), then C, after which both
    * levels are popped back to A's iterator. D comes last; it pops the root and empties the stack,
    * so hasNext is false.
    */
   @Override
   public Object next() {
      Object last = this.current.next();
      View view = (View)last;
      Iterator children = null;
      ViewGroup viewGroup;
      if (view instanceof ViewGroup) {
         viewGroup = (ViewGroup)view;
      } else {
         viewGroup = null;
      }

      if (viewGroup != null) {
         children = new IndexedIterator(2, viewGroup);
      }

      ArrayList stack = this.stack;
      if (children != null && children.hasNext()) {
         // descend into the child views, remembering where to resume
         stack.add(this.current);
         this.current = children;
      } else if (!this.current.hasNext() && !stack.isEmpty()) {
         // climb back up past every exhausted level
         while (!this.current.hasNext()) {
            this.current = (Iterator)ListUtils.last(stack);
            if (stack.isEmpty()) {
               throw new NoSuchElementException("List is empty.");
            }

            int lastIndex = stack.size() - 1;
            stack.remove(lastIndex);
            if (stack.isEmpty()) {
               break;
            }
         }
      }

      return last;
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
