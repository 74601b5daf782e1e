/*
 * Keeps node i's children at 2i+1 and 2i+2 in keys, with values holding each node's handle. For a
 * live handle, indices gives its node position; for a free one, it gives the next free handle,
 * starting at freeHead. swap keeps both maps in step, so insert returns a handle that remove later
 * resolves to its node directly.
 */
package app.state2;

/**
 * Min-heap of int keys. Each inserted key gets a handle that stays valid
 * until it is removed; unused handles form a free list in indices.
 */
public final class IntHeap
{
    private int[] keys;
    private int[] values;
    private int[] indices;

    private int size;
    private int freeHead;


    private final int allocateSlot()
    {
        int currentSize = indices.length;

        // Grows only once the free chain runs past the end; the fill links each new slot to the
        // next.
        if(!(freeHead < currentSize))
        {

            int newIndices2[] = new int[2 * currentSize];

            for (int i = 0; i < 2 * currentSize; i++)
            {
                newIndices2[i] = i + 1;
            }


            gt.l_2.l(indices, newIndices2, 0, 0, 0, 14, null);
            indices = newIndices2;
        }
        var slot = freeHead;
        freeHead = indices[slot];
        return slot;
    }

    private final void ensureCapacity(int minCapacity)
    {
        var currentCapacity = keys.length;

        // insert asks for size + 1, so one doubling, e.g. 16 to 32, always suffices.
        if (minCapacity > currentCapacity)
        {
            var newCapacity = 2 * currentCapacity;
            int[] newKeys = new int[newCapacity];
            int[] newValues = new int[newCapacity];


            gt.l_2.l(this.keys, newKeys, 0, 0, 0, 14, null);
            gt.l_2.l(this.values, newValues, 0, 0, 0, 14, null);

            keys = newKeys;
            values = newValues;
        }


    }

    private final void freeSlot(int slot)
    {
        indices[slot] = freeHead;
        freeHead = slot;
    }

    public IntHeap()
    {
        keys = new int[16];
        values = new int[16];
        indices = new int[16];

        // Builds the free chain 0, 1, 2 and so on; a freeHead of 16 means no handle is left.
        for (int i = 0; i < indices.length; i++)
        {
            indices[i] = i + 1;
        }
    }

    /**
     * Fixing a node after an update of the key value at the given index.
     *
     * @param index Index of the node to fix.
     */
    private final void siftDown(int index)
    {
        var currentIndex = index;

        // Only nodes below size / 2 have a child; e.g. size 5 sifts nodes 0 and 1.
        while (currentIndex < (size >> 1))
        {
            var leftIndex = ((currentIndex + 1) << 1) - 1;

            if (leftIndex + 1 < size && keys[leftIndex + 1] < keys[leftIndex])
            {
                if (keys[leftIndex + 1] < keys[currentIndex])
                {
                    swap(leftIndex + 1, currentIndex);
                    currentIndex = leftIndex + 1;
                } else
                {
                    break;
                }
            } else if (keys[leftIndex] < keys[currentIndex])
            {
                swap(leftIndex, currentIndex);
                currentIndex = leftIndex;
            } else
            {
                break;
            }
        }
    }

    private final void siftUp(int index)
    {
        var key = keys[index];
        var currentIndex = index;

        while (currentIndex > 0)
        {
            // The parent of i is ((i + 1) >> 1) - 1; nodes 3 and 4 both give 1.
            var parentIndex = (currentIndex + 1 >> 1) - 1;

            if (keys[parentIndex] > key)
            {
                swap(parentIndex, currentIndex);
                currentIndex = parentIndex;
            } else
            {
                break;
            }
        }
    }

    private final void swap(int i, int j)
    {
        var temporaryKey = keys[i];
        keys[i] = keys[j];
        keys[j] = temporaryKey;
        var temporaryValue = values[i];
        values[i] = values[j];
        values[j] = temporaryValue;
        // Re-points both handles at their new nodes.
        indices[values[i]] = i;
        indices[values[j]] = j;
    }

    public final int insert(int key)
    {

        ensureCapacity(size + 1);
        var nodeIndex = size++;
        var valueIndex = allocateSlot();
        keys[nodeIndex] = key;
        values[nodeIndex] = valueIndex;
        indices[valueIndex] = nodeIndex;
        // Inserting 5 then 3 into an empty heap returns handles 0 and 1, and 3 rises to node 0.
        siftUp(nodeIndex);
        return valueIndex;
    }


    public final int peekOrDefault(int defaultValue)
    {
        return (size > 0) ? keys[0] : defaultValue;
    }


    public final void remove(int valueIndex)
    {
        // The handle must be live; the last node fills its place, and at most one of the two sifts
        // moves it.
        var nodeIndex = indices[valueIndex];
        swap(nodeIndex, size - 1);
        size--;
        siftUp(nodeIndex);
        siftDown(nodeIndex);
        // The freed handle becomes the next one insert returns.
        freeSlot(valueIndex);
    }

}
