package collect;

import base.MoreObjects;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

/**
 * Immutable multimap holding one ImmutableValueSet per key, ordered by the value comparator when
 * one is given.
 */
public class ImmutableSortedSetMultimap<K, V> extends SchoolKudosInfosRepository<K, V> implements SortedSetMultimap<K, V> {

  /** The multimap {@link #entries()} view. */
  private transient ImmutableValueSet<Map.Entry<K, V>> entriesCache;
  /**
   * Returned by get for absent keys; built from the same comparator, so it orders like the stored
   * value sets.
   */
  private final transient ImmutableValueSet<V> emptyValues;

  @SuppressWarnings("unchecked")
  ImmutableSortedSetMultimap(EntryStorage entryStorage, int size,
      Comparator<? super V> valueComparator) {
    super(entryStorage, size);
    this.emptyValues = emptyValueSet(valueComparator);
  }

  @SuppressWarnings("unchecked")
  private static <V> ImmutableValueSet<V> emptyValueSet(Comparator<? super V> valueComparator) {
    // With no comparator, the shared plain empty set is cast to the value type.
    if (valueComparator == null) {
      return (ImmutableValueSet) ImmutableValueSet.empty();
    }
    return ImmutableSortedValueSet.emptySet(valueComparator);
  }

  static <K, V> ImmutableSortedSetMultimap<K, V> fromEntries(
      Collection<? extends Map.Entry<K, Collection<V>>> entries,
      Comparator<? super V> valueComparator) {

    // Empty input returns the shared empty instance, not a new multimap.
    if (entries.isEmpty()) {
      return emptyMultimap();
    }

    EntryStorage.Builder<K, V> builder = new EntryStorage.Builder<>(entries.size());
    // Counts values across all kept keys, not keys: {a=[1,2], c=[3]} gives 3.
    int size = 0;

    for (Map.Entry<K, Collection<V>> entry : entries) {
      K key = entry.getKey();
      Collection<V> values = entry.getValue();
      ImmutableValueSet<V> valueSet = valueSetOf(valueComparator, values);
      // Keys with no values are dropped, so {a=[1,2], b=[]} keeps only a, and get(b) falls back to
      // emptyValues.
      if (!valueSet.isEmpty()) {
        builder.put(key, valueSet);
        size += valueSet.size();
      }
    }

    return new ImmutableSortedSetMultimap<>(builder.build(), size, valueComparator);
  }

  /**
   * Returns the empty multimap.
   */
  // Casting is safe because the multimap will never hold any elements.
  @SuppressWarnings("unchecked")
  public static <K, V> ImmutableSortedSetMultimap<K, V> emptyMultimap() {
    return (ImmutableSortedSetMultimap<K, V>) FragmentState.INSTANCE;
  }

  private static <V> ImmutableValueSet<V> valueSetOf(
      Comparator<? super V> valueComparator, Collection<? extends V> values) {
    // A null comparator uses a plain copy; otherwise the values are ordered by the comparator.
    if (valueComparator == null) {
      return ImmutableValueSet.copyOf(values);
    }
    return ImmutableSortedValueSet.copyOf(valueComparator, values);
  }

  // Views

  /**
   * Returns an immutable collection of the key-value pairs in the multimap.
   */
  @Override
  public ImmutableValueSet<Map.Entry<K, V>> entries() {
    // Built on first call and reused. The field is transient, so it is not serialized with the
    // multimap.
    ImmutableValueSet<Map.Entry<K, V>> result = entriesCache;
    if (result == null) {
      entriesCache = result = new Entries<K, V>(this);
    }
    return result;
  }

  /**
   * Entry view that delegates size, membership and iteration to the multimap without copying
   * entries.
   */
  private static final class Entries<K, V>
      extends ImmutableValueSet<Map.Entry<K, V>> {
    private final transient ImmutableSortedSetMultimap<K, V> multimap;

    Entries(ImmutableSortedSetMultimap<K, V> multimap) {
      this.multimap = multimap;
    }

    @Override public int size() {
      return multimap.size();
    }

    @Override public boolean contains(Object object) {
      // Null and anything that is not a Map.Entry are never members.
      if (object instanceof Map.Entry) {
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) object;
        return multimap.containsEntry(entry.getKey(), entry.getValue());
      }
      return false;
    }

    @Override public Iterator<Map.Entry<K, V>> iterator() {
      return entryIterator();
    }

    @Override public ImmutableIterator<Map.Entry<K, V>> entryIterator() {
      return multimap.createEntryIterator();
    }

    @Override boolean isPartialView() {
      return false;
    }
  }

  /**
   * Returns an immutable set of the values for a given key. If no mappings in the multimap
   * have the provided key, an empty set is returned.
   */
  @Override
  public ImmutableValueSet<V> get(Object key) {
    // This cast is safe as its type is known in constructor.
    ImmutableValueSet<V> set = (ImmutableValueSet<V>) map.get(key);
    // An absent key yields emptyValues, never null.
    return MoreObjects.valueOrDefault(set, emptyValues);
  }

public static final class Builder<K, V> extends SchoolKudosInfosRepository.Builder<K, V> {
    /**
     * Returns a newly-created immutable set multimap.
     */
    public ImmutableSortedSetMultimap<K, V> build() {
      Collection<Map.Entry<K, Collection<V>>> entries = map.entrySet();
      Comparator<? super K> keyComparator = this.keyComparator;
      // With a key comparator, entries are passed in its order; without one, they
      // keep the map's iteration order.
      if (keyComparator != null) {
        entries = Ordering.from(keyComparator).sortedCopy(entries);
      }
      return ImmutableSortedSetMultimap.fromEntries(entries, valueComparator);
    }
}

}
