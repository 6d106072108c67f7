// Stand-in for Minecraft's pathfinder BinaryHeap: an array min-heap on Node.f that keeps Node.heapIdx current.
package net.minecraft.world.level.pathfinder;

import java.util.Arrays;

public class BinaryHeap {
    private Node[] heap = new Node[128];
    private int size;

    public Node insert(Node node) {
        if (node.heapIdx >= 0) throw new IllegalStateException("Node is already in the heap");
        if (size == heap.length) heap = Arrays.copyOf(heap, size * 2);
        heap[size] = node;
        node.heapIdx = size;
        upHeap(size++);
        return node;
    }

    /**
     * Unlike Minecraft's clear, which only resets the size, this also sets each node's heapIdx
     * back to -1 so it can be inserted again.
     */
    public void clear() {
        for (int i = 0; i < size; i++) { heap[i].heapIdx = -1; heap[i] = null; }
        size = 0;
    }

    public Node pop() {
        if (size == 0) throw new java.util.NoSuchElementException("heap is empty");
        Node top = heap[0];
        heap[0] = heap[--size];
        heap[size] = null;
        if (size > 0) downHeap(0);
        top.heapIdx = -1;
        return top;
    }

    public void changeCost(Node node, float cost) {
        float old = node.f;
        node.f = cost;
        if (cost < old) upHeap(node.heapIdx); else downHeap(node.heapIdx);
    }

    public int size() { return size; }
    public boolean isEmpty() { return size == 0; }
    public Node[] getHeap() { return heap; }

    private void upHeap(int i) {
        Node node = heap[i];
        for (int p; i > 0 && node.f < heap[p = (i - 1) / 2].f; i = p) place(heap[p], i);
        place(node, i);
    }

    private void downHeap(int i) {
        Node node = heap[i];
        for (int c; (c = 2 * i + 1) < size; i = c) {
            if (c + 1 < size && heap[c + 1].f < heap[c].f) c++;
            if (!(heap[c].f < node.f)) break;
            place(heap[c], i);
        }
        place(node, i);
    }

    private void place(Node node, int i) { heap[i] = node; node.heapIdx = i; }
}
