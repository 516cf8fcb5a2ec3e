/*
 * Keeps HeapNode objects in an array-backed binary min-heap ordered by compareTo, where each node
 * stores its own array index. insert attaches the node to this heap and grows the array when
 * needed. It then appends the node and sifts it up. removeAt moves the last node into the freed
 * slot and sifts it up or down, then detaches the removed node. swap keeps every moved node's
 * index in step with its slot. The element count lives in a volatile field reached only through
 * sizeUpdater.
 */
package app.util

import app.scheduling.HeapContainer
import app.scheduling.HeapNode
import java.util.Arrays
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class TaskHeap {
    companion object {
        @JvmField
        val sizeUpdater: AtomicIntegerFieldUpdater<TaskHeap> =
            AtomicIntegerFieldUpdater.newUpdater(TaskHeap::class.java, "_size\$volatile")
    }

    @JvmField
    var items: Array<HeapNode?>? = null

    // Read and written only through sizeUpdater, which looks this field up by name.
    @Volatile
    private var `_size$volatile`: Int = 0

    fun insert(node: HeapNode) {
        // Succeeds only when the runtime object also implements HeapContainer; otherwise
        // ClassCastException is thrown before the heap changes.
        node.setHeap(this as HeapContainer)
        var items = this.items
        if (items == null) {
            val array = arrayOfNulls<HeapNode>(4)
            this.items = array
            items = array
        } else if (sizeUpdater.get(this) >= items.size) {
            val copy = Arrays.copyOf(items, sizeUpdater.get(this) * 2)
            this.items = copy
            items = copy
        }

        val id = sizeUpdater.get(this)
        sizeUpdater.set(this, id + 1)

        items[id] = node
        node.index = id
        var queue = id
        while (queue > 0) {
            val taskHeap = this.items!!
            // Children at 2k+1 and 2k+2 share parent k; for example, slots 5 and 6 both map to
            // (5-1)/2 = (6-1)/2 = 2.
            val parent = (queue - 1) / 2
            val parentItem = taskHeap[parent]!!
            val item = taskHeap[queue]!!

            // Stopping on equality leaves a newly inserted node below any equal node already
            // present.
            if (parentItem.compareTo(item) <= 0) {
                return
            } else {
                this.swap(queue, parent)
                queue = parent
            }
        }
    }

    /**
     * Requires a non-empty heap and 0 <= position < size; otherwise items!! or an index of -1
     * throws.
     */
    fun removeAt(position: Int): HeapNode {
        var itemsIndex = position
        val taskHeap = this.items!!
        val id = sizeUpdater.get(this) - 1
        sizeUpdater.set(this, id)
        // When the removed node was already last, nothing moves and no reordering is needed.
        if (itemsIndex < sizeUpdater.get(this)) {
            this.swap(itemsIndex, sizeUpdater.get(this))
            val index = (itemsIndex - 1) / 2
            // The node moved in from the end may be smaller than its new parent, in which case it
            // goes up; otherwise it can only need to go down.
            if (itemsIndex > 0 && taskHeap[itemsIndex]!!.compareTo(taskHeap[index]!!) < 0) {
                this.swap(itemsIndex, index)
                this.siftUp(index)
            } else {
                while (true) {
                    val j = itemsIndex * 2 + 1
                    if (j >= sizeUpdater.get(this)) {
                        break
                    }
                    val firstItem = this.items!!
                    // Despite its name, largest ends on the smaller child; for index 1 it compares
                    // slots 3 and 4 and keeps the lower one, as a min-heap needs.
                    var largest = j
                    if (j + 1 < sizeUpdater.get(this)) {
                        val temp = firstItem[j + 1]!!
                        val fi = firstItem[j]!!
                        if (temp.compareTo(fi) < 0) {
                            largest++
                        }
                    }
                    val temp = firstItem[itemsIndex]!!
                    val fi = firstItem[largest]!!
                    if (temp.compareTo(fi) <= 0) {
                        break
                    }
                    this.swap(itemsIndex, largest)
                    itemsIndex = largest
                }
            }
        }
        // Once size has dropped, the removed node sits at the old last slot, which is the new
        // size.
        val removed = taskHeap[sizeUpdater.get(this)]!!
        removed.setHeap(null)
        removed.index = -1
        // Clearing the slot keeps the array from holding a reference to the detached node.
        taskHeap[sizeUpdater.get(this)] = null
        return removed
    }

    fun swap(i: Int, j: Int) {
        val item = this.items!!
        val first = item[j]!!
        val second = item[i]!!
        item[i] = first
        item[j] = second
        first.index = i
        second.index = j
    }

    fun siftUp(i: Int) {
        var idx = i
        while (idx > 0) {
            val array = this.items!!
            val parent = (idx - 1) / 2
            val p = array[parent]!!
            val c = array[idx]!!

            if (p.compareTo(c) <= 0) return

            this.swap(idx, parent)
            idx = parent
        }
    }
}
