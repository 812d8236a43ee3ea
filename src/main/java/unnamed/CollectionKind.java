/*
 * Instantiator for empty list or map containers. One kind value selects both the class handed to
 * the parent constructor and the object createDefault builds. The three shared constants cover
 * kinds 0, 1 and 2.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

// 按 kind 创建对应的空集合：0 为 ArrayList，1 为 HashMap，其余为 LinkedHashMap。
public final class CollectionKind extends BaseInstantiator {
  public static final CollectionKind LIST = new CollectionKind(0);
  public static final CollectionKind MAP = new CollectionKind(1);
  public static final CollectionKind LINKED_MAP = new CollectionKind(2);
  public final int kind;

  public CollectionKind(int kind) {
    super(
      kind == 1 ? HashMap.class : kind == 2 ? LinkedHashMap.class : ArrayList.class
    );
    this.kind = kind;
  }

  @Override
  public final boolean isInstantiable() {
    // Every branch answers true, so any kind reports itself instantiable.
    switch (kind) {
      case 0: return true;
      case 1: return true;
      default: return true;
    }
  }

  @Override
  public final boolean hasDefaultCreator() {
    // Every branch answers true, so any kind reports a default creator.
    switch (kind) {
      case 0: return true;
      case 1: return true;
      default: return true;
    }
  }

  @Override
  public final Object createDefault(CreationContext context) {
    switch (kind) {
      case 0: return new ArrayList();
      case 1: return new HashMap();
      default: return new LinkedHashMap();
    }
  }
}
