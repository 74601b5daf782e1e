/*
 * Describes a type by serial name, kind, annotations, nullability and an inline flag, and
 * describes its elements by index for name, annotations, descriptor and optionality, with indexOf
 * mapping a name back to an index. Defaults supplies fallbacks that ignore the descriptor passed
 * in: an empty annotation list and false for nullable and inline.
 */
package descriptors;

import app.collections.CollectionUtils;

import java.util.List;

public interface TypeDescriptor {
    abstract class Defaults {
        public static List annotations(TypeDescriptor thisRef) {
            return CollectionUtils.emptyList();
        }

        public static boolean isNullable(TypeDescriptor thisRef) {
            return false;
        }

        public static boolean isInline(TypeDescriptor thisRef) {
            return false;
        }
    }

    List getAnnotations();

    List elementAnnotations(int index);

    String serialName();

    String elementName(int index);

    int elementsCount();

    TypeDescriptor elementDescriptor(int index);

    DescriptorKind getKind();

    int indexOf(String name);

    boolean isElementOptional(int index);

    boolean isInline();

    boolean isNullable();
}
